package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class BuyGoldEntity implements Serializable {
    private List<ListBean> list;
    private ActivityConfigBean activityConfig;
    private VipInfoBean vipInfo;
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

    public VipInfoBean getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfoBean vipInfo) {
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
        private GiftInfoBean giftInfo;
        private int isVipType;
        private int wealth;
        private String desc;
        private String anchorDesc;
        private GiftGoodsInfoBean giftGoodsInfo;
        private AvatarDecorationBean avatarDecoration;
        private MessageDecorationBean messageDecoration;
        private ProfileDecorationBean profileDecoration;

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

        public GiftInfoBean getGiftInfo() {
            return giftInfo;
        }

        public void setGiftInfo(GiftInfoBean giftInfo) {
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

        public GiftGoodsInfoBean getGiftGoodsInfo() {
            return giftGoodsInfo;
        }

        public void setGiftGoodsInfo(GiftGoodsInfoBean giftGoodsInfo) {
            this.giftGoodsInfo = giftGoodsInfo;
        }

        public AvatarDecorationBean getAvatarDecoration() {
            return avatarDecoration;
        }

        public void setAvatarDecoration(AvatarDecorationBean avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public MessageDecorationBean getMessageDecoration() {
            return messageDecoration;
        }

        public void setMessageDecoration(MessageDecorationBean messageDecoration) {
            this.messageDecoration = messageDecoration;
        }

        public ProfileDecorationBean getProfileDecoration() {
            return profileDecoration;
        }

        public void setProfileDecoration(ProfileDecorationBean profileDecoration) {
            this.profileDecoration = profileDecoration;
        }

        public static class GiftInfoBean implements Serializable {
            private String icon;
            private String name;
            private int number;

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

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }

        public static class GiftGoodsInfoBean implements Serializable {
            private String name;
            private String icon;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }

        public static class AvatarDecorationBean implements Serializable {
            private String name;
            private String icon;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }

        public static class MessageDecorationBean implements Serializable {
            private String name;
            private String icon;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }

        public static class ProfileDecorationBean implements Serializable {
            private String name;
            private String icon;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }

    public static class ActivityConfigBean implements Serializable {
        private String pay_color;
        private int id;
        private String img;

        public String getPay_color() {
            return pay_color;
        }

        public void setPay_color(String pay_color) {
            this.pay_color = pay_color;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    public static class VipInfoBean implements Serializable {
        private boolean vip;
        private int vipLevel;

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }
    }
}
