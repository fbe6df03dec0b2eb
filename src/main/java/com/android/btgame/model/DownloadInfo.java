package com.android.btgame.model;

/**
 * A download that is not a game, such as an emulator plugin: downurl holds the local path of the
 * file and packageName the plugin's package.
 */
public class DownloadInfo {
    /**
     * Holds a local file path, not a URL.
     */
    private String downurl;
    /**
     * Package of the plugin the file installs.
     */
    private String packageName;

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
