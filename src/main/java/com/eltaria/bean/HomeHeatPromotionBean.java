package com.eltaria.bean;

import java.io.Serializable;

public class HomeHeatPromotionBean implements Serializable {
    private String title;
    private long coins;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCoins() {
        return coins;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }
}
