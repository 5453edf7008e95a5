package com.eltaria.found.entity;

import java.io.Serializable;

/**
 * Where the sign-in award leads: type 1 or 2 opens baseUrl after taking the coins, type 3 takes the coins only.
 */
public class SingAwardJumpTypeBean implements Serializable {
    private int id;
    private int type;
    private String baseUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
