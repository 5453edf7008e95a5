/*
 * Wraps one public InfoBean of topic fields; startTime and endTime are ints with no ordering
 * check.
 */
package com.tencent.bean;

public class GroupTopicBean{

    public InfoBean info;

    public static class InfoBean {
        public int id;
        public int topicId;
        public String title;
        public String subTitle;
        public String thumbnailUrl;
        public int startTime;
        public int endTime;
    }
}
