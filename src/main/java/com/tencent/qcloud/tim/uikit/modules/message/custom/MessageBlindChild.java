package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * Payload of a blind-date (matchmaking for a child) card.
 */
public class MessageBlindChild implements Serializable {

    private String blindId;
    private String blindName;
    private String avatar;
    private String gender;
    private String birthday;
    private String height;

    public String getBlindId() {
        return blindId;
    }

    public void setBlindId(String blindId) {
        this.blindId = blindId;
    }

    public String getBlindName() {
        return blindName;
    }

    public void setBlindName(String blindName) {
        this.blindName = blindName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
