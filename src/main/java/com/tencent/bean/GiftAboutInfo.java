/*
 * Holds one gift-related response as plain data: a card part, a list of box entries, a list of
 * Gift objects, three int counters and a next-level part, each nested part being a static class
 * with its own getters and setters. Nothing is computed, and each getter returns exactly what its
 * setter stored, so object fields stay null and number fields stay 0 until set. Lists are handed
 * out as the stored reference, so a caller that edits the list from getBoxData or getList changes
 * this holder too.
 */
package com.tencent.bean;

import com.eltaria.bean.Gift;

import java.util.List;

public class GiftAboutInfo {
    private CardInfoBean cardInfo;
    /**
     * Unlike the decoration getters in GiftDressBean, getBoxData has no null guard, so callers
     * must check for null before iterating when the list was never set.
     */
    private List<BoxDataBean> boxData;
    private List<Gift> list;
    /**
     * money, number and points are independent ints; no setter checks sign or range, and none is
     * derived from the others or from the lists.
     */
    private int money;
    private NextWealthBean nextWealth;
    private int number;
    private int points;

    /**
     * The card part keeps an int status code and a text description side by side; nothing here
     * ties a status value to a description.
     */
    public static class CardInfoBean {
        private int cardStatus;
        private String cardDesc;

        public int getCardStatus() {
            return cardStatus;
        }

        public void setCardStatus(int cardStatus) {
            this.cardStatus = cardStatus;
        }

        public String getCardDesc() {
            return cardDesc;
        }

        public void setCardDesc(String cardDesc) {
            this.cardDesc = cardDesc;
        }
    }

    public static class BoxDataBean {
        private int position;
        /**
         * The underscore field names are mirrored in the accessor names, so unit_price pairs with
         * getUnit_price and setUnit_price; renaming one side breaks that pairing.
         */
        private int unit_price;
        private String name;
        private int box_id;
        private String icon;
        /**
         * unit_price and ten_price are stored separately as ints; ten_price is never computed from
         * unit_price, so whatever value is set is reported as is.
         */
        private int ten_price;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(int unit_price) {
            this.unit_price = unit_price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBox_id() {
            return box_id;
        }

        public void setBox_id(int box_id) {
            this.box_id = box_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getTen_price() {
            return ten_price;
        }

        public void setTen_price(int ten_price) {
            this.ten_price = ten_price;
        }
    }


    public CardInfoBean getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfoBean cardInfo) {
        this.cardInfo = cardInfo;
    }

    public List<BoxDataBean> getBoxData() {
        return boxData;
    }

    public void setBoxData(List<BoxDataBean> boxData) {
        this.boxData = boxData;
    }

    public List<Gift> getList() {
        return list;
    }

    public void setList(List<Gift> list) {
        this.list = list;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public NextWealthBean getNextWealth() {
        return nextWealth;
    }

    public void setNextWealth(NextWealthBean nextWealth) {
        this.nextWealth = nextWealth;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Mixes int ids, level and scale with float min, max and score and several display strings; no
     * code here keeps score between min and max or keeps min below max, so callers comparing them
     * must handle any combination.
     */
    public static class NextWealthBean {
        private int decorationId;
        private String bgImg;
        private float max;
        private int antiKickNum;
        private String enterEffect;
        private String icon;
        private int level;
        private float min;
        private int medalId;
        private int scale;
        private float score;
        private String group;
        private String minIcon;

        public int getDecorationId() {
            return decorationId;
        }

        public void setDecorationId(int decorationId) {
            this.decorationId = decorationId;
        }

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public int getAntiKickNum() {
            return antiKickNum;
        }

        public void setAntiKickNum(int antiKickNum) {
            this.antiKickNum = antiKickNum;
        }

        public String getEnterEffect() {
            return enterEffect;
        }

        public void setEnterEffect(String enterEffect) {
            this.enterEffect = enterEffect;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public int getMedalId() {
            return medalId;
        }

        public void setMedalId(int medalId) {
            this.medalId = medalId;
        }

        public int getScale() {
            return scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getMinIcon() {
            return minIcon;
        }

        public void setMinIcon(String minIcon) {
            this.minIcon = minIcon;
        }
    }
}
