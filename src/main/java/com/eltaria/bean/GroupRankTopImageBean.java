package com.eltaria.bean;

import java.io.Serializable;

public class GroupRankTopImageBean implements Serializable {
    private int type;
    private String avatar;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
