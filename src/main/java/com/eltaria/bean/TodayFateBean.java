/*
 * Groups an optional gift, a list of users and two int codes, with nested types for the gift, each
 * user and each user's interests. Every one of these types implements Serializable, so a whole
 * object can be written out. The user type is an inner class tied to an enclosing TodayFateBean,
 * while the gift and interest types are static. The classes hold data only: no method reads one
 * field to derive another.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class TodayFateBean implements Serializable {

    /**
     * FateGiftBean implements Serializable, so this object can be serialized whether or not
     * gift is set.
     */
    private FateGiftBean gift;
    /**
     * Java serialization can write this list only if its runtime implementation is itself
     * Serializable, as ArrayList is. The List type alone does not guarantee this.
     */
    private List<TodayFateUserBean> list;
    /**
     * todayFateAB and type are stored as given; their accepted values are not checked here.
     */
    private int todayFateAB;
    private int type;

    public FateGiftBean getGift() {
        return gift;
    }

    public List<TodayFateUserBean> getList() {
        return list;
    }

    public int getTodayFateAB() {
        return todayFateAB;
    }

    public int getType() {
        return type;
    }

    public void setGift(FateGiftBean gift) {
        this.gift = gift;
    }

    public void setList(List<TodayFateUserBean> list) {
        this.list = list;
    }

    public void setTodayFateAB(int todayFateAB) {
        this.todayFateAB = todayFateAB;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static nested, so it can be created without a TodayFateBean instance.
     */
    public static class FateGiftBean implements Serializable {
        private int charm;
        private String icon;
        private int id;
        private String message;
        /**
         * money and charm are separate ints; nothing here derives one from the other.
         */
        private int money;
        private String moveIcon;
        private String name;

        public int getCharm() {
            return charm;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public int getMoney() {
            return money;
        }

        public String getMoveIcon() {
            return moveIcon;
        }

        public String getName() {
            return name;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setMoveIcon(String moveIcon) {
            this.moveIcon = moveIcon;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Not static: each instance holds a hidden reference to an enclosing TodayFateBean. Code
     * outside the class must therefore create it as outer.new TodayFateUserBean(). Serializing one
     * user also serializes that enclosing object, including its gift and its whole list.
     */
    public class TodayFateUserBean implements Serializable {
        private String avatar;
        private int fans;
        private String from;
        /**
         * Null until setInterest is called. The setter keeps the caller's list reference.
         */
        private List<InterestBean> interest;
        private int isPopularity;
        /**
         * isPopularity and is_new are ints rather than booleans, so callers test them by value.
         * Nothing here limits them to 0 or 1.
         */
        private int is_new;
        private String nickname;
        /**
         * Defaults to false and, unlike the other fields, has an is-prefixed getter. It is the
         * only boolean state on a user.
         */
        private boolean select;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public int getFans() {
            return fans;
        }

        public String getFrom() {
            return from;
        }

        public List<InterestBean> getInterest() {
            return interest;
        }

        public int getIsPopularity() {
            return isPopularity;
        }

        public int getIs_new() {
            return is_new;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

        public boolean isSelect() {
            return select;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setInterest(List<InterestBean> interest) {
            this.interest = interest;
        }

        public void setIsPopularity(int isPopularity) {
            this.isPopularity = isPopularity;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }


    }

    /**
     * Static nested and Serializable, so interests serialize together with their user without
     * pulling in an outer instance.
     */
    public static class InterestBean implements Serializable{
        private String bgimage;
        private String color;
        private String icon;
        private int id;
        private String name;

        public String getBgimage() {
            return bgimage;
        }

        public String getColor() {
            return color;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setBgimage(String bgimage) {
            this.bgimage = bgimage;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
