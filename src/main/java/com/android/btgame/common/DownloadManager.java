package com.android.btgame.common;

import android.text.TextUtils;

import com.android.btgame.app.ApplicationApp;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.dao.AppInfoDaoHelper;
import com.android.btgame.events.AppStatusEvent;
import com.android.btgame.model.DownloadInfo;
import com.android.btgame.util.ApkInstallUtils;
import com.android.btgame.util.AppUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads through FileDownloader. Each change of a download is written onto its AppInfo
 * (status 6 waiting, 3 downloading, 2 paused, 9 failed, 4 done; progress 0..100, speed in KB/s,
 * sizes and the download id), saved, and posted as an AppStatusEvent. A plugin download is posted
 * the same way but not saved, since it is not a game; once it is done, the installer starts with it.
 */
public class DownloadManager {

    /**
     * The latest listener of each download id; a removed download stops reporting.
     */
    private static final Map<Integer, StatusListener> listeners =
            Collections.synchronizedMap(new HashMap<Integer, StatusListener>());

    public static void startDownload(String url, String savePath, AppInfo info) {
        // A game download: every status change is also saved through AppInfoDaoHelper.
        start(url, savePath, info, true);
    }

    /**
     * Downloads an emulator plugin; its event carries the plugin URL, the save path and, as the
     * source URL, the plugin's package.
     */
    public static void startDownload(String url, String savePath, DownloadInfo info) {
        AppInfo plugin = new AppInfo();
        plugin.setDownurl(url);
        plugin.setSourceurl(info.getPackageName());
        start(url, savePath, plugin, false);
    }

    /**
     * Pauses the download; its listener then reports status 2.
     */
    public static void cancelDownload(int downloadId) {
        FileDownloader.getImpl().pause(downloadId);
    }

    /**
     * Stops the download, drops the downloader's record of it and deletes its file.
     */
    public static void deleteDownload(int downloadId, String savePath) {
        // Marked removed before anything is cleared, so callbacks still arriving post nothing and
        // do not save the deleted record again.
        StatusListener listener = listeners.remove(downloadId);
        if (listener != null) {
            listener.removed = true;
        }
        // Without a path the download is only paused; its files and the downloader's record stay.
        if (TextUtils.isEmpty(savePath)) {
            FileDownloader.getImpl().pause(downloadId);
            return;
        }
        FileDownloader.getImpl().clear(downloadId, savePath);
        new File(savePath).delete();
        // Also deletes the partial file that FileDownloader writes while the download runs.
        new File(FileDownloadUtils.getTempPath(savePath)).delete();
    }

    private static void start(String url, String savePath, AppInfo info, boolean keepRecord) {
        StatusListener listener = new StatusListener(info, keepRecord);
        // A relative URL (as the shipped rank copy has) is resolved against the host, as images are.
        BaseDownloadTask task = FileDownloader.getImpl().create(AppUtils.resolveUrl(Constants.URL_BASE_HOST, url)).setPath(savePath).setListener(listener);
        // Set before the first update, so the saved record and the installer both have the path.
        info.setSavePath(savePath);
        // Registered before start, so deleteDownload can stop its events even before the first
        // callback. A new start of the same id replaces the older listener.
        listeners.put(task.getId(), listener);
        // Posts "waiting" at once, so the screen updates before the downloader calls back.
        listener.update(task, 6);
        task.start();
    }

    private static class StatusListener extends FileDownloadListener {
        private final AppInfo info;
        private final boolean keepRecord;
        /**
         * Volatile because deleteDownload sets it on the caller's thread while callbacks read it
         * on the downloader's.
         */
        private volatile boolean removed;

        StatusListener(AppInfo info, boolean keepRecord) {
            this.info = info;
            this.keepRecord = keepRecord;
        }

        void update(BaseDownloadTask task, int status) {
            // Once deleted, a download neither saves nor posts again.
            if (removed) {
                return;
            }
            info.setAppStatus(status);
            // The id is written on every update, so even the first event carries it.
            info.setDownloadId(task.getId());
            if (keepRecord) {
                AppInfoDaoHelper.getInstance().saveApp(info);
            }
            EventBus.getDefault().post(new AppStatusEvent(info));
        }

        private void setSizes(BaseDownloadTask task, int soFar, int total) {
            info.mCurrentSize = soFar;
            info.mTotalSize = total;
            info.speed = task.getSpeed();
            // total is 0 or less while the size is unknown; progress then keeps its last value.
            // The float math avoids int overflow: 30000000 * 100f / 120000000 gives 25.0.
            if (total > 0) {
                info.setProgress(soFar * 100f / total);
            }
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFar, int total) {
            update(task, 6);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFar, int total) {
            setSizes(task, soFar, total);
            update(task, 3);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFar, int total) {
            setSizes(task, soFar, total);
            update(task, 3);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // completed receives no counts, so the sizes come from the task and progress is set to
            // 100.
            info.mTotalSize = task.getLargeFileTotalBytes();
            info.mCurrentSize = info.mTotalSize;
            info.speed = 0;
            info.setProgress(100);
            update(task, 4);
            // Only a plugin installs itself; it starts after the done event is posted.
            if (!keepRecord) {
                ApkInstallUtils.installApk(ApplicationApp.getContext(), info.getSavePath());
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFar, int total) {
            // Speed is zeroed so a stopped download does not keep showing its last rate.
            info.speed = 0;
            update(task, 2);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            info.speed = 0;
            update(task, 9);
        }

        /**
         * Called when a task with the same id is already pending or running; the status is left
         * unchanged.
         */
        @Override
        protected void warn(BaseDownloadTask task) {
        }
    }
}
