/*
 * Mutable holder for one chat friend entry: user id, nickname, avatar and an expiry timestamp,
 * read and written through plain getters and setters with no checks, so unset fields stay null or
 * 0.
 */
package com.eltaria.home.bean;

public class MatchChatFriendBean {
    private String uid;
    private String nickName;
    private String avatar;
    /**
     * Stored exactly as given; it stays 0 until setExpiredTimeStamp is called.
     */
    private long expiredTimeStamp; //新好友 倒计时的 时间戳

    public String getAvatar() {
        return avatar;
    }

    public long getExpiredTimeStamp() {
        return expiredTimeStamp;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExpiredTimeStamp(long expiredTimeStamp) {
        this.expiredTimeStamp = expiredTimeStamp;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
