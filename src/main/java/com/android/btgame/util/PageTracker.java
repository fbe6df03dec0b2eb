/*
 * Forwards page start and end events, by page name, to Umeng's MobclickAgent.
 */
package com.android.btgame.util;

import com.umeng.analytics.MobclickAgent;

/**
 * Page views for the analytics service.
 */
public class PageTracker {

    public static void startPage(String name) {
        MobclickAgent.onPageStart(name);
    }

    public static void endPage(String name) {
        MobclickAgent.onPageEnd(name);
    }
}
