/*
 * Gson binding for a response holding a page URL and one wish record. Each @SerializedName ties a
 * field to the JSON key of the same name. Renaming a field therefore keeps the mapping, while
 * changing the annotation breaks it.
 */
package com.eltaria.mine.entity;

import com.google.gson.annotations.SerializedName;

public class MidAutumnFestivalBean {

    /**
     * h5Url :
     * wishInfo : {"id":2,"lantern":1,"lanternImg":"","uid":248,"wish":1}
     */

    @SerializedName("h5Url")
    private String h5Url;
    /**
     * Stays null when the JSON has no wishInfo object, so check it before reading its fields.
     */
    @SerializedName("wishInfo")
    private WishInfoBean wishInfo;

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public WishInfoBean getWishInfo() {
        return wishInfo;
    }

    public void setWishInfo(WishInfoBean wishInfo) {
        this.wishInfo = wishInfo;
    }

    /**
     * Uses boxed Integer fields, so a key missing from the JSON leaves the value null rather than
     * 0. Unboxing such a value, as in int w = getWish(), throws NullPointerException.
     */
    public static class WishInfoBean {
        /**
         * id : 2
         * lantern : 1
         * lanternImg :
         * uid : 248
         * wish : 1
         */

        @SerializedName("id")
        private Integer id;
        @SerializedName("lantern")
        private Integer lantern;
        @SerializedName("lanternImg")
        private String lanternImg;
        @SerializedName("uid")
        private Integer uid;
        @SerializedName("wish")
        private Integer wish;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getLantern() {
            return lantern;
        }

        public void setLantern(Integer lantern) {
            this.lantern = lantern;
        }

        public String getLanternImg() {
            return lanternImg;
        }

        public void setLanternImg(String lanternImg) {
            this.lanternImg = lanternImg;
        }

        public Integer getUid() {
            return uid;
        }

        public void setUid(Integer uid) {
            this.uid = uid;
        }

        /**
         * Returned as stored; nothing in this class interprets its values.
         */
        public Integer getWish() {
            return wish;
        }

        public void setWish(Integer wish) {
            this.wish = wish;
        }
    }
}
