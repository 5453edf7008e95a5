/*
 * Holds a top banner and three IslandBean lists: official, recently used and the user's own. The
 * lists start as empty ArrayLists, though the setters can still replace them with null, and top
 * stays null until it is set. TopBean carries a title, an image string, a set flag and an int
 * imageId that its field comment marks as the default image.
 */
package com.eltaria.island.bean;

import com.alibaba.android.arouter.utils.TextUtils;
import com.eltaria.bean.IslandBean;

import java.util.ArrayList;
import java.util.List;

public class TypeIslandList {
    private TopBean top;
    /**
     * 官方列表
     */
    private List<IslandBean> list = new ArrayList<>();
    /**
     * 最近使用过的
     */
    private List<IslandBean> recentlyList = new ArrayList<>();
    /**
     * 我的列表
     */
    private List<IslandBean> myList = new ArrayList<>();


    public List<IslandBean> getList() {
        return list;
    }

    public List<IslandBean> getMyList() {
        return myList;
    }

    public List<IslandBean> getRecentlyList() {
        return recentlyList;
    }

    public TopBean getTop() {
        return top;
    }

    public void setList(List<IslandBean> list) {
        this.list = list;
    }

    public void setMyList(List<IslandBean> myList) {
        this.myList = myList;
    }

    public void setRecentlyList(List<IslandBean> recentlyList) {
        this.recentlyList = recentlyList;
    }

    public void setTop(TopBean top) {
        this.top = top;
    }

    public static class TopBean {
        /**
         * isSet : 是否设置 0没设置
         */

        private String title;
        private String image;
        /**
         * isSet means not set when it is 0, as the comment above title says; no constructor sets
         * it, so it stays 0 unless setIsSet runs.
         */
        private int isSet;
        //默认图片
        private int imageId;

        public TopBean() {
        }

        /**
         * Turns a null or empty image into an empty string through TextUtils, so callers never get
         * null here, while toString still prints the raw field and may show null.
         */
        public String getImage() {
            return TextUtils.isEmpty(image) ? "" : image;
        }

        public int getImageId() {
            return imageId;
        }

        public int getIsSet() {
            return isSet;
        }

        public String getTitle() {
            return title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public void setIsSet(int isSet) {
            this.isSet = isSet;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Builds a banner from a title and an imageId only; image stays null, which getImage
         * reports as an empty string.
         */
        public TopBean(String title, int imageId) {
            this.title = title;
            this.imageId = imageId;
        }

        public TopBean(String title, int imageId, String image) {
            this.title = title;
            this.imageId = imageId;
            this.image = image;
        }

        @Override
        public String toString() {
            return "TopBean{" +
                    "title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", isSet=" + isSet +
                    '}';
        }
    }
}
