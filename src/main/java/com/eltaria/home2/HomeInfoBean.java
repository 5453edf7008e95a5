/*
 * Groups the data for one home screen into three parts: an unread-count holder, course data
 * carrying a list of live entries, and an album banner bean. Every class here stores values only
 * through plain getters and setters with no checks. Reference fields therefore stay null and int
 * fields stay 0 until a setter runs. The toString methods nest, so printing the outer bean also
 * prints each part it holds.
 */
package com.eltaria.home2;

import com.eltaria.home.bean.AlbumBannerBean;

import java.util.List;

/**
 * 首页信息类
 */
public class HomeInfoBean {

    /**
     * 内容信息
     */
    private ReadNum content;
    /**
     * 课程信息
     */
    private CourseInfo courses;

    /**
     * Album banner data, stored as given; null until setAlbum runs.
     */
    private AlbumBannerBean album;

    public AlbumBannerBean getAlbum() {
        return album;
    }

    public ReadNum getContent() {
        return content;
    }

    public CourseInfo getCourses() {
        return courses;
    }

    public void setAlbum(AlbumBannerBean album) {
        this.album = album;
    }

    public void setContent(ReadNum content) {
        this.content = content;
    }

    public void setCourses(CourseInfo courses) {
        this.courses = courses;
    }

    @Override
    public String toString() {
        // Each part is appended through its own toString, so an unset part prints as null, e.g.
        // content=ReadNum{unReadNum=3}, courses=null.
        return "HomeInfoBean{" +
                "content=" + content +
                ", courses=" + courses +
                ", album=" + album +
                '}';
    }

    /**
     * 课程数据
     */
    public static class CourseInfo {

        /**
         * 图片
         */
        private String img;
        /**
         * 副标题
         */
        private String content;
        /**
         * 直播状态
         */
        private int liveStatus;

        /**
         * 直播列表
         */
        private List<LiveInfo> liveLists;

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        /**
         * Hands back the stored list itself, not a copy, so changes made through it show up in
         * this bean.
         */
        public List<LiveInfo> getLiveLists() {
            return liveLists;
        }

        /**
         * Stays 0 until set; this class defines no named values for this status.
         */
        public int getLiveStatus() {
            return liveStatus;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLiveLists(List<LiveInfo> liveLists) {
            this.liveLists = liveLists;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        @Override
        public String toString() {
            // Every value, the int status included, is wrapped in single quotes. The list prints
            // through List.toString, which calls each LiveInfo.toString, e.g.
            // liveLists='[LiveInfo{img='a', title='b'}]'.
            return "CourseInfo{" +
                    "img='" + img + '\'' +
                    ", content='" + content + '\'' +
                    ", liveStatus='" + liveStatus + '\'' +
                    ", liveLists='" + liveLists + '\'' +
                    '}';
        }
    }

    /**
     * 直播数据
     */
    public static class LiveInfo {
        /**
         * 图片
         */
        private String img;
        /**
         * 标题
         */
        private String title;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "LiveInfo{" +
                    "img='" + img + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * 内容信息
     */
    public static class ReadNum {
        /**
         * Holds 0 until setUnReadNum is called.
         */
        private int unReadNum;

        public int getUnReadNum() {
            return unReadNum;
        }

        public void setUnReadNum(int unReadNum) {
            this.unReadNum = unReadNum;
        }

        @Override
        public String toString() {
            return "ReadNum{" +
                    "unReadNum=" + unReadNum +
                    '}';
        }
    }

}
