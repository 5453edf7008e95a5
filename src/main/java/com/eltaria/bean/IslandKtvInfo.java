/*
 * Flat, mutable record of one KTV room listing. It holds string ids, a channel, a title and cover,
 * a uid, nickname and avatar, two int counters and two nested avatar objects. Getters return the
 * stored references and setters replace them without checks, so each field may be null or 0 until
 * set.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class IslandKtvInfo implements Serializable {
    private String coverImg;
    /**
     * The room id is a String here, so comparisons need equals rather than ==.
     */
    private String ktv_id;
    private String channel;
    private String title;
    private String uid;
    private String nickname;
    private String avatar;
    private int popularity;
    private int peopleNum;
    /**
     * Java serialization writes both nested objects along with this bean. That works only if their
     * classes are Serializable or the fields are null; otherwise NotSerializableException is
     * thrown.
     */
    private AvatarStatus  avatarStatus;
    private AvatarDecoration avatarDecoration;

    public String getAvatar() {
        return avatar;
    }

    public AvatarDecoration getAvatarDecoration() {
        return avatarDecoration;
    }

    public AvatarStatus getAvatarStatus() {
        return avatarStatus;
    }

    public String getChannel() {
        return channel;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getKtv_id() {
        return ktv_id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public int getPopularity() {
        return popularity;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
        this.avatarDecoration = avatarDecoration;
    }

    public void setAvatarStatus(AvatarStatus avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setKtv_id(String ktv_id) {
        this.ktv_id = ktv_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
