package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class BuyGoldEntity implements Serializable {
    private List<ListBean> list;
    private ActivityConfigBean activityConfig;
    private Object vipInfo;
    private long points;
    private RewardBean reward;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public ActivityConfigBean getActivityConfig() {
        return activityConfig;
    }

    public void setActivityConfig(ActivityConfigBean activityConfig) {
        this.activityConfig = activityConfig;
    }

    public Object getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(Object vipInfo) {
        this.vipInfo = vipInfo;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public RewardBean getReward() {
        return reward;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }

    public static class ListBean implements Serializable {
        private boolean selected;
        private int discount;
        private int isFirst;
        private int money;
        private int originalMoney;
        private int isContinuous;
        private int type;
        private int vipLength;
        private String title;
        private String points;
        private Object giftInfo;
        private int isVipType;
        private int wealth;
        private String desc;
        private String anchorDesc;
        private Object giftGoodsInfo;
        private Object avatarDecoration;
        private Object messageDecoration;
        private Object profileDecoration;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public int getIsFirst() {
            return isFirst;
        }

        public void setIsFirst(int isFirst) {
            this.isFirst = isFirst;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getOriginalMoney() {
            return originalMoney;
        }

        public void setOriginalMoney(int originalMoney) {
            this.originalMoney = originalMoney;
        }

        public int getIsContinuous() {
            return isContinuous;
        }

        public void setIsContinuous(int isContinuous) {
            this.isContinuous = isContinuous;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getVipLength() {
            return vipLength;
        }

        public void setVipLength(int vipLength) {
            this.vipLength = vipLength;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public Object getGiftInfo() {
            return giftInfo;
        }

        public void setGiftInfo(Object giftInfo) {
            this.giftInfo = giftInfo;
        }

        public int getIsVipType() {
            return isVipType;
        }

        public void setIsVipType(int isVipType) {
            this.isVipType = isVipType;
        }

        public int getWealth() {
            return wealth;
        }

        public void setWealth(int wealth) {
            this.wealth = wealth;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAnchorDesc() {
            return anchorDesc;
        }

        public void setAnchorDesc(String anchorDesc) {
            this.anchorDesc = anchorDesc;
        }

        public Object getGiftGoodsInfo() {
            return giftGoodsInfo;
        }

        public void setGiftGoodsInfo(Object giftGoodsInfo) {
            this.giftGoodsInfo = giftGoodsInfo;
        }

        public Object getAvatarDecoration() {
            return avatarDecoration;
        }

        public void setAvatarDecoration(Object avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public Object getMessageDecoration() {
            return messageDecoration;
        }

        public void setMessageDecoration(Object messageDecoration) {
            this.messageDecoration = messageDecoration;
        }

        public Object getProfileDecoration() {
            return profileDecoration;
        }

        public void setProfileDecoration(Object profileDecoration) {
            this.profileDecoration = profileDecoration;
        }
    }

    public static class ActivityConfigBean implements Serializable {
        private String pay_color;

        public String getPay_color() {
            return pay_color;
        }

        public void setPay_color(String pay_color) {
            this.pay_color = pay_color;
        }
    }
}
