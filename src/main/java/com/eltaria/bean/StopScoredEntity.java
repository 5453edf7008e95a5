/*
 * Describes one user entry with an avatar string, uid, nickname and score, plus avatar decoration
 * and status objects. It implements Serializable, and its three constructors each fill a different
 * subset of the fields.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class StopScoredEntity implements Serializable {

    private String avatar;
    private AvatarDecoration avatarDecoration;
    private AvatarStatus avatarStatus;
    private String uid;
    private String nickname;
    /**
     * score and uid are Strings. Comparing or sorting entries by them compares text, not numbers,
     * unless the caller parses them.
     */
    private String score;

    public StopScoredEntity() {
    }

    /**
     * Sets only avatar; every other field stays null.
     */
    public StopScoredEntity(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Arguments come in the order uid, nickname, avatar, score, which differs from the field
     * order. avatarDecoration and avatarStatus stay null and must be set through their setters.
     */
    public StopScoredEntity(String uid, String nickname, String avatar, String score) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.score = score;
    }


    public String getAvatar() {
        return avatar;
    }

    public AvatarDecoration getAvatarDecoration() {
        return avatarDecoration;
    }

    public AvatarStatus getAvatarStatus() {
        return avatarStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getScore() {
        return score;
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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


}
