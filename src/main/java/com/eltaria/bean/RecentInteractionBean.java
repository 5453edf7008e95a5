package com.eltaria.bean;

import com.eltaria.base.common.sp.UserConfig;

import java.io.Serializable;

public class RecentInteractionBean implements Serializable {
    private int type;
    private int gender;
    private String coverUrl;
    private String content;
    private int id;
    private int fromGender;
    private String fromUid;
    private String fromGenderText;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFromGender() {
        return fromGender;
    }

    public void setFromGender(int fromGender) {
        this.fromGender = fromGender;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromGenderText() {
        // The cards the app sends (PraiseListActivity and the like) carry no text: the other party's 他/她 as the
        // reader sees them, the one in gender to the sender (fromUid), the sender (fromGender) to the other.
        if (fromGenderText == null) {
            return (String.valueOf(fromUid).equals(UserConfig.getInstance().getUid()) ? gender : fromGender) == 1 ? "他" : "她";
        }
        return fromGenderText;
    }

    public void setFromGenderText(String fromGenderText) {
        this.fromGenderText = fromGenderText;
    }
}
