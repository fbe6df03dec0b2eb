/*
 * Static helpers shared across the app: lenient parsing and formatting of numbers, timestamps and
 * counts; paths and deletion under the OEM_fba_game folder on external storage; intents that open
 * the app's screens, URLs and plugin updates; a persistent device identifier; and hashing of
 * sorted request parameters. Most parsers swallow bad input and return 0, an empty string or null
 * instead of throwing. Downloaded archives and extracted games share one naming rule: dir/name.zip
 * extracts to dir/name, which is what deleteFile and deleteZipTarget remove.
 */
package com.android.btgame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.android.btgame.activity.EmuGameListActivity;
import com.android.btgame.activity.SearchActivity;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.activity.TittleFragmentActivity;
import com.android.btgame.app.App;
import com.android.btgame.app.ApplicationApp;
import com.android.btgame.common.AppCache;
import com.android.btgame.common.DownloadManager;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.model.DownloadInfo;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Encodes the device id before it is stored and decodes it when resolveDeviceId reads it back.
     */
    private static ObjectHelper helper = new ObjectHelper();

    /**
     * Takes seconds since the epoch, given as any object whose text is a whole number, and
     * multiplies by 1000 before formatting; null or empty input becomes 0 and formats the epoch
     * itself. Non-numeric or whitespace-only text, which trims to "", returns "".
     */
    public static String formatTimestamp(Object timestamp) {
        String result;
        try {
            String timeStr = AppUtils.toStringOrEmpty(timestamp);
            String time = AppUtils.trimOrZero(timeStr);
            long longTime = Long.valueOf(time);
            result = formatDateTime(longTime * 1000L);
        } catch (NumberFormatException e) {
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null or empty becomes "0" so callers can parse it; whitespace-only input trims to "" rather
     * than "0".
     */
    public static String trimOrZero(String src) {
        String result;
        if(TextUtils.isEmpty(src))
        {
            result="0";
        }else{
            result=src.trim();
        }
        return result;
    }

    /**
     * Cache for formatDate; the weak reference lets the Calendar be collected, after which a fresh
     * one is made.
     */
    private static WeakReference<Calendar> calendarRef;
    public static String formatDateTime(long time) {
        // A new SimpleDateFormat is made on each call, and it uses the default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time);
        return format.format(date);
    }


    public static String getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        return format.format(new Date());
    }

    public static boolean isNullOrEmpty(String value) {
        return null == value || value.length() == 0;
    }

    public final static String resolveUrl(String host, String url) {
      String result;
        // Only the trimmed url is tested, but the untrimmed one is returned or appended; a null
        // url trims to "", so the result is the host followed by "null".
        if (AppUtils.trimOrEmpty(url).startsWith("http")) {
            result = url;
        } else {
            result=host + url;
        }
        return result;
    }
    /**
     * Unlike trimOrZero, null or empty input gives "", and whitespace-only text also ends up as
     * "".
     */
    public static String trimOrEmpty(String src) {
        String resultStr;
        if(TextUtils.isEmpty(src))
        {
            resultStr="";
        }else{
            resultStr=src.trim();
        }
        return resultStr;

    }

    /**
     * if Obj is null,return ""，else return Obj.toString().
     *
     * @return Obj.toString
     */
    public static String toStringOrEmpty(Object baseObj) {
        String result;
        if(baseObj==null)
        {
            return "";
        }
        else{
            if(TextUtils.isEmpty(baseObj.toString()))
            {
                result="";
            }else {
                result=baseObj.toString();
            }
            return result;
        }
    }

    public static int getTagColor(int resourceId) {
        int value;
        // Cycles through three tag colors by remainder, e.g. 4 % 3 == 1 picks the second. For a
        // negative id Java's remainder is 0, -1 or -2, so -1 and -2 reach the last branch and use
        // the first color.
        if(resourceId%3==0)
        {
            value=ApplicationApp.getContext().getResources().getColor(R.color.tag_background_color_first);
        }else if(resourceId%3==1) {
            value=ApplicationApp.getContext().getResources().getColor(R.color.tag_background_color_second);
        }else if(resourceId%3==2)
        {
            value=ApplicationApp.getContext().getResources().getColor(R.color.tag_background_color_third);
        }else{
            value=ApplicationApp.getContext().getResources().getColor(R.color.tag_background_color_first);
        }
        return value;
    }
    /**
     * The " | " separator appears only when both parts are non-empty; when str1 is empty, str2 is
     * returned as is, even if it is null.
     */
    public static String joinWithSeparator(String str1, String str2) {
        String str;
        if (!TextUtils.isEmpty(str1)) {
            if (TextUtils.isEmpty(str2)) {
               str = str1;
            } else {
             str = str1 + " | " + str2;
            }
        }
        else{
            str=str2;
        }
        return str;
    }

    /**
     * Returns 0 when the app's own package info cannot be found.
     */
    public static int getVersionCode(Context context) {//获取版本号
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
           versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * @param fileName 路径下要建立的文件的名字
     * @return 返回系统公共目录下的某文件路径
     */
    public static String getDownloadPath(String fileName) {
        String downloadPath = null;
        // Returns null when external storage is not mounted; the result of mkdirs is not checked.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStoragePublicDirectory("OEM_fba_game");
            if (!path.exists() || !path.isDirectory()) {
                path.mkdirs();
            }
            downloadPath = path.getPath() + File.separator + fileName;
        }
        return downloadPath;
    }
    /**
     * Offers an update only when the plugin is installed, its version is readable (-1 means it is
     * not), the given version is newer, and FileDownloader reports INVALID_STATUS for this url and
     * path, which means it has no record of it; a download already queued or finished shows no
     * dialog.
     */
    public static void promptPluginUpdate(final Context context, String pluginPackage, final AppInfo appInfo, int latestVersionCode) {
        if (PackageHelper.isInstalled(context, pluginPackage)) {
            int installedVersionCode = PackageHelper.getVersionCode(context, pluginPackage);
            if(installedVersionCode!=-1)
            {
                if (latestVersionCode > installedVersionCode) {
                    // The target file is moniqileixing followed by "mnqcj.apk" in the public
                    // download folder.
                    final String path = getDownloadPath(appInfo.getMoniqileixing()+"mnqcj"+".apk");
                    int status = com.liulishuo.filedownloader.FileDownloader.getImpl().getStatus(appInfo.getMoniqiurl(), path);
                    if (status == FileDownloadStatus.INVALID_STATUS) {
                        DialogUtil.showConfirmDialog(context, "安装插件", String.format("是否安装最新版%s插件", appInfo.getMoniqileixing()), new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                final DownloadInfo downloadInfo = new DownloadInfo();
                                // The local target path, not the remote url, is stored in downurl.
                                downloadInfo.setDownurl(path);
                                downloadInfo.setPackageName(appInfo.getMoniqibaoming());
                                DownloadManager.startDownload(appInfo.getMoniqiurl(), path, downloadInfo);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Parses base 10 after trimming; null, empty or unparsable text such as "1.5" gives 0.
     */
    public static int parseIntSafe(String s) {
        int value = 0;
        try {
            if (!TextUtils.isEmpty(s)) {
              value = Integer.parseInt(s.trim(), 10);
            }
        } catch (NumberFormatException nfe) {
        }
        return value;
    }

    public final static void launchActivity(Activity activity, Class<?> clazz,
                                            Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public final static void launchActivity(Activity activity, Class<?> clazz) {
        launchActivity(activity, clazz, null);
    }

    public static final void openSoftDetail(Context context, AppInfo info, int location) {
        openSoftDetail(context, info, location, null);
    }

    public static final void openSoftDetail(Context context, AppInfo app, int location, String listId) {
        // The click is reported before the detail screen starts; NEW_TASK allows a non-Activity
        // context.
        StatsReporter.reportAppClick(location, app.getId(), listId);

        Intent intent = new Intent(context, SoftDetailActivity.class);
        intent.putExtra("appid", app.getId());
        intent.putExtra("appname", app.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static final void openEmuGameList(Context context, String catid,String name) {
        Intent intent = new Intent(context, EmuGameListActivity.class);
        intent.putExtra("catid",catid);
        intent.putExtra("emu_game_title",name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static final void openDownloadManager(Context context) {
        Intent intent = new Intent(context, TittleFragmentActivity.class);
        // The title string comes from ViewUtils' context, not from the context passed in.
        intent.putExtra("title", ViewUtils.getContext().getString(R.string.download_manager));
        intent.putExtra("tag", "download_fragment");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static final void openSearch(Context self) {
        Intent intent = new Intent(self, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        self.startActivity(intent);
    }

    /**
     * True only if external storage is mounted and <external>/OEM_fba_game/<zip>/<target> exists
     * as a directory.
     */
    public static boolean isGameDirectory(String zipPackageName,String targetName)
    {
        boolean flag = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator +"OEM_fba_game"+ File.separator + zipPackageName + File.separator + targetName;
            File  file = new File(path);
            if(file.exists() && file.isDirectory())
            {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Uses the same path as isGameDirectory, but accepts a file as well as a directory.
     */
    public static boolean isGameFileExists(String zipPackageName,String targetPackageName)
    {
        boolean flag = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator +"OEM_fba_game"+ File.separator + zipPackageName + File.separator + targetPackageName;
            File  file = new File(path);
            if(file.exists())
            {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns <public directory>/<name> as a path string; only a null name gives null.
     */
    public static String getPublicFilePath(String directory, String name) {
        if (name == null) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(directory);
        return Uri.withAppendedPath(Uri.fromFile(dir), name).getPath();
    }

    public static String getGameFilePath(String zipPackageName,String targetPackageName) {
        // The target name appears twice, e.g. zip "a" and target "b" give .../OEM_fba_game/a/b/b.
        return Environment.getExternalStorageDirectory().getPath() + File.separator +"OEM_fba_game"+ File.separator + zipPackageName + File.separator + targetPackageName+ File.separator+targetPackageName;
    }

    /**
     * For a .zip path, removes the archive and then the extracted folder, and the return reflects
     * only the folder; for any other path, deletes that single file. Returns false when the thing
     * it checks last does not exist.
     */
    public  static boolean deleteFile(String path) {
        File file = null;
        Logger.debug("deleteFile path="+path);
        if(TextUtils.isEmpty(path))
        {
            return false;
        }
        if(path.endsWith(".zip"))
        {
            Logger.debug("deleteFile path1="+path);
            if(!TextUtils.isEmpty(path))
            {
                try {
                    file = new File(path);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
                if(file!=null&&file.exists())
                {
                    deleteRecursively(file);
                }
            }
            // replace drops every ".zip" occurrence, not only the suffix, e.g. /x.zipdir/g.zip
            // becomes /xdir/g.
            String unzippedPath = path.replace(".zip","");
            Logger.debug("deleteFile path2="+unzippedPath);
            if (TextUtils.isEmpty(unzippedPath))
                return false;
            try {
                file = new File(unzippedPath);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
            if(file!=null&&file.exists()) {
                return deleteRecursively(file);
            }
        }else {
            try {
                file = new File(path);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
            if(file!=null&&file.exists()) {
                return file.delete();
            }
        }
        return false;
    }
    /**
     * Works like the .zip branch of deleteFile but keeps the archive and removes only the
     * extracted folder; a non-zip path returns false.
     */
    public  static boolean deleteZipTarget(String path) {
        File file = null;
        Logger.debug("deleteFile path="+path);
        if(TextUtils.isEmpty(path))
        {
            return false;
        }
            if (path.endsWith(".zip")) {
                String unzippedPath = path.replace(".zip", "");
                Logger.debug("deleteFile path2=" + unzippedPath);
                if (TextUtils.isEmpty(unzippedPath))
                    return false;
                try {
                    file = new File(unzippedPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (file != null&&file.exists()) {
                    return deleteRecursively(file);
                }
            }
        return false;
    }

    /**
     * Delete a file, or recursively delete a file hierarchy. Be careful!
     *
     * @param file the {@code File} to delete.
     * @return true if the file and all files under it has been deleted, false if any of them could not be deleted.
     */
    public static boolean deleteRecursively(File file) {
        // Child results are not collected; a child left behind keeps the directory non-empty, so
        // the directory's own delete then returns false. A path that is neither a file nor a
        // directory, such as a missing one, counts as deleted.
        boolean result;
        if(file.isFile()) {
            result=file.delete();
        } else if(file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, and the delete is still attempted in that
            // case.
            if(files == null || files.length == 0) {
               result= file.delete();
            } else {
                for(File f : files) {
                    deleteRecursively(f);
                }
                result= file.delete();
            }
        } else {
            result = true;
        }
        return result;
    }
    public static String formatDate(long timestamp) {
        if (null == calendarRef || calendarRef.get() == null) {
            calendarRef = new WeakReference<Calendar>(Calendar.getInstance());
        }
        Calendar calendar = calendarRef.get();
        // Covers the Calendar being collected between the check above and this get call.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTimeInMillis(timestamp);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
        return format.format(calendar.getTime());
    }

    /**
     * Text containing '.' is parsed as a double and truncated toward zero, e.g. "12.9" gives 12
     * and "-1.5" gives -1, and bad decimals give 0. Text without a dot is trimmed and parsed as a
     * long, and bad input gives 0.
     */
    public static long parseLong(String text) {
        long value = 0;
        try {
            if (text != null) {
                if (text.contains(".")) {
                    value = AppUtils.parseDouble(text).longValue();
                } else {
                    value = Long.parseLong(text.trim());
                }
            }
        } catch (NumberFormatException nfe) {
        }
        return value;
    }


    /**
     * Never throws: null or unparsable text gives 0.0, and Double.parseDouble ignores surrounding
     * whitespace itself.
     */
    public static Double parseDouble(String text) {
        double value = 0D;
        try {
            value = Double.parseDouble(text);
        } catch (Exception e) {

        }
        return Double.valueOf(value);
    }


    /**
     * Prefixes "id" to the resolved device id, or returns "" when the id is empty. If resolving
     * throws, it is called once more outside any handler, so a second failure propagates to the
     * caller.
     */
    public static String getUniqueId(Context context) {
        StringBuilder uuid = new StringBuilder();
        try {
           String deviceId = resolveDeviceId(context);
            if (!isEmptyString(deviceId)) {

                uuid.append("id");
                uuid.append(deviceId);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            String deviceId = resolveDeviceId(context);
            uuid.append("id").append(deviceId);
        }
        return uuid.toString();
    }

    // The device id is kept in the app cache and in two files on external storage; whichever copy exists is reused and written back to the others.
    public static String resolveDeviceId(Context context) {
        // Checks the sources in order: the app cache, then lib.bat under OEM_fba_game/.libs, then
        // cy.bat under .weix/.cy. The value found is stored encoded and returned decoded.
        String appDeviceId = AppCache.getDeviceId(context);
        String result;
        if (isEmptyString(appDeviceId)) {

            String deviceId = AssetUtil.readText(AssetUtil.getFile
                    ("OEM_fba_game",
                            ".libs",
                            "lib.bat").getPath(), context);
            // An empty lib.bat moves the search on to cy.bat.
            if (deviceId.length() < 1) {
                String backupDeviceId = AssetUtil.readText(AssetUtil.getFile
                        (".weix",
                                ".cy",
                                "cy.bat").getPath(), context);
                if (backupDeviceId.length() < 1) {
                    // When no copy exists anywhere, a random UUID is made; all three stores
                    // receive its encoded form, and the plain UUID string is returned.
                    String uid = UUID.randomUUID().toString();
                    AssetUtil.writeText(helper.encode(uid.getBytes()),
                            "OEM_fba_game",
                            ".libs",
                            "lib.bat");

                    AssetUtil.writeText(helper.encode(uid.getBytes()),
                            ".weix",
                            ".cy",
                            "cy.bat");

                    AppCache.saveDeviceId(context, helper.encode(uid.getBytes()));

                    result = uid;
                } else {

                    AssetUtil.writeText(backupDeviceId,
                            "OEM_fba_game",
                            ".libs",
                            "lib.bat");

                    AppCache.saveDeviceId(context, backupDeviceId);
                    // The return value is read again from cy.bat and decoded, rather than decoding
                    // backupDeviceId directly.
                    result = helper.decode(AssetUtil.readText
                            (AssetUtil.getFile(".weix",
                                    ".cy",
                                    "cy.bat").getPath(), context));
                }
            } else {

                AssetUtil.writeText(deviceId,
                        ".weix",
                        ".cy",
                        "cy.bat");

                AppCache.saveDeviceId(context, deviceId);
                // The return value is likewise read again from lib.bat and decoded.
                result = helper.decode(AssetUtil.readText
                        (AssetUtil.getFile("OEM_fba_game",
                                ".libs",
                                "lib.bat").getPath(), context));
            }
        } else {

            AssetUtil.writeText(appDeviceId,
                    "OEM_fba_game",
                    ".libs",
                    "lib.bat");

            AssetUtil.writeText(appDeviceId,
                    ".weix",
                    ".cy",
                    "cy.bat");

            // The cached value is stored encoded, so it is decoded before it is returned.
            result = helper.decode(appDeviceId);
        }
        return result;
    }
    public static boolean isEmptyString(String str)
    {
        if(str==null||str.length()==0)
            return true;
        return false;
    }

    public static String getDownloadCountText(String countStr){
        return formatCount(countStr,"次下载");
    }

    /**
     * Counts of 10000 or more are shown in whole units of ten thousand followed by 万+, e.g.
     * "25300" gives "2万+" plus the suffix. Smaller, negative or unparsable counts return the
     * original text plus the suffix; e.g. "abc" parses as 0 and yields "abc" plus the suffix.
     */
    public static String formatCount(String countStr,String suffix){
        int count=0;
        try{
            count=Integer.parseInt(countStr);
        }catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        if(count >= 0){

            if(count/10000 < 1){
                return countStr+suffix;
            }else{
                return (count/10000)+"万+"+suffix;
            }
        }else{
            return countStr+suffix;
        }
    }

    /**
     * Trims the object's text before parsing; null, or non-integer text such as "3.0", gives 0.
     */
    public static int toInt(Object input) {
        int result = 0;
        try {
            if (input != null) {
               result = Integer.valueOf(input.toString().trim());
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return result;
    }

    public static void showMessage(Context context) {
        ToastUtils.show(context,"H5！");
    }

    public static void finishActivity(Activity self) {
        self.finish();
    }

    /**
     * Builds the local apk path from the URL's last segment with ".apk" removed, plus the suffix,
     * under the public OEM_fba_game/apk folder; e.g. ".../x/game.apk" with suffix "_1" gives
     * .../OEM_fba_game/apk/game_1.apk. Without a '/' the app label is used, and a null label
     * becomes "null".
     */
    public static String buildApkPath(final String apkUrl, String suffix) {
        String s = null;
        if (apkUrl != null && apkUrl.lastIndexOf("/") != -1) {
            s = apkUrl.substring(apkUrl.lastIndexOf("/") + 1).replace(".apk", "");
        } else {
            s = getAppName(App.getContext());
        }
        return getPublicFilePath("OEM_fba_game" + File.separator + "apk", AppUtils.trimOrEmpty(s + suffix) + ".apk");
    }

    /**
     * Looks up the application label resource; it returns null on any failure, including a
     * labelRes of 0, because getString(0) throws.
     */
    public static String getAppName(Context self) {
        try
        {
            PackageManager packageManager = self.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(self.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return self.getResources().getString(labelRes);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    public static void openUrl(Context context, String url) {
        // Only urls starting with "http", which includes "https", are opened; any other url is
        // ignored silently.
        if (TextUtils.isEmpty(url)||!url.startsWith("http"))
            return;
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
    }

    /**
     * Returns the first non-loopback IPv4 address found, in the order the interfaces and their
     * addresses are listed, or null.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Joins the parameters sorted by key as key=value&..., appends the signing key and hashes the result.
    static public String buildSignedParams(HashMap<String, String> params, String key) {
        // Works on a copy so the caller's map is unchanged; the key is added as parameter "s", so
        // it takes part in the sort and replaces any existing "s".
        HashMap<String, String> paramsMapTmp = new HashMap<String, String>();
        paramsMapTmp.putAll(params);
        paramsMapTmp.put("s", key);
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(paramsMapTmp.entrySet());
        // Keys sort by String.compareTo, i.e. by UTF-16 code unit, so uppercase sorts before
        // lowercase; e.g. {"b":"2","a":"1"} with key "k" yields "a=1&b=2&s=k".
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o1.getKey()).compareTo(o2.getKey());
            }
        });

        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> item : infoIds) {
            String name = item.getKey().toString();
            // A null value throws NullPointerException here.
            String value = item.getValue().toString();
            if (buffer.length() > 0) {
                buffer.append("&");
            }
            buffer.append(name);
            buffer.append("=");
            buffer.append(value);
        }
        String paramsStr = buffer.toString();
        // The constant is appended with no separator after the last value, and only after
        // paramsStr has been captured, so the logged string does not include it.
        buffer.append("YOUR_SIGN_KEY");
        Logger.debug("paramsStr=" + paramsStr);
        return HashUtils.hash(buffer.toString());
    }

    /**
     * Decodes with the platform default charset; when the read fails, the result is "".
     */
    public static String readFileString(File file) {
        byte[] bytes = readFileBytes(file);
        return bytes == null ? "" : new String(bytes);
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1; a missing file or an I/O error gives
     * null.
     */
    public static byte[] readFileBytes(File file) {
        byte[] bytes = null;
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            while (true) {
                int i = in.read(buffer);
                if (i == -1)
                    break;
                out.write(buffer, 0, i);
            }

            in.close();
            out.close();
            return out.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 字符串过滤，只保留数字、字母、下划线、斜杠及括号
     */
    public static String filterInvalidChars(String origin) {
        // The slashes and parentheses inside the brackets are literal members, so the negated
        // class keeps only digits, ASCII letters, '/', '_', '(' and ')'; e.g. "a-b (1)/c" becomes
        // "ab(1)/c". A null origin throws.
        String regex = "[^(0-9a-zA-Z//_)]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(origin);
        return matcher.replaceAll("");
    }
}
