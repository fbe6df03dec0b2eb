/*
 * Keeps the running Application in a static field and builds a main-looper Handler once in
 * onCreate, so the static getters return null before onCreate runs. Activities register through
 * addActivity, as BaseActivity does; exitApp finishes each one still alive and empties the list.
 */
package com.android.btgame.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: one static context, one main-thread handler and its list of open activities.
 */
public class ApplicationApp extends Application {
    private static ApplicationApp instance;
    private static Handler mainHandler;
    /**
     * Weak references, so a destroyed activity held in the list can still be garbage collected.
     */
    private final List<WeakReference<Activity>> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static List<WeakReference<Activity>> getActivityList() {
        return instance.activityList;
    }

    public void addActivity(Activity activity) {
        activityList.add(new WeakReference<>(activity));
    }

    /**
     * 退出整个应用：结束所有打开的页面
     */
    public void exitApp() {
        for (WeakReference<Activity> ref : activityList) {
            Activity activity = ref.get();
            // Skips activities already collected or already finishing, so finish is not called on
            // them again.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
