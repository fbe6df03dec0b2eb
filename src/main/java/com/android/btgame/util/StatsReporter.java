/*
 * Every report method funnels into send, which builds a GET to host/api/stats with the type, code,
 * appid and extra parameters and fires it on the BackgroundExecutor. The response is ignored. The
 * host is static state shared by all threads and guarded by the class lock, and send sets it up
 * again after a release.
 */
package com.android.btgame.util;

import android.net.Uri;

import com.android.btgame.common.Constants;
import com.android.btgame.common.executor.BackgroundExecutor;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Usage reports, sent off the main thread to the stats host; a report that fails is dropped.
 * The host is taken when the reporter starts (init, or the first report after a release).
 */
public class StatsReporter {
    /**
     * Null before init and after release, and read or written only under the class lock.
     */
    private static String host;

    public static synchronized void init() {
        host = Constants.DATA_BASE_HOST;
    }

    public static synchronized void release() {
        host = null;
    }

    public static void report(int code, String id) {
        send("event", code, id, null);
    }

    public static void reportWithExtra(int code, String extra, String id) {
        send("event", code, id, extra);
    }

    public static void reportAppClick(int location, String appId, String listId) {
        send("click", location, appId, listId);
    }

    public static void reportStart(int location, String appId, String listId) {
        send("start", location, appId, listId);
    }

    public static void reportContinue(int location, String appId, String listId) {
        send("continue", location, appId, listId);
    }

    public static void reportPause(int location, String appId, String listId) {
        send("pause", location, appId, listId);
    }

    public static void reportInstalled(int location, String appId, String listId) {
        send("installed", location, appId, listId);
    }

    /**
     * type is the report kind, and code is the event code or the location. extra carries the extra
     * text or the list id.
     */
    private static void send(String type, int code, String appId, String extra) {
        String base;
        synchronized (StatsReporter.class) {
            if (host == null) {
                // init is synchronized on the same class lock, and re-entering a lock this thread
                // already holds is allowed.
                init();
            }
            // The host is copied under the lock, so a release on another thread while the URL is
            // built can't make it null here.
            base = host;
        }
        // A null appid or extra becomes an empty parameter, so every report carries all four keys,
        // e.g. report(3, null) sends type=event&code=3&appid=&extra=.
        final String url = Uri.parse(base + "/api/stats").buildUpon()
                .appendQueryParameter("type", type)
                .appendQueryParameter("code", String.valueOf(code))
                .appendQueryParameter("appid", appId == null ? "" : appId)
                .appendQueryParameter("extra", extra == null ? "" : extra)
                .build().toString();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Only sending the request matters, so the status and body are ignored and a
                    // server error isn't logged.
                    conn.getResponseCode();
                    conn.disconnect();
                } catch (Exception e) {
                    Logger.debug("stats report failed: " + e);
                }
            }
        });
    }
}
