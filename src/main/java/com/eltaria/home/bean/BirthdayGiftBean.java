/*
 * Groups birthday users and gifts under a mark string. covertGift turns a raw gift record into the
 * shared com.eltaria.bean.Gift type, and covertUsers turns user records into UserSimple.
 */
package com.eltaria.home.bean;

import com.eltaria.bean.UserSimple;

import java.util.ArrayList;
import java.util.List;

public class BirthdayGiftBean {

    public String mark;
    public List<UserInfo> list;
    public List<Gift> giftList;


    /**
     * Declared inner, not static, so creating an instance needs an enclosing BirthdayGiftBean.
     */
    public class UserInfo {
        public int uid;
        public String nickname;
        public String avatar;
        public String birthday;
        public String zodiac;
        public int tag;
    }

    public class Gift {

        public String id;
        public String name;
        public String icon;
        public String message;
        public String zodiac;
        public int money;
        public int charm;
        public String text;
        public String animation;
        public String mp4Cartoon;
        public int number;
        public String tag;

        /**
         * Copies nine fields into a new com.eltaria.bean.Gift; zodiac, text and tag are not
         * carried over.
         */
        public com.eltaria.bean.Gift covertGift() {
            com.eltaria.bean.Gift gift = new com.eltaria.bean.Gift();
            gift.setId(id);
            gift.setName(name);
            gift.setIcon(icon);
            gift.setAnimation(animation);
            gift.setMp4Cartoon(mp4Cartoon);
            gift.setNumber(number);
            gift.setMoney(money);
            gift.setMessage(message);
            gift.setCharm(charm);

            return gift;
        }
    }

    /**
     * Builds a new list with one UserSimple per entry and copies only uid, nickname and avatar. A
     * null list throws NullPointerException at the loop, and an empty list yields an empty result.
     */
    public static List<UserSimple> covertUsers(List<UserInfo> list) {
        List<UserSimple> users = new ArrayList<>();
        for (UserInfo u : list) {
            UserSimple user = new UserSimple();
            user.setUid(u.uid);
            user.setNickname(u.nickname);
            user.setAvatar(u.avatar);

            users.add(user);
        }

        return users;
    }
}
