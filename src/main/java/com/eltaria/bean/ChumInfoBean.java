/*
 * Holds one chum entry: nickname, img and avatar strings, a timeDiff count, a chum_status code, a
 * numeric id, a string uid and an avatar decoration, each behind a plain getter and setter with no
 * logic. Unlike the other beans here it implements neither Serializable nor Parcelable.
 */
package com.eltaria.bean;

public class ChumInfoBean {

    private String nickname;
    private String img;
    private String avatar;
    private int timeDiff;
    private int chum_status;
    /**
     * id is an int while uid is a String; both are kept side by side.
     */
    private int id;
    private String uid;
    private AvatarDecoration avatarDecoration;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(int timeDiff) {
        this.timeDiff = timeDiff;
    }

    public int getChum_status() {
        return chum_status;
    }

    public void setChum_status(int chum_status) {
        this.chum_status = chum_status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
        this.avatarDecoration = avatarDecoration;
    }

    public AvatarDecoration getAvatarDecoration() {
        return avatarDecoration;
    }
}
