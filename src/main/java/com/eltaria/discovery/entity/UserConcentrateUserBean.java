package com.eltaria.discovery.entity;

import java.io.Serializable;

public class UserConcentrateUserBean implements Serializable {
    private String avatar;
    private int uid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
