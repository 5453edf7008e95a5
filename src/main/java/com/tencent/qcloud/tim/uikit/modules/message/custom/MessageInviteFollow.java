/*
 * Serializable holder for a follow or call prompt: content text, a callType code, and isFans and
 * gender values that default to 0.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageInviteFollow implements Serializable {
    private String content;
    //1关注惊喜 2送出红包 3 置顶消息
    private int callType;
    //佳人宴会用到
    private int isFans = 0;
    private int gender = 0;

    /**
     * The only constructor. msgType is stored as callType and genderTag as gender, so the argument
     * names differ from the fields. content stays null until setContent is called.
     */
    public MessageInviteFollow(int msgType, int isFans, int genderTag) {
        this.callType = msgType;
        this.isFans = isFans;
        this.gender = genderTag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getIsFans() {
        return isFans;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
