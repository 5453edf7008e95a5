/*
 * Holds a gift icon, a gift title and an int count num through plain accessors with no validation.
 * Unset strings stay null and num stays 0.
 */
package com.eltaria.bean;

public class GoldRechargeInfoBean {

    /**
     * giftIcon :
     * giftTitle :
     * num : 1
     */

    private String giftIcon;
    private String giftTitle;
    private int    num;

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public int getNum() {
        return num;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
