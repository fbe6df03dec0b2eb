package com.android.btgame.common;

/**
 * Hosts and the configured game of this build.
 */
public class Constants {
    /** 占位地址：仍是这个值时，真实地址尚未取得 */
    public static String URL_BASE_HOST = "http://www.122.com";
    /**
     * App.onCreate replaces this with the saved data host, if one exists.
     */
    public static String DATA_BASE_HOST = "http://www.122.com";
    public static String GAME_ID = "";
    public static String GAME_NAME = "";
    public static String Def_GAME_NAME = "";
}
