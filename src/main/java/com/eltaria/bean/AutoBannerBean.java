package com.eltaria.bean;

import java.io.Serializable;

public class AutoBannerBean implements Serializable {
    private int coverType;
    private int coverDrawId;
    private String coverUrl;

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public int getCoverDrawId() {
        return coverDrawId;
    }

    public void setCoverDrawId(int coverDrawId) {
        this.coverDrawId = coverDrawId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
