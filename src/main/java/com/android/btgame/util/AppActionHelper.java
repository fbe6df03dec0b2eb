/*
 * Works out a status code for each game entry, turns a click on an entry into an action, styles
 * the entry's progress bar and computes download percentages. updateAppStatus derives the code
 * from the package manager, files on disk and the FileDownloader service, writes it onto the
 * AppInfo and, when given a DAO helper, saves it. handleClickInList then reads that stored code to
 * start, pause, install or launch, and updateProgressStyle/updateProgressText render the same
 * codes on an ItemProgress. The codes are shared through mutable AppInfo fields such as savePath,
 * romPath, appStatus and progress, so an entry should pass through updateAppStatus before its
 * click and display are handled.
 */
package com.android.btgame.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.btgame.app.App;
import com.android.btgame.app.ApplicationApp;
import com.android.btgame.common.DownloadManager;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.dao.AppInfoDaoHelper;
import com.android.btgame.events.EventBusHelper;
import com.android.btgame.model.DownloadInfo;
import com.android.btgame.view.ItemProgress;
import com.android.btgame.view.PluginInstallDialog;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class AppActionHelper {

    /**
     * 进度条完成100%的背景
     */
    private static final Drawable completeBackground = ApplicationApp.getContext().getResources().getDrawable(R.drawable.item_progress_complete);

    /**
     * 进度条未完成状态的背景
     */
    private static final Drawable normalBackground = ApplicationApp.getContext().getResources().getDrawable(R.drawable.item_progress_normal);

    /**
     * 进度字体颜色
     */
    private static final int textColor = ApplicationApp.getContext().getResources().getColor(R.color.item_progress_text_color);

    /**
     * 刷新应用状态
     * @param appList
     * @return
     */
    public static List<AppInfo> refreshAppStatuses(List<AppInfo> appList) {
        // A null list comes back as null. Otherwise each element is updated in place with one
        // shared DAO helper, and the same list object is returned.
        if (appList != null) {
            AppInfoDaoHelper helper = new AppInfoDaoHelper();
            for(int i=0; i<appList.size(); i++) {
                updateAppStatus(appList.get(i), helper);
            }
        }
        return appList;
    }

    /**
     * 检测应用的状态
     * @param appInfo 要检测的应用
     * @param helper 如果要重用数据库操作，传递非null的AppDaoHelper
     * @return
     */
    public static AppInfo updateAppStatus(AppInfo appInfo, AppInfoDaoHelper helper) {
        // appInfo must not be null. An entry with no download URL or no package name is returned
        // untouched, so it keeps whatever status it had before.
        if (TextUtils.isEmpty(appInfo.getDownurl())) {
            return appInfo;
        }
        String packageName = appInfo.getSourceurl();
        if (TextUtils.isEmpty(packageName)) {
            return appInfo;
        }
        // Clears selection and title before the status is recomputed, so no earlier pass leaves
        // stale values behind.
        appInfo.isSelected = false;
        appInfo.statueTitle = null;
        // Emulator entries download to OEM_fba_game/<moniqileixing>/<sourceurl>.zip and also get a
        // ROM path. Other entries download to OEM_fba_game/apk/<name>.apk, and this is the same
        // name the later file check looks for.
        if (appInfo.isIsEmu()) {
            appInfo.setSavePath(AppUtils.getPublicFilePath("OEM_fba_game" + File.separator +
                appInfo.getMoniqileixing(),
                AppUtils.trimOrEmpty(appInfo.getSourceurl()) + ".zip"));
            appInfo.setRomPath(AppUtils.getGameFilePath(appInfo.getMoniqileixing(), packageName));
        } else {
            appInfo.setSavePath(AppUtils.getPublicFilePath("OEM_fba_game" + File.separator + "apk",
                AppUtils.trimOrEmpty(appInfo.getName()) + ".apk"));
        }
        // An existing game directory yields status 5, which the click handler launches; this
        // branch skips the downloader query and the stored progress.
        if (appInfo.isEmu() && AppUtils.isGameDirectory(appInfo.getMoniqileixing(), packageName)) {
            appInfo.setAppStatus(5);

            if (helper != null)
                helper.saveApp(appInfo);
        } else {

            // Applies only to plain APK entries (not emulator, not h5). An installed package gives
            // 5 and an APK already on disk gives 4 (install on click). Both return early, before
            // the downloader and the stored progress are consulted.
            if (!appInfo.isIsEmu() && !appInfo.isIsh5()) {
                if (ApkInstallUtils.isPackageInstalled(App.getContext(), appInfo.getSourceurl())) {
                    appInfo.setAppStatus(5);

                    if (helper != null)
                        helper.saveApp(appInfo);

                    return appInfo;
                } else if (AppUtils.isGameFileExists("apk", appInfo.getName() + ".apk")) {
                    appInfo.setAppStatus(4);

                    if (helper != null)
                        helper.saveApp(appInfo);

                    return appInfo;
                }
            }

            /*************************
             * 该方法依赖filedownloader的初始化
             *************************/
            if (com.liulishuo.filedownloader.FileDownloader.getImpl().isServiceConnected()) {
                // 将下载器的状态映射为应用状态
                final int statusCode = com.liulishuo.filedownloader.FileDownloader.getImpl().getStatus(appInfo.getDownurl(), appInfo.getSavePath());
                // blockComplete counts as completed (4). Every queued or connecting state becomes
                // 6, which the progress text shows as waiting. Codes not listed fall back to 1,
                // the same as INVALID_STATUS.
                switch (statusCode) {
                    case FileDownloadStatus.completed:
                    case FileDownloadStatus.blockComplete:
                        appInfo.setAppStatus(4);
                        break;
                    case FileDownloadStatus.paused:
                        appInfo.setAppStatus(2);
                        break;
                    case FileDownloadStatus.error:
                        appInfo.setAppStatus(9);
                        break;
                    case FileDownloadStatus.INVALID_STATUS:
                        appInfo.setAppStatus(1);
                        break;
                    case FileDownloadStatus.pending:
                    case FileDownloadStatus.connected:
                    case FileDownloadStatus.retry:
                    case FileDownloadStatus.started:
                    case FileDownloadStatus.toLaunchPool:
                    case FileDownloadStatus.toFileDownloadService:
                        appInfo.setAppStatus(6);
                        break;
                    case FileDownloadStatus.progress:
                        appInfo.setAppStatus(3);
                        break;
                    default:
                        appInfo.setAppStatus(1);
                        break;
                }
            } else {
                // While the downloader service is not bound, every entry that reaches this point
                // shows as 1, even if a download exists for it.
                appInfo.setAppStatus(1);
            }
            /*************************
             * 下载进度显示
             *************************/
            if (helper != null) {
                // Progress is copied from the stored record only when a helper is passed. With a
                // null helper the entry keeps its in-memory progress.
                AppInfo dbApp = helper.getApp(appInfo);
                if (dbApp != null)
                    appInfo.setProgress(dbApp.getProgress());
            }
        }

        return appInfo;
    }

    /**
     * 点击之后对不同状态的分发处理
     * @param appInfo
     * @param context
     */
    public static void handleClick(final AppInfo appInfo, Context context, int location) {
        // Click without a list context; a null listId is passed on to the stats reports and stored
        // on the entry.
        handleClickInList(appInfo, context, location, null);
    }

    public static void handleClickInList(final AppInfo appInfo, Context context, int location, String listId) {
        // The status is read once, before any path filling, and every branch below decides by this
        // value. No refresh happens here.
        int status = appInfo.getAppStatus();

        Logger.debug("disposeOnClick=" + status + "-----" + appInfo.toString());

        if (TextUtils.isEmpty(appInfo.getDownurl())) {
            ToastUtils.show(context, "下载地址出错，请稍后重试！");
            return;
        }
        if (TextUtils.isEmpty(appInfo.getSourceurl())) {
            ToastUtils.show(context, "游戏包名缺失，请稍后重试！");
            return;
        }
        // Rebuilds the save path with the same rules as updateAppStatus, so an entry that was
        // never refreshed still has a target. These rules must be kept in step with the ones
        // there.
        if (TextUtils.isEmpty(appInfo.getSavePath())) {
            if (appInfo.isIsEmu()) {
                appInfo.setSavePath(AppUtils.getPublicFilePath("OEM_fba_game" + File.separator +
                        appInfo.getMoniqileixing(),
                        AppUtils.trimOrEmpty(appInfo.getSourceurl()) + ".zip"));
                appInfo.setRomPath(AppUtils.getGameFilePath(appInfo.getMoniqileixing(), appInfo.getSourceurl()));
            } else {
                appInfo.setSavePath(AppUtils.getPublicFilePath("OEM_fba_game" + File.separator + "apk",
                        AppUtils.trimOrEmpty(appInfo.getName()) + ".apk"));
            }

        }
        // For status 1 the missing-plugin dialog is only shown. Execution continues into the
        // download branch below, so the game download starts while the dialog is up.
        if (1 == status && appInfo.isIsEmu() && !PackageHelper.isInstalled(context, appInfo.getMoniqibaoming())) {
            showPluginDialog(appInfo, context);
        }
        //下载
        if (1 == status || 7 == status || 2 == status || 9 == status) {
            // Status 2 is reported as a resumed download; 1, 7 and 9 are reported as fresh starts.
            if (2 == status) {
                StatsReporter.reportContinue(location, appInfo.getId(), listId);
            } else {
                StatsReporter.reportStart(location, appInfo.getId(), listId);
            }
            // Location and list id are stored on the entry before it is handed to DownloadManager,
            // so they travel with the object that is passed along.
            appInfo.setLocation(location);
            appInfo.setListId(listId);
            DownloadManager.startDownload(appInfo.getDownurl(), appInfo.getSavePath(), appInfo);
        }
        //暂停
        else if (3 == status || 6 == status) {
            //暂停上报
            StatsReporter.reportPause(location, appInfo.getId(), listId);
            // Pausing cancels by the download id kept on the entry.
            DownloadManager.cancelDownload(appInfo.getDownloadId());
        }
        //安装
        else if (4 == status) {
            //先判断一次应用是否已经安装了
            if (!appInfo.isIsEmu() && !appInfo.isIsh5() && ApkInstallUtils.isPackageInstalled(App.getContext(), appInfo.getSourceurl())) {
                // The package is checked again because a stored 4 may be stale. If it is
                // installed, the status becomes 5 and the game launches instead of being
                // reinstalled.
                appInfo.setAppStatus(5);
                ApkInstallUtils.launchGame(context, appInfo.getSourceurl());
            } else {
                ApkInstallUtils.downloadAndInstall(context, appInfo.getSavePath(), appInfo);
            }
        }
        //运行
        else if (5 == status) {
            // For status 5, emulator games go through startEmulator. Plain APKs launch by package
            // name, and h5 entries do nothing here.
            if (appInfo.isIsEmu()) {
                startEmulator(appInfo, context);
            } else {
                if (!appInfo.isIsh5()) {
                    ApkInstallUtils.launchGame(context, appInfo.getSourceurl());
                }
            }
        }

    }

    /**
     * Launches an emulator game through reflection. If getMoniqileixing() returns "abc", it
     * creates an EmunUtils instance with the no-argument constructor and calls abc(context,
     * gamePath, moniqibaoming). The start time is saved through the singleton DAO before the call.
     * Any failure, such as a missing class, a missing method or an exception thrown inside it, is
     * only printed, and the user sees nothing. If the emulator package is absent, the plugin
     * dialog opens instead.
     */
    private static void startEmulator(AppInfo appInfo, Context context) {
        if (PackageHelper.isInstalled(context, appInfo.getMoniqibaoming())) {
            // An empty ROM path stops the launch with an error toast, and no start time is saved.
            if (TextUtils.isEmpty(appInfo.getRomPath())) {
                ToastUtils.showError(context, "文件出错或者丢失,无法启动.");
                return;
            }
            appInfo.startTime = String.valueOf(System.currentTimeMillis());
            AppInfoDaoHelper.getInstance().saveApp(appInfo);
            try {
                Class<?> cls = Class.forName("com.android.btgame.util.EmunUtils");
                Object object = cls.newInstance();
                Method method = cls.getMethod(appInfo.getMoniqileixing(), Context.class, String.class, String.class);
                method.invoke(object, context, AppUtils.getGameFilePath(appInfo.getMoniqileixing(), appInfo.getSourceurl()), appInfo.getMoniqibaoming());
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            showPluginDialog(appInfo, context);
        }
    }

    private static void showPluginDialog(final AppInfo appInfo, final Context context) {
        // An empty emulator type is only toasted; no dialog opens for it.
        if (TextUtils.isEmpty(appInfo.getMoniqileixing())) {
            ToastUtils.showError(App.getContext(), "插件包名丢失，请检查");
            return;
        }
        // The plugin APK goes to the download directory as <moniqileixing>mnqcj.apk.
        final String pluginPath = AppUtils.getDownloadPath(appInfo.getMoniqileixing() + "mnqcj.apk");
        final PluginInstallDialog dialog = new PluginInstallDialog(context);
        // Not cancelable, so only the dialog's own controls can close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Nothing is shown for an Activity that is already finishing. The dialog object is then
        // simply dropped without being registered.
        if (context instanceof Activity) {
            if (((Activity)context).isFinishing()) {
                return;
            }
        }
        dialog.show();
        // The dialog is registered with EventBus only after show(). The dismiss listener
        // unregisters it, and the isRegistered check keeps a repeated dismiss from unregistering
        // twice.
        EventBusHelper.register(dialog);
        dialog.setPluginInfo(String.format("运行游戏需要安装%s插件", appInfo.getMoniqileixing()),
                appInfo.getMoniqiurl(), pluginPath, appInfo.getMoniqibaoming());
        dialog.setAutoInstall(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (EventBusHelper.isRegistered(dialog)) {
                    EventBusHelper.unregister(dialog);
                }
            }
        });
    }

    /**
     * 下载插件
     * @param appInfo
     * @param savePath
     * @param context
     */
    public static void startDownload(AppInfo appInfo, String savePath, Context context) {
        // Downloads the emulator plugin from moniqiurl to savePath. The DownloadInfo passed along
        // records savePath and the emulator package name.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownurl(savePath);
        downloadInfo.setPackageName(appInfo.getMoniqibaoming());
        DownloadManager.startDownload(appInfo.getMoniqiurl(), savePath, downloadInfo);
    }

    /**
     * 根据应用状态适配进度条的显示方式
     * @param status 当前应用状态
     * @param pro 应用下载进度
     * @param itemProgress 进度条对象
     */
    public static void updateProgressStyle(int status, float pro, ItemProgress itemProgress) {
        Logger.debug("testtemp level=" + status + " pro"+ pro);
        // Statuses 5 and 8 get white text on the complete background, and every other status uses
        // the normal colours. A background is replaced only when its constant state differs, which
        // avoids resetting the same drawable on each progress tick. The view must already have a
        // background.
        if (5 == status || 8 == status) {
            itemProgress.setFontColor(Color.WHITE);
            if (!itemProgress.getBackground().getConstantState().equals(completeBackground.getConstantState())) {
                itemProgress.setBackground(completeBackground);
            }
        } else {
            itemProgress.setFontColor(textColor);
            if (!itemProgress.getBackground().getConstantState().equals(normalBackground.getConstantState())) {
                itemProgress.setBackground(normalBackground);
            }
        }
        updateProgressText(status, pro, itemProgress);
    }

    /**
     * 根据应用状态适配进度条文字
     * @param status 当前应用状态
     * @param pro 应用下载进度
     * @param itemProgress 进度条对象
     */
    public static void updateProgressText(int status, float pro, ItemProgress itemProgress) {
        // Status 1 shows start or continue depending on whether any progress exists: pro 0 shows
        // start and pro 12.5 shows continue.
        if (1 == status) {
            itemProgress.setProgress(pro);
            if (pro > 0) {
                itemProgress.setText(ApplicationApp.getContext().getResources().getString(R.string.download_continue));//continue
            } else {
                itemProgress.setText(ApplicationApp.getContext().getResources().getString(R.string.download_start)); //start
            }
        } else if (6 == status) {
            itemProgress.setProgress(pro);
            itemProgress.setText("等待..");
        } else if (3 == status) {
            // Status 3 moves the bar only and leaves the current text unchanged.
            itemProgress.setProgress(pro);
        } else if (2 == status) {
            itemProgress.setProgress(pro);
            itemProgress.setText("继续");
        } else if (9 == status) {
            itemProgress.setProgress(pro);
            itemProgress.setText("失败");
        } else if (4 == status) {
            // Status 4 always ends at a full bar, whatever the reported progress is.
            itemProgress.setProgress(pro);
            itemProgress.setProgress(100.0F);
            itemProgress.setText(ApplicationApp.getContext().getResources().getString(R.string.download_install)); //install
        } else if (7 == status) {
            itemProgress.setProgress(pro);
            itemProgress.setText("更新");

        } else if (5 == status) {
            // Statuses 5 and 8 change only the text and leave the bar where it was.
            itemProgress.setText("启动");

        } else if (8 == status) { //过渡状态
            itemProgress.setText("解压中");
        } else {
            // Any unlisted status is displayed like a fresh start.
            itemProgress.setProgress(pro);
            itemProgress.setText(ApplicationApp.getContext().getResources().getString(R.string.download_start)); //start
        }
    }

    /**
     * 计算下载进度
     * @param total 总大小
     * @param sofar 当前进度
     * @return
     */
    public static float calcPercent(long total, long sofar) {
        // Keeps one decimal place by truncating. For example, total 2000 and sofar 1234 give
        // 1234000/2000 = 617, which becomes 61.7, and 1999 of 2000 gives 99.9 rather than 100.
        int percent = 0;
        // A total of -1 means the size is unknown, and then 0 is returned, as it is for a total of 0.
        if (total > 0 && sofar != 0) {
            // 保留小数点一位
            percent = (int)(sofar * 1000 / total);
            return ((float) percent) / 10;
        } else {
            return 0;
        }
    }

}
