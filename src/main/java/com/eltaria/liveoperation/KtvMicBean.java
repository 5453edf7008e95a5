/*
 * Holds one mic seat's state as plain fields with getters and setters and no logic. number,
 * openStatus and voiceStatus are raw ints whose meanings are set by the code that fills and reads
 * the bean, and avatar and nickname describe the seat's occupant.
 */
package com.eltaria.liveoperation;

public class KtvMicBean {
    private String avatar;
    private String nickname;
    private int number;       //麦位号码
    private int openStatus;   //麦位状态
    private int voiceStatus;  //是否说话
    private String uid;       //麦位用户id

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNumber() {
        return number;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public String getUid() {
        return uid;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }
}
