package com.eltaria.familybook.entity;

import java.io.Serializable;

public class PublishEntity implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
