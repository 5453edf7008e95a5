/*
 * Holds the recharge-centre activity slot: a banner type, a rank type, several URLs and images,
 * and the user's own value, with plain accessors and no logic.
 */
package com.eltaria.bean;

/**
 * 充值有礼：充值中心活动位
 */
public class RechargeActivityBean {

    /**
     * bannerType : 0-关闭 1-正常 2-秒变活动
     * rankType : 1-魅力榜 2-贵族榜
     * activityUrl : 活动url
     * activityConfigImg : 屏蔽金币值后，替换掉首充页的充值金额部分
     * myPresence : 用户自身当前魅力值
     * rankUrl : 榜单链接
     * topRankAvatar : 第一名头像。
     */

    private int bannerType = 0;
    /**
     * Although the listed rank types are numbers, this field is a String, so comparisons must be
     * against "1" or "2", not the ints 1 and 2.
     */
    private String rankType;
    private String activityUrl;
    private String activityConfigImg;
    /**
     * An int, unlike rankType; nothing here bounds it.
     */
    private int myPresence;
    private String rankUrl;
    private String topRankAvatar;

    /**
     * An instance whose banner type is never set reports 0, the initial value given to the field.
     */
    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getActivityConfigImg() {
        return activityConfigImg;
    }

    public void setActivityConfigImg(String activityConfigImg) {
        this.activityConfigImg = activityConfigImg;
    }

    public int getMyPresence() {
        return myPresence;
    }

    public void setMyPresence(int myPresence) {
        this.myPresence = myPresence;
    }

    public String getRankUrl() {
        return rankUrl;
    }

    public void setRankUrl(String rankUrl) {
        this.rankUrl = rankUrl;
    }

    public String getTopRankAvatar() {
        return topRankAvatar;
    }

    public void setTopRankAvatar(String topRankAvatar) {
        this.topRankAvatar = topRankAvatar;
    }
}
