/*
 * Holds a gift's icon, name and tips string with two int counts, insuranceNum and number, each
 * behind a plain getter and setter. The counts are stored as given, and nothing checks one against
 * the other.
 */
package com.eltaria.bean;

public class PreciousGiftScheduleBean {
    private String giftIcon;
    private String giftName;
    private int insuranceNum;
    private int number;
    private String tips;

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getInsuranceNum() {
        return insuranceNum;
    }

    public void setInsuranceNum(int insuranceNum) {
        this.insuranceNum = insuranceNum;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
