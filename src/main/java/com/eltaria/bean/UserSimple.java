package com.eltaria.bean;

import java.io.Serializable;

public class UserSimple implements Serializable {
    private int uid;
    private String nickname;
    private String avatar;
    private int gender;
    private boolean select;
    private boolean ktvHost;
    private int latelyType;
    private int updateGiftIndex = -1;//送礼成功后要标记为已回礼的未读礼物行，-1 表示没有

    public UserSimple() {
    }

    public UserSimple(int uid, String nickname, String avatar) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public int getUpdateGiftIndex() {
        return updateGiftIndex;
    }

    public void setUpdateGiftIndex(int updateGiftIndex) {
        this.updateGiftIndex = updateGiftIndex;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isKtvHost() {
        return ktvHost;
    }

    public void setKtvHost(boolean ktvHost) {
        this.ktvHost = ktvHost;
    }

    public int getLatelyType() {
        return latelyType;
    }

    public void setLatelyType(int latelyType) {
        this.latelyType = latelyType;
    }
}
