package com.android.btgame.model;

/**
 * A category list; each entry names one category.
 */
public class ClassfyBean {

    public static class ListsBean {
        /**
         * Null when the entry carries no name, because fastjson leaves missing fields unset.
         */
        private String categoryname;

        public String getCategoryname() {
            return categoryname;
        }

        public void setCategoryname(String categoryname) {
            this.categoryname = categoryname;
        }
    }
}
