package com.eltaria.bean;

import java.io.Serializable;

public class C2CQuickActivityBean implements Serializable {
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
