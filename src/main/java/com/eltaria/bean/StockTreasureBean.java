/*
 * Carries a list of entries. Each entry bundles a seller uid and nickname with gift fields (id,
 * name, icon, animation strings, count, charm), plus points and a message. The classes only store
 * values: no method reads one field to compute another, and no value is checked on set.
 */
package com.eltaria.bean;

import java.util.List;

public class StockTreasureBean {
    /**
     * Null until setLists runs. The setter keeps the given list reference rather than a copy.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private int id;
        /**
         * points is a long, while every other numeric field here is an int. Values beyond the int
         * range therefore fit only here, and narrowing points to int on read would truncate them.
         */
        private long points;
        /**
         * sell_uid and the other snake_case fields keep their names as they stand. Their getters
         * and setters use the same spelling, such as getSell_uid.
         */
        private int sell_uid;
        private String sell_nickname;
        private String gift_name;
        private int gift_id;
        /**
         * number is stored as given. Nothing multiplies it by points or charm, so any total must
         * be computed by the caller.
         */
        private int number;
        private String move_icon;
        private String animation;
        private String gift_icon;
        private String msg;
        private int charm;

        public int getId() {
            return id;
        }

        public long getPoints() {
            return points;
        }

        public int getSell_uid() {
            return sell_uid;
        }

        public String getSell_nickname() {
            return sell_nickname;
        }

        public String getGift_name() {
            return gift_name;
        }

        public int getGift_id() {
            return gift_id;
        }

        public int getNumber() {
            return number;
        }

        public String getMove_icon() {
            return move_icon;
        }

        public String getAnimation() {
            return animation;
        }

        public String getGift_icon() {
            return gift_icon;
        }

        public String getMsg() {
            return msg;
        }

        public int getCharm() {
            return charm;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPoints(long points) {
            this.points = points;
        }

        public void setSell_uid(int sell_uid) {
            this.sell_uid = sell_uid;
        }

        public void setSell_nickname(String sell_nickname) {
            this.sell_nickname = sell_nickname;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public void setGift_id(int gift_id) {
            this.gift_id = gift_id;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setMove_icon(String move_icon) {
            this.move_icon = move_icon;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public void setGift_icon(String gift_icon) {
            this.gift_icon = gift_icon;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }
    }
}
