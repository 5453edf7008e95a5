package com.eltaria.island.bean;

import java.io.Serializable;

/**
 * One record of a member leaving a group: who, when (quitTime in seconds), and who removed them (doNickname, empty when they left themselves) or the reason (remark).
 */
public class GroupQuitListBean implements Serializable {
    private String nickname;
    private String avatar;
    private long quitTime;
    private String doNickname;
    private String remark;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getQuitTime() {
        return quitTime;
    }

    public void setQuitTime(long quitTime) {
        this.quitTime = quitTime;
    }

    public String getDoNickname() {
        return doNickname;
    }

    public void setDoNickname(String doNickname) {
        this.doNickname = doNickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
