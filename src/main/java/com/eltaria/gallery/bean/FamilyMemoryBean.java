/*
 * Public-field model with a time section, a recommend list, an other section and a newIcon int.
 * The nested classes are static, so they can be created without an outer instance.
 */
package com.eltaria.gallery.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FamilyMemoryBean {

    public TimeBean time;
    public List<RecommendBean> recommend;
    public OtherBean other;
    public int newIcon;

    public static class TimeBean {
        public int total;
        /**
         * The elements have no declared type, so readers get plain Objects and must cast them.
         */
        public List<?> list;
    }

    public static class RecommendBean implements Serializable{
        public int id;
        public int num;
        public String imgUrl;
        public String name;
        public String newTime;
    }

    public static class OtherBean {
        public int total;
        public List<ListBean> list;

        public static class ListBean {
            public String id;
            public String imgUrl;
            public String name;
            /**
             * Maps the JSON key new, which is a Java keyword, onto newX.
             */
            @SerializedName("new")
            public int newX;
            public String time;
        }
    }
}
