/*
 * Serializable holder for one island entry: its gid, name, avatar, introduction, interest type,
 * people count, level and level name, a bonus status and a rank decoration. It also holds the
 * recruiter's uid, nickname and avatar, a recruit id, a recruit status and an isRed value. Each
 * field has a plain getter and setter, with no checks and no defaults beyond Java's.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class ExtensionIslandBean implements Serializable{
    private String interestType;
    private String avatar;
    private String recruitNickname;
    private String recruitUid;
    private String recruitId;
    /**
     * peopleNumber, bonusStatus, recruitStatus and isRed are ints that read 0 until set, so an
     * unset value and a real 0 cannot be told apart.
     */
    private int peopleNumber;
    private String name;
    private String gid;
    private int bonusStatus;
    private String introduction;
    /**
     * level is kept as a String, separate from levelName, and this class does no parsing of it.
     */
    private String level;
    private String levelName;
    /**
     * Java serialization of this bean succeeds only if the object held here is Serializable or
     * null, because every non-transient field is written.
     */
    private GroupAvatarDecoration rankDecoration;
    private String recruitAvatar;//招募人头像
    private int recruitStatus;//招募状态
    /**
     * isRed is an int rather than a boolean, and getIsRed returns it unchanged.
     */
    private int isRed;//是否需要红点

    public String getAvatar() {
        return avatar;
    }

    public int getBonusStatus() {
        return bonusStatus;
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

    public int getIsRed() {
        return isRed;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getName() {
        return name;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public GroupAvatarDecoration getRankDecoration() {
        return rankDecoration;
    }

    public String getRecruitAvatar() {
        return recruitAvatar;
    }

    public String getRecruitId() {
        return recruitId;
    }

    public String getRecruitNickname() {
        return recruitNickname;
    }

    public int getRecruitStatus() {
        return recruitStatus;
    }

    public String getRecruitUid() {
        return recruitUid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBonusStatus(int bonusStatus) {
        this.bonusStatus = bonusStatus;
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

    public void setIsRed(int isRed) {
        this.isRed = isRed;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public void setRankDecoration(GroupAvatarDecoration rankDecoration) {
        this.rankDecoration = rankDecoration;
    }

    public void setRecruitAvatar(String recruitAvatar) {
        this.recruitAvatar = recruitAvatar;
    }

    public void setRecruitId(String recruitId) {
        this.recruitId = recruitId;
    }

    public void setRecruitNickname(String recruitNickname) {
        this.recruitNickname = recruitNickname;
    }

    public void setRecruitStatus(int recruitStatus) {
        this.recruitStatus = recruitStatus;
    }

    public void setRecruitUid(String recruitUid) {
        this.recruitUid = recruitUid;
    }
}
