/*
 * Describes one user entry in a day ranking: avatar, nickname, rank type and uid.
 * GroupTodayRankBean holds a list of these; this class is not Serializable and its setters apply
 * no checks.
 */
package com.eltaria.bean;

public class GroupDayRankBean {
    private String avatar;
    private String nickname;
    private String rankType;
    private int uid;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRankType() {
        return rankType;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
