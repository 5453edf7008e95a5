package com.tencent.bean;

import java.io.Serializable;

/**
 * A user on the block list.
 */
public class BlackUserBean implements Serializable {

    private String uid;
    private String nickname;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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
}
