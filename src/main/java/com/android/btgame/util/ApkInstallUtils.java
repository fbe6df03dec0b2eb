/*
 * Hands a downloaded file to the system package installer or, for a .zip download, extracts it in
 * the background and records the outcome; it also finds the current process name and launches or
 * checks installed packages. On Android N and later the file is passed as a FileProvider content
 * URI with a read grant, and earlier versions use a plain file URI. The zip path reports progress
 * through EventBus AppStatusEvent posts: once before extraction, then again with status 5 on
 * success or 4 on failure. Successful records are saved through a lazily created AppInfoDaoHelper
 * held in a static field.
 */
package com.android.btgame.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.btgame.common.executor.BackgroundExecutor;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.dao.AppInfoDaoHelper;
import com.android.btgame.events.AppStatusEvent;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.io.File;
import java.util.List;

public class ApkInstallUtils {

    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    /**
     * Created inside the executor task the first time an extraction succeeds, then reused by later
     * calls.
     */
    private static AppInfoDaoHelper appInfoDaoHelper;

    public static void installApk(Context context, String apkPath) {
        // A null context or an empty path returns silently without starting anything.
        if (context == null || TextUtils.isEmpty(apkPath))
            return;
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // The authority is the package name plus ".fileprovider", so it must match a provider
            // declared with that authority in the manifest; from N on, file URIs in intents sent
            // to other apps are rejected for apps targeting N or later, hence the content URI and
            // the read grant.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK lets the call work from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(contentUri, APK_MIME_TYPE);
        } else
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), APK_MIME_TYPE);
        }
        context.startActivity(intent);
    }

    /**
     * Checks the file, then branches on the .zip suffix: archives are extracted off the calling
     * thread, and anything else is opened with the installer. Any exception, including the
     * NullPointerException from a null filePath, ends in the same long "file not exist" toast.
     */
    public static void downloadAndInstall(final Context context, final String filePath, final AppInfo appInfo) {

        try {
            final File file = new File(filePath);
            // length() returns 0 for a missing path, so an absent file is rejected before exists()
            // is reached.
            if (file == null || file.length() <= 0 || !file.exists() || !file.isFile()) {
                ToastUtils.showLong(context, context.getString(R.string.install_fail_file_not_exist));
                return;
            }

            Logger.debug("mDownload filePath=" + filePath);
            if(filePath.endsWith(".zip")) {
                   // Status 8 is set only when the record has a source URL; otherwise the event
                   // below carries whatever status the record already had.
                   if(!TextUtils.isEmpty(appInfo.getSourceurl()))
                   {
                       appInfo.setAppStatus(8);
                   }

                org.greenrobot.eventbus.EventBus.getDefault().post(new AppStatusEvent(appInfo));
                // Unzip next to the archive in the background, then mark the app as installed.
                BackgroundExecutor.getInstance()
                        .execute(new Runnable() {
                            @Override
                            public void run() {
               // Extracts into the directory that holds the archive, which is the text before the
               // last '/'; e.g. .../OEM_fba_game/x.zip unzips into .../OEM_fba_game.
               if(ZipUtils.unzip(filePath,filePath.substring(0, filePath.lastIndexOf("/")))) {
                   // The archive is deleted only after a successful extraction; the record is then
                   // marked 5, reported, broadcast and saved, in that order.
                   file.delete();
                   appInfo.setAppStatus(5);
                   StatsReporter.reportInstalled(appInfo.getLocation(), appInfo.getId(), appInfo.getListId());
                   org.greenrobot.eventbus.EventBus.getDefault().post(new AppStatusEvent(appInfo));
                   if(appInfoDaoHelper==null)
                   {
                       appInfoDaoHelper = new AppInfoDaoHelper();
                   }
                   appInfoDaoHelper.saveApp(appInfo);
               }else{
                   // On failure the archive stays in place, status 4 is broadcast, and the toast
                   // is raised from inside the executor task.
                   appInfo.setAppStatus(4);
                   org.greenrobot.eventbus.EventBus.getDefault().post(new AppStatusEvent(appInfo));
                   ToastUtils.show(context,"解压失败，请检查！");
               }
            }
        });

            }else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(contentUri, APK_MIME_TYPE);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(file), APK_MIME_TYPE);
                }
                // The cast needs a ContextWrapper (Activity, Service and Application all are one);
                // any other Context type throws ClassCastException, which the catch turns into the
                // failure toast.
                ContextWrapper contextWrapper = (ContextWrapper) context;
                contextWrapper.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(context, context.getString(R.string.install_fail_file_not_exist));
        }
    }


    /**
     * Scans the running processes for one whose pid equals this process's pid and returns its
     * name, or null when the list is null or holds no match.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = mActivityManager.getRunningAppProcesses();
        if (appProcessInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getCurrentProcessName(context);
        // A secondary process such as "pkg:remote", or a null name, gives false.
        return packageName.equals(processName);
    }

    public static void launchGame(final Context context, final String packageName) {
        try {
            // An unknown package, one without a launch intent, or a failed start all end in the
            // long toast.
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "该游戏无法启动，请检查！", Toast.LENGTH_LONG).show();
        }
    }

    public static boolean isPackageInstalled(final Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        boolean isInstall=true;
        try {
            // Only whether NameNotFoundException is thrown matters; the returned info is
            // discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (final PackageManager.NameNotFoundException ignored) {
            isInstall=false;
        }

        return isInstall;
    }


}
