package com.android.btgame.model;

/**
 * The detail answer for one game. Each section is the JSON text of its list: list is one AppInfo,
 * changshang the same-vendor AppInfo list, the others the detail tabs. status is 0 when the server
 * knows no such game.
 */
public class AppBrief {
    /**
     * Check status first, because 0 means there is no game to show.
     */
    public int status;
    /**
     * Parse this text into an AppInfo with JsonUtil.fromJson.
     */
    public String list;
    public String changshang;
    public String commentlist;
    public String find;
    public String gong;
    public String activitys;
    public String packinfos;
}
