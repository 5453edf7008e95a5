/*
 * Flat bean pairing a user's avatar, nickname and uid with three int values, days, logId and
 * walkNum, all exposed through unchecked getter and setter pairs.
 */
package com.eltaria.found.entity;

public class MessageStepBean {

    private String avatar;
    /**
     * Primitive ints, so an unset days, logId, uid or walkNum reads as 0, which cannot be told
     * apart from a real zero.
     */
    private int days;
    private int logId;
    private String nickname;
    private int uid;
    private int walkNum;

    public String getAvatar() {
        return avatar;
    }

    public int getDays() {
        return days;
    }

    public int getLogId() {
        return logId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUid() {
        return uid;
    }

    public int getWalkNum() {
        return walkNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWalkNum(int walkNum) {
        this.walkNum = walkNum;
    }
}
