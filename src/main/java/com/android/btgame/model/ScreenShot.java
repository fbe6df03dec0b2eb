package com.android.btgame.model;

/**
 * A screenshot entry; the detail screen reads its screenshots from AppInfo.imgurl.
 */
public class ScreenShot {
}
