package com.eltaria.h5.entity;

import java.io.Serializable;

/**
 * A WeChat mini program a web page asks to open: its app id and the page path inside it.
 */
public class WxXcx implements Serializable {
    private String appId;
    private String path;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
