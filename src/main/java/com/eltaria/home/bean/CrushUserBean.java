/*
 * Pairs one gift record with a list of user entries. Both are static nested beans with plain
 * accessors and no logic, and neither is created by default.
 */
package com.eltaria.home.bean;

import java.util.List;

/**
 * 谁对我心动
 */
public class CrushUserBean {


    /**
     * Null until setGift runs; getGift hands back that null.
     */
    private GiftBean gift;
    /**
     * Null until setList runs, so iterating getList() without a check throws NullPointerException
     * when the list was never set.
     */
    private List<ListBean> list;

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Gift fields are stored as given; charm and money are ints that default to 0. id is an int
     * here, unlike the String id in BirthdayGiftBean.Gift, so values move between the two only
     * with a conversion.
     */
    public static class GiftBean {

        private String animation;
        private int charm;
        private String icon;
        private int id;
        private String message;
        private int money;
        /**
         * Kept beside icon and animation as a separate string; no accessor falls back from one to
         * another.
         */
        private String moveIcon;
        private String name;

        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public int getCharm() {
            return charm;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getMoveIcon() {
            return moveIcon;
        }

        public void setMoveIcon(String moveIcon) {
            this.moveIcon = moveIcon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One user row; age, isOnline and uid are ints that default to 0, so an unset value cannot be
     * told apart from a real 0.
     */
    public static class ListBean {

        private int age;
        private String avatar;
        private String cityName;
        /**
         * An int code, not a boolean; this class never maps it to true or false.
         */
        private int isOnline;
        private String nickname;
        /**
         * Plain int with no range check.
         */
        private int uid;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(int isOnline) {
            this.isOnline = isOnline;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
