/*
 * Carries one activity banner: a cover image URL, a jump type with its jump URL, and two int keys.
 * Each value is stored and returned as given through plain getters and setters.
 */
package com.eltaria.home.bean;

public class ActivityBannerBean {

    private String coverUrl;
    /**
     * Int code read alongside jumpUrl; nothing in this class checks its value, so any int,
     * including the default 0, is accepted.
     */
    private int jumpType;
    private String jumpUrl;
    private int id;
    private int bid;

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
