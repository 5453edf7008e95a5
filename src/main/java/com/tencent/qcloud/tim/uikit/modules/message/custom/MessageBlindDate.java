package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * Payload of a blind-date profile card.
 */
public class MessageBlindDate implements Serializable {

    private String blindId;
    private String blindName;
    private String avatar;
    private String gender;
    private String birthday;
    private String height;

    public void setBlindId(String blindId) {
        this.blindId = blindId;
    }

    public void setBlindName(String blindName) {
        this.blindName = blindName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
