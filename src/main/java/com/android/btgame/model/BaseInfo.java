/*
 * Models one page of a rank column, whose games arrive as AppInfo entries, together with the ad
 * entry type that the game tab's ad list reuses.
 */
package com.android.btgame.model;

import com.android.btgame.dao.AppInfo;

import java.util.List;

/**
 * One page of a rank column: its games.
 */
public class BaseInfo {
    /**
     * Null when the answer carries no list field, because fastjson leaves unmatched fields unset;
     * callers should check before iterating.
     */
    private List<AppInfo> list;

    public List<AppInfo> getList() {
        return list;
    }

    public void setList(List<AppInfo> list) {
        this.list = list;
    }

    /**
     * An ad: its image and the game it opens.
     */
    public static class AdvBean {
        private String appid;
        private String word;
        private String logo;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
