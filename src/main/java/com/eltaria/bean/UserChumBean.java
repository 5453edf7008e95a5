/*
 * Serializable record of an avatar string, an int timeDiff and an int uid, stored unchanged
 * through plain accessors; the ints default to 0 and avatar to null.
 */
package com.eltaria.bean;

import java.io.Serializable;

/**
 * 相似聊
 */
public class UserChumBean implements Serializable{
    private String avatar;
    private int timeDiff;
    private int uid;

    public String getAvatar() {
        return avatar;
    }

    public int getTimeDiff() {
        return timeDiff;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTimeDiff(int timeDiff) {
        this.timeDiff = timeDiff;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
