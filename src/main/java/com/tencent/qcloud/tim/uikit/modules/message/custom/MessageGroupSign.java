/*
 * Serializable holder for a group sign-in message, carrying a type code, a nickname, a people
 * count and an active value. It has no logic beyond its accessors.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageGroupSign implements Serializable {
    //1：跳转签到页面 2：跳转追踪奖池页面
    private int type;
    //昵称
    private String nickname;
    //个数
    private int peopleNum;
    //点亮活跃值
    private int activeValue;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The accessor pair is spelled NickName, but it reads and writes the field nickname, so the
     * JSON key stays nickname.
     */
    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getActiveValue() {
        return activeValue;
    }

    public void setActiveValue(int activeValue) {
        this.activeValue = activeValue;
    }
}
