/*
 * Data bean for one chat line and its sender, with a plain getter and setter for each field.
 * Besides the text it carries the sender's role, small icon, gender, VIP and fan-group data, an
 * optional mention target and a message type. No setter checks its input; numeric fields default
 * to 0 and strings to null.
 */
package com.eltaria.liveoperation;

public class ChatUserBean {
    private String role;
    private String minIcon;
    private String content;
    private String atUid;
    private int isVip;
    private int gender;
    private String type;//消息类型，例如 点赞、文字、礼物等
    private String atNickname;
    private String fandomName;
    private int fandomLevel;//粉丝等级
    private int vipLevel;
    private String setFandomName;
    private int tycoonIdentity;
    private int watchCan;

    /**
     * Sets only the text; every other field keeps its default, so getType() returns null until
     * setType is called.
     */
    public ChatUserBean(String content) {
        this.content = content;
    }

    /**
     * roleId is stored as text, so 3 becomes "3" and getRole() returns that string; the type,
     * mention and fan-group fields stay unset.
     */
    public ChatUserBean(String content, int isVip, int roleId, int gender, String minIcon) {
        this.content = content;
        this.isVip = isVip;
        this.role = String.valueOf(roleId);
        this.gender = gender;
        this.minIcon = minIcon;
    }

    /**
     * Leaves every field at its default, for callers that fill the bean through setters.
     */
    public ChatUserBean() {
    }

    public String getRole() {
        return role;
    }

    public String getMinIcon() {
        return minIcon;
    }

    public String getContent() {
        return content;
    }

    public String getAtUid() {
        return atUid;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getGender() {
        return gender;
    }

    public String getType() {
        return type;
    }

    public String getAtNickname() {
        return atNickname;
    }

    public String getFandomName() {
        return fandomName;
    }

    public int getFandomLevel() {
        return fandomLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getSetFandomName() {
        return setFandomName;
    }

    public int getTycoonIdentity() {
        return tycoonIdentity;
    }

    public int getWatchCan() {
        return watchCan;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setMinIcon(String minIcon) {
        this.minIcon = minIcon;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAtUid(String atUid) {
        this.atUid = atUid;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAtNickname(String atNickname) {
        this.atNickname = atNickname;
    }

    public void setFandomName(String fandomName) {
        this.fandomName = fandomName;
    }

    public void setFandomLevel(int fandomLevel) {
        this.fandomLevel = fandomLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * setFandomName and setSetFandomName write separate fields, and neither one updates the other.
     */
    public void setSetFandomName(String setFandomName) {
        this.setFandomName = setFandomName;
    }

    public void setTycoonIdentity(int tycoonIdentity) {
        this.tycoonIdentity = tycoonIdentity;
    }

    public void setWatchCan(int watchCan) {
        this.watchCan = watchCan;
    }
}
