/*
 * Carries one reward entry: gift id, name and icon, a number and a status, each behind a plain
 * getter and setter with no checks. It does not implement Serializable, so Java serialization of
 * any object holding one fails unless the field is null.
 */
package com.eltaria.bean;

public class OpenTrunkRewardBean {
    private String giftIcon;
    private int giftId;
    private String giftName;
    private int number;
    private int status;

    public String getGiftIcon() {
        return giftIcon;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getNumber() {
        return number;
    }

    public int getStatus() {
        return status;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
