package com.eltaria.mine.entity;

import com.eltaria.bean.Gift;

import java.io.Serializable;

public class RescueGiftBean implements Serializable {
    private Gift gift;

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }
}
