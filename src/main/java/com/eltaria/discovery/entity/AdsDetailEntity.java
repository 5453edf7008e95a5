/*
 * Holds ad details as plain public fields with no logic: the text content, a stop flag, the users
 * with uid, avatar and private flag, a gift with an icon path, and a people count. In the sample,
 * peopleNumber is 4 while five users are listed, so the count is kept separately and not taken
 * from the list size.
 */
package com.eltaria.discovery.entity;

import java.util.List;

/**
 * 功  能：广告信息
 * <p>
 */
public class AdsDetailEntity {


    /**
     * content :
     * users : [{"uid":1,"avatar":"/icon/android/default_header_icon.png","isPrivate":1},{"uid":2,"avatar":"/icon/android/default_header_icon.png","isPrivate":0},{"uid":3,"avatar":"/icon/android/default_header_icon.png","isPrivate":0},{"uid":4,"avatar":"/icon/android/default_header_icon.png","isPrivate":0},{"uid":5,"avatar":"/icon/android/default_header_icon.png","isPrivate":0}]
     * gift : {"icon":"/icon/android/default_header_icon.png"}
     * peopleNumber : 4
     * isStop : 0
     */

    public int profileAd;
    public int isStop;
    public String content;
    public List<Usersbean> users;
    public Giftbean gift;
    public int peopleNumber;

    public static class Giftbean {
        /**
         * icon : /icon/android/default_header_icon.png
         */

        public String icon;
    }

    /**
     * isPrivate is an int flag, 0 or 1 in the sample.
     */
    public static class Usersbean {
        /**
         * uid : 1
         * avatar : /icon/android/default_header_icon.png
         * isPrivate : 1
         */

        public int uid;
        public String avatar;
        public int isPrivate;
    }
}
