package com.eltaria.mine.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Public-field topic holder. The nested Work and Info types are Serializable as well, so an
 * instance with non-null info or work can be serialized.
 */
public class FollowTopicEntity implements Serializable {

    public Info info;
    public List<Work> work;

    public static class Work implements Serializable {
        public String avatar;
        public int id;
        public boolean isAccept;
        public String title;
        public int uid;
        public boolean unnamed;
        public int workType;
    }

    public static class Info implements Serializable {
        public int answerId;
        public String backgroundUrl;
        public int id;
        public int realBrowseNum;
        public int relationId;
        public int talkNum;
        public String title;
        public int unType;
    }
}
