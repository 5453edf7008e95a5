/*
 * Plain holder for a treasure dialog's gift data: an int id, name, price as a long, image URL and
 * error message, each with a getter and setter and no checks, so unset fields stay 0 or null.
 */
package com.eltaria.tim.treasure;

public class TreasureDialogInfoBean {
    private int id;
    private String giftName;
    private long giftMoney;
    private String giftUrl;
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public long getGiftMoney() {
        return giftMoney;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getId() {
        return id;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setGiftMoney(long giftMoney) {
        this.giftMoney = giftMoney;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setId(int id) {
        this.id = id;
    }
}
