package com.android.btgame.events;

import com.android.btgame.dao.AppInfo;

/**
 * Posted when a game's download or install state changes; every button showing that game follows it.
 */
public class AppStatusEvent {
    /**
     * The game object as it was posted; subscribers read its status from it.
     */
    private AppInfo appInfo;

    public AppStatusEvent(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
