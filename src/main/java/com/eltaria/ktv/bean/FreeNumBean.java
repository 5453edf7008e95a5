/*
 * Groups four blocks of counts as public fields. buy, free and vip each pair a num with a type,
 * and show holds separate free counts for users and VIP users.
 */
package com.eltaria.ktv.bean;

public class FreeNumBean {

    public Buy buy;
    public Free free;
    public Show show;
    public Vip vip;

    public static class Buy {

        public int num;
        public int type;
    }

    public static class Free {

        public int num;
        public int type;
    }

    public static class Show {

        public int user_free_num;
        public int vip_free_num;
    }

    public static class Vip {

        public int num;
        public int type;
    }

}
