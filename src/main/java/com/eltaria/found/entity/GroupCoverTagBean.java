package com.eltaria.found.entity;

/**
 * Holds ten int values, each with one getter, one setter and no other logic, so every value reads
 * 0 until it is set. The fields are declared in three places, with dayBonusPoint, dayGift and
 * dayGame after the accessors that use them.
 */
public class GroupCoverTagBean {
    private int dayBonus;
    private int dayBox;
    private int townsman;
    private int city;
    private int weekBoy;
    private int weekGirl;
    private int weekActive;

    public int getDayBonus() {
        return dayBonus;
    }

    public void setDayBonus(int dayBonus) {
        this.dayBonus = dayBonus;
    }

    /**
     * dayBonusPoint is a separate field from dayBonus; setting one does not change the other.
     */
    public int getDayBonusPoint() {
        return dayBonusPoint;
    }

    public void setDayBonusPoint(int dayBonusPoint) {
        this.dayBonusPoint = dayBonusPoint;
    }

    private int dayBonusPoint;

    public int getDayBox() {
        return dayBox;
    }

    public void setDayBox(int dayBox) {
        this.dayBox = dayBox;
    }

    public int getTownsman() {
        return townsman;
    }

    public void setTownsman(int townsman) {
        this.townsman = townsman;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    /**
     * weekBoy and weekGirl are stored separately, and no total is computed here, so a caller that
     * needs both adds them itself.
     */
    public int getWeekBoy() {
        return weekBoy;
    }

    public void setWeekBoy(int weekBoy) {
        this.weekBoy = weekBoy;
    }

    public int getWeekGirl() {
        return weekGirl;
    }

    public void setWeekGirl(int weekGirl) {
        this.weekGirl = weekGirl;
    }



    public int getWeekActive() {
        return weekActive;
    }

    public void setWeekActive(int weekActive) {
        this.weekActive = weekActive;
    }

    public int getDayGift() {
        return dayGift;
    }

    public void setDayGift(int dayGift) {
        this.dayGift = dayGift;
    }

    private int dayGift;

    public int getDayGame() {
        return dayGame;
    }

    public void setDayGame(int dayGame) {
        this.dayGame = dayGame;
    }

    private int dayGame;
}
