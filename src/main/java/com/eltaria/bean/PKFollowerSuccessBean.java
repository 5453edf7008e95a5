/*
 * Holds two user records side by side, each an avatar, uid and nickname, one set prefixed win and
 * one prefixed other, plus an int status. Nothing here relates status to either side or checks
 * that winUid differs from otherUid; every field is set and read on its own.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class PKFollowerSuccessBean implements Serializable {
    private String winAvatar;
    private int winUid;
    private String winNickname;
    private String otherAvatar;
    private int otherUid;
    private String otherNickname;
    /**
     * status is a bare int; an unset instance reports 0.
     */
    private int status;


    public String getOtherAvatar() {
        return otherAvatar;
    }

    public void setOtherAvatar(String otherAvatar) {
        this.otherAvatar = otherAvatar;
    }

    public String getOtherNickname() {
        return otherNickname;
    }

    public void setOtherNickname(String otherNickname) {
        this.otherNickname = otherNickname;
    }

    public int getOtherUid() {
        return otherUid;
    }

    public void setOtherUid(int otherUid) {
        this.otherUid = otherUid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWinAvatar() {
        return winAvatar;
    }

    public void setWinAvatar(String winAvatar) {
        this.winAvatar = winAvatar;
    }

    public String getWinNickname() {
        return winNickname;
    }

    public void setWinNickname(String winNickname) {
        this.winNickname = winNickname;
    }

    public int getWinUid() {
        return winUid;
    }

    public void setWinUid(int winUid) {
        this.winUid = winUid;
    }
}
