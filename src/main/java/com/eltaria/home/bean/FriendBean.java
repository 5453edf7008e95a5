/*
 * Holds one friend profile for display: identity, avatar, age tag, level, birthday signs, gender,
 * introductions and interest tags. All accessors are plain except getNickname, which strips line
 * breaks from the stored nickname each time it is read.
 */
package com.eltaria.home.bean;

import android.text.TextUtils;

import com.eltaria.bean.InterestingBean;

import java.util.List;

/**
 * 缘友信息
 */
public class FriendBean {

    private int uid;
    private String nickname;
    private String avatar;
    private String ageTag;
    private int level;
    private String birthday;
    private String zodiac;
    private String constellation;
    /**
     * Int code; this class does not map its values to labels.
     */
    private int gender;
    private String introduction;
    /**
     * Null until set. getInterestTags returns this same list object, so a caller that modifies it
     * changes this bean's list.
     */
    private List<InterestingBean> interestTags;
    private int type;
    private String recommendIntroduction;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * The cleaned value is written back into the field, so the original text with its line breaks
     * is lost after the first read.
     */
    public String getNickname() {
        // Skips null and "" so replaceAll is never called on null; both are returned unchanged.
        if (!TextUtils.isEmpty(nickname)) {
            // The regex \r|\n removes every carriage return and line feed, e.g. "ab\r\ncd" becomes
            // "abcd", keeping the name on one line.
            nickname = nickname.replaceAll("\r|\n", "");
        }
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

    public String getAgeTag() {
        return ageTag;
    }

    public void setAgeTag(String ageTag) {
        this.ageTag = ageTag;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public List<InterestingBean> getInterestTags() {
        return interestTags;
    }

    public void setInterestTags(List<InterestingBean> interestTags) {
        this.interestTags = interestTags;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getRecommendIntroduction() {
        return recommendIntroduction;
    }

    public void setRecommendIntroduction(String recommendIntroduction) {
        this.recommendIntroduction = recommendIntroduction;
    }
}
