package com.eltaria.bean;

import java.io.Serializable;

public class C2CQuickBirthdayBean implements Serializable {
    private Gift firstGift;

    public Gift getFirstGift() {
        return firstGift;
    }

    public void setFirstGift(Gift firstGift) {
        this.firstGift = firstGift;
    }
}
