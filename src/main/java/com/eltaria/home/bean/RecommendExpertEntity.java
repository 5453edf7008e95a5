/*
 * Serializable response holder for a list of recommended users, each with id, avatar, nickname,
 * follow flag, a single tag of type and display name, and a last wake time; users is null until
 * set.
 */
package com.eltaria.home.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendExpertEntity implements Serializable {


    public List<ExpertUser> users;

    public static class ExpertUser implements Serializable {
        public int uid;
        public String avatar;
        public String nickname;
        public int isFollow;
        public ExpertTag tags;
        public long lastWakeTime;
    }

    public static class ExpertTag implements Serializable {
        public String type;
        public String typeName;
    }
}
