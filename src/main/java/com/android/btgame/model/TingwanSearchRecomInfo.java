/*
 * Bean that ApiClient.getSearchRecommend fills from the JSON answer, binding the keys remen and
 * searc to the two lists through these setters. Each nested bean only stores strings and has no
 * logic.
 */
package com.android.btgame.model;

import java.util.List;

/**
 * The search screen's recommendations: hot games (remen) and hot keywords (searc).
 */
public class TingwanSearchRecomInfo {
    /**
     * Null when the answer has no remen key, and each entry pairs an appid with its logo and word.
     */
    private List<RemenBean> remen;
    private List<SearcBean> searc;

    public List<RemenBean> getRemen() {
        return remen;
    }

    public void setRemen(List<RemenBean> remen) {
        this.remen = remen;
    }

    public List<SearcBean> getSearc() {
        return searc;
    }

    public void setSearc(List<SearcBean> searc) {
        this.searc = searc;
    }

    /**
     * A hot game: its id, icon and name.
     */
    public static class RemenBean {
        private String appid;
        private String logo;
        private String word;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    /**
     * A hot keyword.
     */
    public static class SearcBean {
        /**
         * A keyword is only its text, with no id, so two entries with the same word can't be told
         * apart.
         */
        private String word;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
