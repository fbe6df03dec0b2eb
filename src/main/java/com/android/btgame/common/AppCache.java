/*
 * Static getters and setters over one private SharedPreferences file: each string is read with a
 * null default and written with apply. Besides a launch flag, it keeps the two server hosts that
 * App reads at startup, a device id, the search history and several JSON caches. Nothing is parsed
 * here; callers store and read whole strings.
 */
package com.android.btgame.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept between launches, in SharedPreferences.
 */
public class AppCache {
    private static final String PREFS = "app_cache";
    private static final String KEY_LAUNCH_FLAG = "launch_flag";
    private static final String KEY_APP_HOST = "app_host";
    private static final String KEY_DATA_HOST = "data_host";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String KEY_RANK_JSON = "rank_json";
    private static final String KEY_CLASSIFY = "classify_cache";
    private static final String KEY_CHILD = "child_cache";
    private static final String KEY_CACHE = "cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // Returns null for a key never saved; App's startup uses TextUtils.isEmpty, which covers
        // both null and empty.
        return prefs(context).getString(key, null);
    }

    private static void put(Context context, String key, String value) {
        // apply returns before the disk write, but a read right after comes from the in-memory
        // copy, so it already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isInitialized(Context context) {
        // False until saveLaunchFlag(context, true) has been called on this install.
        return prefs(context).getBoolean(KEY_LAUNCH_FLAG, false);
    }

    public static void saveLaunchFlag(Context context, boolean launched) {
        prefs(context).edit().putBoolean(KEY_LAUNCH_FLAG, launched).apply();
    }

    public static String getAppHost(Context context) {
        return get(context, KEY_APP_HOST);
    }

    /**
     * The saved host is read by App.onCreate at the next launch; saving it does not change
     * Constants.URL_BASE_HOST now.
     */
    public static void saveAppHost(Context context, String host) {
        put(context, KEY_APP_HOST, host);
    }

    public static String getDataHost(Context context) {
        return get(context, KEY_DATA_HOST);
    }

    public static void saveDataHost(Context context, String host) {
        put(context, KEY_DATA_HOST, host);
    }

    public static String getDeviceId(Context context) {
        return get(context, KEY_DEVICE_ID);
    }

    public static void saveDeviceId(Context context, String deviceId) {
        put(context, KEY_DEVICE_ID, deviceId);
    }

    /** 搜索历史，JSON 数组 */
    public static String getSearchHistory(Context context) {
        return get(context, KEY_SEARCH_HISTORY);
    }

    public static void saveSearchHistory(Context context, String json) {
        put(context, KEY_SEARCH_HISTORY, json);
    }

    public static String getRankJson(Context context) {
        return get(context, KEY_RANK_JSON);
    }

    public static void saveRankJson(Context context, String json) {
        put(context, KEY_RANK_JSON, json);
    }

    public static String getClassifyCache(Context context) {
        return get(context, KEY_CLASSIFY);
    }

    public static void saveClassifyCache(Context context, String json) {
        put(context, KEY_CLASSIFY, json);
    }

    public static void saveChildCache(Context context, String json) {
        put(context, KEY_CHILD, json);
    }

    public static String getCache(Context context) {
        return get(context, KEY_CACHE);
    }

    public static void putCache(Context context, String json) {
        put(context, KEY_CACHE, json);
    }
}
