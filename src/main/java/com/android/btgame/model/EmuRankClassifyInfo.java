package com.android.btgame.model;

import java.util.List;

/**
 * The rank tab's columns.
 */
public class EmuRankClassifyInfo {
    /**
     * Each column becomes one page through RankFragmentFactory.createFragment with its id and
     * title.
     */
    private List<ColumnBean> column;

    public List<ColumnBean> getColumn() {
        return column;
    }

    public void setColumn(List<ColumnBean> column) {
        this.column = column;
    }

    /**
     * One rank column: its id is the request key of its list.
     */
    public static class ColumnBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
