package com.android.btgame.model;

import com.android.btgame.dao.AppInfo;

import java.util.List;

/**
 * The game tab's answers: a page of the download list, the ads, "they are playing" and the tips.
 * Each request fills its own list.
 */
public class EmuHotInfo {
    /**
     * Each request fills only its own list, so after one request the other three stay null. Check
     * each list before use.
     */
    private List<AppInfo> downlist;
    /**
     * Each ad opens the game named by its appid.
     */
    private List<BaseInfo.AdvBean> advlist;
    private List<AppInfo> theylist;
    private List<AppInfo> tipslist;

    public List<AppInfo> getDownlist() {
        return downlist;
    }

    public void setDownlist(List<AppInfo> downlist) {
        this.downlist = downlist;
    }

    public List<BaseInfo.AdvBean> getAdvlist() {
        return advlist;
    }

    public void setAdvlist(List<BaseInfo.AdvBean> advlist) {
        this.advlist = advlist;
    }

    public List<AppInfo> getTheylist() {
        return theylist;
    }

    public void setTheylist(List<AppInfo> theylist) {
        this.theylist = theylist;
    }

    public List<AppInfo> getTipslist() {
        return tipslist;
    }

    public void setTipslist(List<AppInfo> tipslist) {
        this.tipslist = tipslist;
    }
}
