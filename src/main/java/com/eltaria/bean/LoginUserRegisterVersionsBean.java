/*
 * Holds a status code and two per-platform download links, with plain getters and setters. code is
 * 0 and both links are null until set, and nothing here checks code before the links are read.
 */
package com.eltaria.bean;

public class LoginUserRegisterVersionsBean {

    /**
     * androidUrl : android下载链接
     * code : 200
     * iosUrl : ios下载链接
     */

    private String androidUrl;
    private int code;
    private String iosUrl;

    public String getAndroidUrl() {
        return androidUrl;
    }

    public int getCode() {
        return code;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }
}
