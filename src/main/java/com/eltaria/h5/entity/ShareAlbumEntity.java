/*
 * Models an album share as two parts: sharedate holds the title, detail, image and link, and exten
 * holds a dialog title, an image and a photo list. Inside this file, the name ShareEntity means
 * the nested class below and not the top-level ShareEntity in this package.
 */
package com.eltaria.h5.entity;

import java.util.ArrayList;
import java.util.List;

public class ShareAlbumEntity {

    /**
     * Has the type ShareAlbumEntity.ShareEntity, the nested four-string class, and not the
     * package-level ShareEntity.
     */
    private ShareEntity sharedate;

    private ShareDialogEntity exten;

    public ShareDialogEntity getExten() {
        return exten;
    }

    public ShareEntity getSharedate() {
        return sharedate;
    }

    public void setExten(ShareDialogEntity exten) {
        this.exten = exten;
    }

    public void setSharedate(ShareEntity sharedate) {
        this.sharedate = sharedate;
    }

    @Override
    public String toString() {
        return "ShareAlbumEntity{" +
                "sharedate=" + sharedate +
                ", exten=" + exten +
                '}';
    }

    /**
     * Holds four plain strings with no checks, and its toString prints all of them.
     */
    public static class ShareEntity {

        private String title;
        private String detail;
        private String img;
        private String url;

        public String getDetail() {
            return detail;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "ShareEntity{" +
                    "title='" + title + '\'' +
                    ", detail='" + detail + '\'' +
                    ", img='" + img + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    public static class ShareDialogEntity {

        private String title;

        private String img;

        /**
         * Stored as ImgInfo objects but handed out as path strings through getPhotoList.
         */
        private List<ImgInfo> photoList;

        public String getImg() {
            return img;
        }

        /**
         * Builds a new list of paths in the same order as photoList, and a null path stays a null
         * entry. It throws NullPointerException if setPhotoList was never called or was given
         * null. Because the setter takes List<ImgInfo> while this getter returns List<String>, a
         * reader that goes through the getters sees strings. For example, two ImgInfo entries with
         * paths a and b give [a, b].
         */
        public List<String> getPhotoList() {
            List<String> list = new ArrayList<>();
            for (ImgInfo imgInfo : photoList) {
                list.add(imgInfo.getPath());
            }
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setPhotoList(List<ImgInfo> photoList) {
            this.photoList = photoList;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Leaves out photoList, so calling it never reaches getPhotoList's null case.
         */
        @Override
        public String toString() {
            return "ShareDialogEntity{" +
                    "title='" + title + '\'' +
                    ", img='" + img + '\'' +
                    '}';
        }

    }

    /**
     * Wraps a single path string, and getPhotoList reads only that value.
     */
    public static class ImgInfo {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

}
