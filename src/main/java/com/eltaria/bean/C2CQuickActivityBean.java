package com.eltaria.bean;

import java.io.Serializable;

/**
 * Quick-access item of the private chat bar that opens an activity page (jumpUrl).
 */
public class C2CQuickActivityBean implements Serializable {
    private String title;
    private String coverUrl;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
