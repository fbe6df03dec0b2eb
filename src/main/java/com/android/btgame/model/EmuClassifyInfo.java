/*
 * Models one emulator category as fastjson maps it. catid, catname and image describe the category
 * itself, game holds a short preview of its games along with their full count, and childname lists
 * its subcategories, each of which opens its own game list page. Only ChildBean is Serializable,
 * so the child list can travel in a Bundle while the outer object cannot.
 */
package com.android.btgame.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One emulator category: its name, icon, a preview of its games with their total, and its child
 * categories.
 */
public class EmuClassifyInfo {
    /**
     * Identifies the category as a whole; the list pages request by the child ids in childname,
     * not by this id.
     */
    private String catid;
    private String catname;
    private String image;
    private GameBean game;
    /**
     * Declared as an ArrayList of Serializable elements, so the whole list can be put into a
     * Bundle as one serializable value.
     */
    private ArrayList<ChildBean> childname;

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public GameBean getGame() {
        return game;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public ArrayList<ChildBean> getChildname() {
        return childname;
    }

    public void setChildname(ArrayList<ChildBean> childname) {
        this.childname = childname;
    }

    public static class GameBean {
        /**
         * The category's full game count, which can be larger than the size of data, since data
         * holds only the preview.
         */
        private int total;
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }
    }

    /**
     * A game in the category's preview.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String thumb;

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

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    /**
     * A child category: its id is the request key of its game list.
     */
    public static class ChildBean implements Serializable {
        /**
         * Passed as childId to RankFragmentFactory.create, which builds a CommenFragment with
         * action 3, this id as its request key and catname as its title.
         */
        private String arrchildidd;
        private String catname;

        public String getArrchildidd() {
            return arrchildidd;
        }

        public void setArrchildidd(String arrchildidd) {
            this.arrchildidd = arrchildidd;
        }

        public String getCatname() {
            return catname;
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }
    }
}
