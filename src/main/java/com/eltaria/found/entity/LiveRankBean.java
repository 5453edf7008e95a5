/*
 * Serializable ranking result holding one Mybean entry and a list of Listbean entries; the two
 * nested types declare identical fields but stay distinct classes.
 */
package com.eltaria.found.entity;

import java.io.Serializable;
import java.util.List;

public class LiveRankBean implements Serializable {
    public Mybean my;
    public List<Listbean> list;

    public static  class Listbean implements Serializable{
        /**
         * Boxed Integer fields may be null; unboxing one into an int throws NullPointerException.
         */
        public Integer ranking;
        public Integer charm_num;
        public Integer uid;
        public String nickname;
        public String avatar;
        public String sta_date;

    }

    public static  class Mybean implements Serializable {
        public Integer ranking;
        public Integer charm_num;
        public Integer uid;
        public String nickname;
        public String avatar;
        public String sta_date;

    }
}
