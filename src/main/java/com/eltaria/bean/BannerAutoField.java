/*
 * Holds one banner entry: cover image and title, start and end times, two type codes, a nested
 * user summary, an id, a base address and a cover type. Every field has a plain getter and setter.
 * isAd starts true, so a new instance counts as an ad until setIsAd(false) is called.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class BannerAutoField implements Serializable {

    private String coverUrl;
    private String title;
    private long startTime;
    private long endTime;
    private int type;
    private int webType;
    private UserBean user;
    private String id;
    private String baseUrl;
    /**
     * Reached only through getFiledType and setFiledType, which read and write this field under a
     * different name.
     */
    private int coverType;
    private boolean isAd = true;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns coverType; no getter carries the field's own name.
     */
    public int getFiledType() {
        return coverType;
    }

    public String getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public UserBean getUser() {
        return user;
    }

    public int getWebType() {
        return webType;
    }

    /**
     * The is prefix appears twice in this name, so callers use isIsAd().
     */
    public boolean isIsAd() {
        return isAd;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFiledType(int coverType) {
        this.coverType = coverType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setWebType(int webType) {
        this.webType = webType;
    }

    /**
     * Summary of the user attached to a banner: a gender code, a nickname and a uid held as a
     * string.
     */
    public static class UserBean implements Serializable{
        private int gender;
        private String nickname;
        private String uid;


        public int getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

}
