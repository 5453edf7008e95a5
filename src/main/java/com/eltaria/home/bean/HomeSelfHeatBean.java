/*
 * Holds twelve numeric fields, with plain getters and setters and no logic between them. The
 * javadoc lists every key with the sample value 0, which is also the Java default for any field
 * that is never set. Values go in and come out unchanged, so any range or meaning checks belong to
 * the callers.
 */
package com.eltaria.home.bean;

public class HomeSelfHeatBean {

    /**
     * level : 0
     * hotScore : 0
     * avatarScore : 0
     * minPromotionScore : 0
     * promotionScore : 0
     * promotionStopTime : 0
     * isHighAvatar : 0
     * isRecommend : 0
     * cityAdcode : 0
     * provinceAdCode : 0
     * birthdayNotice : 0
     * birthdayTypeNotice : 0
     */

    private int level;
    private int hotScore;
    private int avatarScore;
    private int minPromotionScore;
    private int promotionScore;
    /**
     * The only long field; the other eleven are int, so this one can hold values beyond the int
     * limit of about 2.1 billion.
     */
    private long promotionStopTime;
    /**
     * Stored as int rather than boolean, so the accessors are getIsHighAvatar and setIsHighAvatar,
     * and callers compare the number themselves.
     */
    private int isHighAvatar;
    /**
     * Like isHighAvatar, an int exposed through getIsRecommend and setIsRecommend rather than a
     * boolean accessor.
     */
    private int isRecommend;
    /**
     * Its casing differs from provinceAdCode, and each accessor keeps its own field's casing:
     * getCityAdcode versus getProvinceAdCode.
     */
    private int cityAdcode;
    private int provinceAdCode;
    private int birthdayNotice;
    private int birthdayTypeNotice;

    public int getAvatarScore() {
        return avatarScore;
    }

    public int getBirthdayNotice() {
        return birthdayNotice;
    }

    public int getBirthdayTypeNotice() {
        return birthdayTypeNotice;
    }

    public int getCityAdcode() {
        return cityAdcode;
    }

    public int getHotScore() {
        return hotScore;
    }

    public int getIsHighAvatar() {
        return isHighAvatar;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getLevel() {
        return level;
    }

    public int getMinPromotionScore() {
        return minPromotionScore;
    }

    public int getPromotionScore() {
        return promotionScore;
    }

    public long getPromotionStopTime() {
        return promotionStopTime;
    }

    public int getProvinceAdCode() {
        return provinceAdCode;
    }

    public void setAvatarScore(int avatarScore) {
        this.avatarScore = avatarScore;
    }

    public void setBirthdayNotice(int birthdayNotice) {
        this.birthdayNotice = birthdayNotice;
    }

    public void setBirthdayTypeNotice(int birthdayTypeNotice) {
        this.birthdayTypeNotice = birthdayTypeNotice;
    }

    public void setCityAdcode(int cityAdcode) {
        this.cityAdcode = cityAdcode;
    }

    public void setHotScore(int hotScore) {
        this.hotScore = hotScore;
    }

    public void setIsHighAvatar(int isHighAvatar) {
        this.isHighAvatar = isHighAvatar;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMinPromotionScore(int minPromotionScore) {
        this.minPromotionScore = minPromotionScore;
    }

    public void setPromotionScore(int promotionScore) {
        this.promotionScore = promotionScore;
    }

    public void setPromotionStopTime(long promotionStopTime) {
        this.promotionStopTime = promotionStopTime;
    }

    public void setProvinceAdCode(int provinceAdCode) {
        this.provinceAdCode = provinceAdCode;
    }
}
