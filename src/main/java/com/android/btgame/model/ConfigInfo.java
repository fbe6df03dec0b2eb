package com.android.btgame.model;

/**
 * The remote host config: the API host and the stats host.
 */
public class ConfigInfo {
    /**
     * Both hosts stay null until a config has been parsed into this object.
     */
    private String appHost;
    private String dataHost;

    public String getAppHost() {
        return appHost;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public String getDataHost() {
        return dataHost;
    }

    public void setDataHost(String dataHost) {
        this.dataHost = dataHost;
    }
}
