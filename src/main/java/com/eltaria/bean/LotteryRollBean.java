package com.eltaria.bean;

import java.io.Serializable;

/**
 * One line of the scratch-card winners roll: who won and what.
 */
public class LotteryRollBean implements Serializable {
    private String nickname;
    private String avatar;
    private String desc;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
