package com.eltaria.matchmaking.bean;

import java.io.Serializable;
import java.util.List;

public class BuyBlindExposureBean implements Serializable {
    private List<ListBean> list;
    private List<BuyInfoBean> buyInfo;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<BuyInfoBean> getBuyInfo() {
        return buyInfo;
    }

    public void setBuyInfo(List<BuyInfoBean> buyInfo) {
        this.buyInfo = buyInfo;
    }

    public static class BuyInfoBean implements Serializable {
        private String text;
        private long coin;
        private int day;
        private int id;
        private boolean selected;

        public BuyInfoBean() {
        }

        public BuyInfoBean(int id, int day, long coin, String text) {
            this.id = id;
            this.day = day;
            this.coin = coin;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public long getCoin() {
            return coin;
        }

        public void setCoin(long coin) {
            this.coin = coin;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class ListBean implements Serializable {
        private String nickname;
        private int dayNum;
        private int contactNum;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getDayNum() {
            return dayNum;
        }

        public void setDayNum(int dayNum) {
            this.dayNum = dayNum;
        }

        public int getContactNum() {
            return contactNum;
        }

        public void setContactNum(int contactNum) {
            this.contactNum = contactNum;
        }
    }
}
