package com.eltaria.discovery.entity;

import java.io.Serializable;

public class UserConcentrateUserBean implements Serializable {
    private String avatar;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
