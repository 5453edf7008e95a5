package com.eltaria.bean;

import java.io.Serializable;

/**
 * Quick-access item of the private chat bar that sends the first birthday gift.
 */
public class C2CQuickBirthdayBean implements Serializable {
    private Gift firstGift;

    public Gift getFirstGift() {
        return firstGift;
    }

    public void setFirstGift(Gift firstGift) {
        this.firstGift = firstGift;
    }
}
