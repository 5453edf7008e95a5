/*
 * Holds an album banner: a list of entries, each with an entry image and a title, plus a flag for
 * new content. There is no logic beyond getters, setters and a debug string.
 */
package com.eltaria.home.bean;

import java.util.List;

/**
 * 相册banner
 */
public class AlbumBannerBean {


    /**
     * Null until setList is called; getList returns that null rather than an empty list, so
     * callers must check it.
     */
    private List<AlbumBean> list;
    /**
     * Starts false and changes only through setHasNew.
     */
    private boolean hasNew;

    public static class AlbumBean {

        private String enterImg;
        private String title;

        public String getEnterImg() {
            return enterImg;
        }

        public void setEnterImg(String enterImg) {
            this.enterImg = enterImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // Prints both fields and shows an unset value as the text null, e.g. enterImg='null'.
            return "AlbumBannerBean{" +
                    "enterImg='" + enterImg + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    public List<AlbumBean> getList() {
        return list;
    }

    public void setList(List<AlbumBean> list) {
        this.list = list;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
