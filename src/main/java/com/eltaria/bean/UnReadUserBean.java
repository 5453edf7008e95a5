/*
 * Serializable holder of a public, mutable list of user entries, each exposing its fields
 * directly.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnReadUserBean implements Serializable {

    /**
     * Initialized empty, so it is non-null unless reassigned.
     */
    public List<ListEntity> list = new ArrayList<>();


    public static class ListEntity implements Serializable {
        public int age;
        public String avatar;
        public String cityName;
        public int gender;
        public String nickname;
        public int uid;

    }


}
