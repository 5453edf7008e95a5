/*
 * Serializable holder for a message text plus the at-prefixed details attached to it: a gid, one
 * atUid with its nickname and gender, a list of UserInfoBean, a number and a message id. Each
 * field sits behind a plain getter and setter with no logic.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class WelcomeNewPeopleBean implements Serializable {

    /**
     * msg and atNickname start as empty strings, so their getters return empty rather than null
     * until set; the setters can still store null.
     */
    private String msg = "";

    private int atGender;
    private String gid;
    private String atUid;
    private String atNickname = "";
    /**
     * Stored as the reference passed in; atNumber is a separate field and is not kept equal to
     * this list's size.
     */
    private List<UserInfoBean> atList;
    private int atNumber;

    private long atMessageId;

    public int getAtGender() {
        return atGender;
    }

    public List<UserInfoBean> getAtList() {
        return atList;
    }

    public long getAtMessageId() {
        return atMessageId;
    }

    public String getAtNickname() {
        return atNickname;
    }

    public int getAtNumber() {
        return atNumber;
    }

    public String getAtUid() {
        return atUid;
    }

    public String getGid() {
        return gid;
    }

    public String getMsg() {
        return msg;
    }

    public void setAtGender(int atGender) {
        this.atGender = atGender;
    }

    public void setAtList(List<UserInfoBean> atList) {
        this.atList = atList;
    }

    public void setAtMessageId(long atMessageId) {
        this.atMessageId = atMessageId;
    }

    public void setAtNickname(String atNickname) {
        this.atNickname = atNickname;
    }

    public void setAtNumber(int atNumber) {
        this.atNumber = atNumber;
    }

    public void setAtUid(String atUid) {
        this.atUid = atUid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
