package com.android.btgame.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.btgame.app.App;
import com.android.btgame.common.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The games the user has downloaded or has installed, one row per game: the columns that the
 * queries select on, and the whole AppInfo as JSON. A game is keyed by its id (its download URL
 * when it has none). Every helper shares one database, so a helper is cheap to make.
 */
public class AppInfoDaoHelper {

    private static final String TABLE = "app_info";
    /**
     * The instance is created lazily under the class lock, while the database is held in the
     * static dbHelper.
     */
    private static AppInfoDaoHelper instance;
    private static DbHelper dbHelper;

    public static synchronized AppInfoDaoHelper getInstance() {
        if (instance == null) {
            instance = new AppInfoDaoHelper();
        }
        return instance;
    }

    /**
     * Inserts the game, or updates its row when it is already stored.
     */
    public void saveApp(AppInfo appInfo) {
        // A game with neither an id nor a download URL is not stored.
        String key = keyOf(appInfo);
        if (key == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("app_key", key);
        values.put("status", appInfo.getAppStatus());
        values.put("is_emu", appInfo.isIsEmu() ? 1 : 0);
        values.put("is_h5", appInfo.isIsh5() ? 1 : 0);
        values.put("json", JsonUtil.toJson(appInfo));
        SQLiteDatabase db = database();
        // Update first and insert only when no row matched, so a game keeps one row. An update
        // keeps the rowid, so a game keeps the place it got when first saved in the newest-first
        // order.
        if (db.update(TABLE, values, "app_key = ?", new String[]{key}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    /**
     * The stored row of this game, or null.
     */
    public AppInfo getApp(AppInfo appInfo) {
        String key = keyOf(appInfo);
        if (key == null) {
            return null;
        }
        List<AppInfo> list = query("app_key = ?", key);
        // query returns null rather than an empty list when nothing matches.
        return list == null ? null : list.get(0);
    }

    public void deleteApp(AppInfo appInfo) {
        String key = keyOf(appInfo);
        if (key != null) {
            database().delete(TABLE, "app_key = ?", new String[]{key});
        }
    }

    /**
     * The number of downloads not yet finished (neither downloaded nor installed).
     */
    public int getDownloadRedNum() {
        // The arguments are bound as text, and the column's INTEGER affinity turns '4' into 4
        // before comparing.
        return (int) DatabaseUtils.queryNumEntries(database(), TABLE, "status NOT IN (?, ?)", new String[]{"4", "5"});
    }

    /**
     * The downloads not yet finished, or null when there are none.
     */
    public List<AppInfo> getDownloadListApp() {
        return query("status NOT IN (?, ?)", "4", "5");
    }

    public List<AppInfo> getAppByStatus(int status) {
        return query("status = ?", String.valueOf(status));
    }

    public List<AppInfo> getH5App() {
        return query("is_h5 = ?", "1");
    }

    /**
     * The Android games that are downloaded or installed.
     */
    public List<AppInfo> getCompleteApp() {
        return query("is_emu = ? AND is_h5 = ? AND status IN (?, ?)", "0", "0", "4", "5");
    }

    /**
     * The emulator games that are downloaded or unpacked.
     */
    public List<AppInfo> getCompleteEmuApp() {
        return query("is_emu = ? AND status IN (?, ?)", "1", "4", "5");
    }

    /**
     * The matching games, newest first, or null when none match. The list's selection marks and
     * section titles are not kept.
     */
    private List<AppInfo> query(String selection, String... args) {
        List<AppInfo> list = new ArrayList<>();
        // Only the JSON is read, because the other columns exist for selection. rowid DESC puts
        // the most recently inserted rows first.
        Cursor cursor = database().query(TABLE, new String[]{"json"}, selection, args, null, null, "rowid DESC");
        try {
            while (cursor.moveToNext()) {
                // A row whose JSON does not parse is skipped, and the rest of the list is still
                // returned.
                AppInfo appInfo = JsonUtil.fromJson(cursor.getString(0), AppInfo.class);
                if (appInfo != null) {
                    appInfo.isSelected = false;
                    appInfo.statueTitle = null;
                    list.add(appInfo);
                }
            }
        } finally {
            cursor.close();
        }
        return list.isEmpty() ? null : list;
    }

    private static String keyOf(AppInfo appInfo) {
        // An empty id falls back to downurl. If that is empty too, null marks the game as not
        // storable.
        String key = TextUtils.isEmpty(appInfo.getId()) ? appInfo.getDownurl() : appInfo.getId();
        return TextUtils.isEmpty(key) ? null : key;
    }

    /**
     * Synchronized so that two threads do not each replace dbHelper.
     */
    private static synchronized SQLiteDatabase database() {
        Context context = App.getContext();
        // Contexts are compared by reference, so a different context gets a new helper over the
        // same file.
        if (dbHelper == null || dbHelper.context != context) {
            dbHelper = new DbHelper(context);
        }
        return dbHelper.getWritableDatabase();
    }

    private static class DbHelper extends SQLiteOpenHelper {
        private final Context context;

        DbHelper(Context context) {
            super(context, "app_info.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The primary key allows one row per key, which saveApp's update-then-insert relies
            // on.
            db.execSQL("CREATE TABLE " + TABLE + " (app_key TEXT PRIMARY KEY, status INTEGER, is_emu INTEGER, is_h5 INTEGER, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
