/*
 * Serializable wish detail: the wish record, the users who contributed and the wished gifts.
 * WishGift extends Gift and adds the target count, the current count and a top contributor, so
 * gift data and progress travel in one object.
 */
package com.eltaria.live.bean;

import com.eltaria.bean.Gift;

import java.io.Serializable;
import java.util.List;

public class LiveWishDetailBean implements Serializable {

    /**
     * wish : {"id":33,"uid":100008,"live_id":5303,"total_value":398,"status":1,"participant_count":4,"is_carry":0,"created_at":"2020-12-18 02:45:50","updated_at":"0000-00-00 00:00:00"}
     * gifts : [{"id":1,"num":1,"currentCount":0},{"id":7,"num":4,"currentCount":4}]
     * users : [{"uid":10001,"nickname":"user1","avatar":"http://test-cdn.example/avatar/user1.jpg","score":"388"},{"uid":10004,"nickname":"user4","avatar":"http://test-cdn.example/avatar/user4.jpg","score":"6"},{"uid":10003,"nickname":"user3","avatar":"http://test-cdn.example/avatar/user3.jpg","score":"4"}]
     */

    public Wish wish;
    public List<WishUser> users;
    public List<WishGift> gifts;

    public static class Wish implements Serializable{
        public int id;
        public int uid;
        /**
         * Snake_case names match the JSON keys directly, such as live_id and total_value.
         */
        public int live_id;
        public int total_value;
        //0->未接受，1->已接受，2->已完成，3->已取消
        public int status;
        public int participant_count;
        public int is_carry; // 0无 1有
        public String created_at;
        public String updated_at;
    }

    public static class WishUser implements Serializable {
        public int uid;
        public String nickname;
        public String avatar;
        /**
         * Score is a string because the sample sends quoted values such as "388".
         */
        public String score;
    }

    public static class WishGift extends Gift {
        public int num;
        /**
         * Progress toward num; in the sample gift 7 has num 4 and currentCount 4, while gift 1 has
         * num 1 and currentCount 0.
         */
        public int currentCount;
        public WishUser topUser;
    }
}
