package com.tencent.bean;

import com.eltaria.bean.GroupAvatarDecoration;

/**
 * Group entry in a recommendation list. It is a plain holder and its setters do no validation.
 */
public class RecommendGroupBean {

    private String gid;
    private String owner_uid;
    private String name;
    private String avatar;
    private String introduction;
    private String interestType;
    private String introductionDesc;

    private String nickname;
    private GroupAvatarDecoration rankDecoration;

    public String getAvatar() {
        return avatar;
    }

    public String getGid() {
        return gid;
    }

    public String getInterestType() {
        return interestType;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIntroductionDesc() {
        return introductionDesc;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    /**
     * The backing field is declared at the bottom of the class. It defaults to 0 until it is set.
     */
    public int getPeopleNumber() {
        return peopleNumber;
    }

    public GroupAvatarDecoration getRankDecoration() {
        return rankDecoration;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setInterestType(String interestType) {
        this.interestType = interestType;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIntroductionDesc(String introductionDesc) {
        this.introductionDesc = introductionDesc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public void setRankDecoration(GroupAvatarDecoration rankDecoration) {
        this.rankDecoration = rankDecoration;
    }

    /**
     * This field is declared after the methods. Moving it changes nothing, because Java field
     * order does not affect access.
     */
    private int peopleNumber;
}
