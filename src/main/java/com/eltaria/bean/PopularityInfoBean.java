/*
 * Holds popularity figures as seven ints: avatarScore, dayNum, three is-prefixed flags and two
 * levels. The flags are ints, not booleans, so any value is accepted and an unset one reads 0.
 */
package com.eltaria.bean;

public class PopularityInfoBean {
    private int avatarScore;
    private int dayNum;
    private int isPopularity;
    private int isRecommend;
    private int isStopPopularity;
    /**
     * level and realLevel are set independently, and neither is derived from the other or from
     * avatarScore, so they can disagree.
     */
    private int level;
    private int realLevel;

    public int getAvatarScore() {
        return avatarScore;
    }

    public void setAvatarScore(int avatarScore) {
        this.avatarScore = avatarScore;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public int getIsPopularity() {
        return isPopularity;
    }

    public void setIsPopularity(int isPopularity) {
        this.isPopularity = isPopularity;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsStopPopularity() {
        return isStopPopularity;
    }

    public void setIsStopPopularity(int isStopPopularity) {
        this.isStopPopularity = isStopPopularity;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRealLevel() {
        return realLevel;
    }

    public void setRealLevel(int realLevel) {
        this.realLevel = realLevel;
    }
}
