package com.android.btgame.app;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.btgame.common.AppCache;
import com.android.btgame.common.Constants;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The application class named in the manifest. The other names for the context and the main
 * handler hand on to ApplicationApp's.
 */
public class App extends ApplicationApp {

    @Override
    public void onCreate() {
        // Runs first, so the static context and handler exist before anything below uses them.
        super.onCreate();
        // Set up before any download starts, since DownloadManager calls FileDownloader.getImpl.
        FileDownloader.setup(this);
        // 读取上次保存的服务器地址
        String appHost = AppCache.getAppHost(this);
        // With no saved value, the built-in host in Constants stays.
        if (!TextUtils.isEmpty(appHost)) {
            Constants.URL_BASE_HOST = appHost;
        }
        String dataHost = AppCache.getDataHost(this);
        if (!TextUtils.isEmpty(dataHost)) {
            Constants.DATA_BASE_HOST = dataHost;
        }
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context getInstance() {
        return getContext();
    }

    public static Handler getHandler() {
        return getMainHandler();
    }
}
