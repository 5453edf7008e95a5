package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class BlindBoxHomeBean implements Serializable {
    private List<ListBean> list;
    private long points;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public static class ListBean implements Serializable {
        private int id;
        private String text;
        private String name;
        private String h5;
        private List<ListBean.GiftIdsBean> giftIds;
        private long startTime;
        private long endTime;
        private long onePrice;
        private long tenPrice;
        private String icon;
        private String tabCheckedIcon;
        private String tabUncheckedIcon;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getH5() {
            return h5;
        }

        public void setH5(String h5) {
            this.h5 = h5;
        }

        public List<ListBean.GiftIdsBean> getGiftIds() {
            return giftIds;
        }

        public void setGiftIds(List<ListBean.GiftIdsBean> giftIds) {
            this.giftIds = giftIds;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getOnePrice() {
            return onePrice;
        }

        public void setOnePrice(long onePrice) {
            this.onePrice = onePrice;
        }

        public long getTenPrice() {
            return tenPrice;
        }

        public void setTenPrice(long tenPrice) {
            this.tenPrice = tenPrice;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTabCheckedIcon() {
            return tabCheckedIcon;
        }

        public void setTabCheckedIcon(String tabCheckedIcon) {
            this.tabCheckedIcon = tabCheckedIcon;
        }

        public String getTabUncheckedIcon() {
            return tabUncheckedIcon;
        }

        public void setTabUncheckedIcon(String tabUncheckedIcon) {
            this.tabUncheckedIcon = tabUncheckedIcon;
        }

        public static class GiftIdsBean implements Serializable {
            private String icon;
            private String name;
            private int money;
            private int power;
            private String animation;
            private String mp4Cartoon;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getMoney() {
                return money;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public int getPower() {
                return power;
            }

            public void setPower(int power) {
                this.power = power;
            }

            public String getAnimation() {
                return animation;
            }

            public void setAnimation(String animation) {
                this.animation = animation;
            }

            public String getMp4Cartoon() {
                return mp4Cartoon;
            }

            public void setMp4Cartoon(String mp4Cartoon) {
                this.mp4Cartoon = mp4Cartoon;
            }
        }
    }
}
