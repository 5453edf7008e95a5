/*
 * Holds a daily mystery box payload: a date string, two int time values and a list of gift
 * entries. Each gift entry is a static nested bean with plain accessors and no checks.
 */
package com.eltaria.home.bean;

import java.util.List;

public class DailyMysteryBoxGifBean {

    /**
     * Kept as text and never parsed or compared here.
     */
    private String nowDate;
    /**
     * Stored as given, with no unit conversion or range check.
     */
    private int lifeTime;
    /**
     * The field name already starts with get, so its accessors are getGetTime and setGetTime, and
     * renaming the field means renaming both.
     */
    private int getTime;
    /**
     * Null until setGifts runs; getGifts does not substitute an empty list.
     */
    private List<GiftsBean> gifts;

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public int getLifeTime() {
        return lifeTime;
    }

    public void setLifeTime(int lifeTime) {
        this.lifeTime = lifeTime;
    }

    public int getGetTime() {
        return getTime;
    }

    public void setGetTime(int getTime) {
        this.getTime = getTime;
    }

    public List<GiftsBean> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftsBean> gifts) {
        this.gifts = gifts;
    }

    public static class GiftsBean {

        private String animation;
        /**
         * A String, not an int, so numeric use needs parsing, which fails on non-digit text.
         */
        private String boxNumber;
        private String icon;
        private int id;
        /**
         * Int that defaults to 0 when not set.
         */
        private int money;
        private String moveIcon;
        private String name;

        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public String getBoxNumber() {
            return boxNumber;
        }

        public void setBoxNumber(String boxNumber) {
            this.boxNumber = boxNumber;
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
}
