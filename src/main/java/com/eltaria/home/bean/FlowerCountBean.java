package com.eltaria.home.bean;

import java.io.Serializable;

/**
 * Flowers the user may still give today (the server's surplusNum, kept as sent, so it can be
 * below 0), with the user the count was fetched for.
 */
public class FlowerCountBean implements Serializable {
    private int num;
    private String uid;
    private String name;

    public FlowerCountBean(int num, String uid, String name) {
        this.num = num;
        this.uid = uid;
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
