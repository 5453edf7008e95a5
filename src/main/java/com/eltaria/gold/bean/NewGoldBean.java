package com.eltaria.gold.bean;

import java.io.Serializable;
import java.util.List;

public class NewGoldBean implements Serializable {
    private long points;
    private int money;
    private List<GiftsBean> gifts;
    private List<GoodsBean> goods;
    private List<AvatarDecorationBean> avatarDecoration;
    private List<MessageDecorationBean> messageDecoration;
    private List<ProfileDecorationBean> profileDecoration;
    private List<CarDecorationBean> carDecoration;
    private int isNewAvatarDecoration;
    private int isNewMessageDecoration;
    private int isNewProfileDecoration;
    private int isNewDecoration;
    private List<HomeWelcomeDetailsBean> welcomeDecoration;
    private List<HomeCoverDetailsBean> backgroundDecoration;
    private int namePlatRedSpot;
    private int userBgImageSpot;

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public List<GiftsBean> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftsBean> gifts) {
        this.gifts = gifts;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public List<AvatarDecorationBean> getAvatarDecoration() {
        return avatarDecoration;
    }

    public void setAvatarDecoration(List<AvatarDecorationBean> avatarDecoration) {
        this.avatarDecoration = avatarDecoration;
    }

    public List<MessageDecorationBean> getMessageDecoration() {
        return messageDecoration;
    }

    public void setMessageDecoration(List<MessageDecorationBean> messageDecoration) {
        this.messageDecoration = messageDecoration;
    }

    public List<ProfileDecorationBean> getProfileDecoration() {
        return profileDecoration;
    }

    public void setProfileDecoration(List<ProfileDecorationBean> profileDecoration) {
        this.profileDecoration = profileDecoration;
    }

    public List<CarDecorationBean> getCarDecoration() {
        return carDecoration;
    }

    public void setCarDecoration(List<CarDecorationBean> carDecoration) {
        this.carDecoration = carDecoration;
    }

    public int getIsNewAvatarDecoration() {
        return isNewAvatarDecoration;
    }

    public void setIsNewAvatarDecoration(int isNewAvatarDecoration) {
        this.isNewAvatarDecoration = isNewAvatarDecoration;
    }

    public int getIsNewMessageDecoration() {
        return isNewMessageDecoration;
    }

    public void setIsNewMessageDecoration(int isNewMessageDecoration) {
        this.isNewMessageDecoration = isNewMessageDecoration;
    }

    public int getIsNewProfileDecoration() {
        return isNewProfileDecoration;
    }

    public void setIsNewProfileDecoration(int isNewProfileDecoration) {
        this.isNewProfileDecoration = isNewProfileDecoration;
    }

    public int getIsNewDecoration() {
        return isNewDecoration;
    }

    public void setIsNewDecoration(int isNewDecoration) {
        this.isNewDecoration = isNewDecoration;
    }

    public List<HomeWelcomeDetailsBean> getWelcomeDecoration() {
        return welcomeDecoration;
    }

    public void setWelcomeDecoration(List<HomeWelcomeDetailsBean> welcomeDecoration) {
        this.welcomeDecoration = welcomeDecoration;
    }

    public List<HomeCoverDetailsBean> getBackgroundDecoration() {
        return backgroundDecoration;
    }

    public void setBackgroundDecoration(List<HomeCoverDetailsBean> backgroundDecoration) {
        this.backgroundDecoration = backgroundDecoration;
    }

    public int getNamePlatRedSpot() {
        return namePlatRedSpot;
    }

    public void setNamePlatRedSpot(int namePlatRedSpot) {
        this.namePlatRedSpot = namePlatRedSpot;
    }

    public int getUserBgImageSpot() {
        return userBgImageSpot;
    }

    public void setUserBgImageSpot(int userBgImageSpot) {
        this.userBgImageSpot = userBgImageSpot;
    }

    public static class GiftsBean implements Serializable {
        private String name;
        private String icon;
        private int giftType;
        private int upDown;
        private long points;
        private int gender;
        private int id;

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

        public int getGiftType() {
            return giftType;
        }

        public void setGiftType(int giftType) {
            this.giftType = giftType;
        }

        public int getUpDown() {
            return upDown;
        }

        public void setUpDown(int upDown) {
            this.upDown = upDown;
        }

        public long getPoints() {
            return points;
        }

        public void setPoints(long points) {
            this.points = points;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class GoodsBean implements Serializable {
        private String name;
        private String icon;
        private int id;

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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class AvatarDecorationBean implements Serializable {
        private String name;
        private String icon;
        private int ad_free_days;
        private int vip_status;
        private long points;
        private int id;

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

        public int getAd_free_days() {
            return ad_free_days;
        }

        public void setAd_free_days(int ad_free_days) {
            this.ad_free_days = ad_free_days;
        }

        public int getVip_status() {
            return vip_status;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        public long getPoints() {
            return points;
        }

        public void setPoints(long points) {
            this.points = points;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class MessageDecorationBean implements Serializable {
        private String name;
        private String icon;
        private int ad_free_days;
        private int vip_status;
        private long points;
        private int id;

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

        public int getAd_free_days() {
            return ad_free_days;
        }

        public void setAd_free_days(int ad_free_days) {
            this.ad_free_days = ad_free_days;
        }

        public int getVip_status() {
            return vip_status;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        public long getPoints() {
            return points;
        }

        public void setPoints(long points) {
            this.points = points;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class ProfileDecorationBean implements Serializable {
        private String name;
        private String icon;
        private int ad_free_days;
        private int vip_status;
        private long points;
        private int id;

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

        public int getAd_free_days() {
            return ad_free_days;
        }

        public void setAd_free_days(int ad_free_days) {
            this.ad_free_days = ad_free_days;
        }

        public int getVip_status() {
            return vip_status;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        public long getPoints() {
            return points;
        }

        public void setPoints(long points) {
            this.points = points;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class CarDecorationBean implements Serializable {
        private String name;
        private String icon;
        private long points;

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

        public long getPoints() {
            return points;
        }

        public void setPoints(long points) {
            this.points = points;
        }
    }

    public static class HomeWelcomeDetailsBean implements Serializable {
        private String name;
        private String icon;
        private int ad_free_days;
        private int vip_status;
        private long points;
        private int id;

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

        public int getAd_free_days() {
            return ad_free_days;
        }

        public void setAd_free_days(int ad_free_days) {
            this.ad_free_days = ad_free_days;
        }

        public int getVip_status() {
            return vip_status;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        public long getPoints() {
            return points;
        }

        public void setPoints(long points) {
            this.points = points;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class HomeCoverDetailsBean implements Serializable {
        private String name;
        private String icon;
        private int ad_free_days;
        private int vip_status;
        private long points;
        private int id;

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

        public int getAd_free_days() {
            return ad_free_days;
        }

        public void setAd_free_days(int ad_free_days) {
            this.ad_free_days = ad_free_days;
        }

        public int getVip_status() {
            return vip_status;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        public long getPoints() {
            return points;
        }

        public void setPoints(long points) {
            this.points = points;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
