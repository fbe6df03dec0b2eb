package com.android.btgame.model;

/**
 * One page of search results: the total count and the page's AppInfo list as JSON text.
 */
public class ListResult {
    public int count;
    /**
     * Plain text: parse it again, e.g. with JSON.parseArray(list, AppInfo.class).
     */
    public String list;
}
