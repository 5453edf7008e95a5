/*
 * Holds a recommended user's profile card as plain fields with accessors. The card carries id,
 * nickname, gender, avatar, birthday, cities, age, introduction, verification flags, zodiac,
 * constellation, an age tag, and two lists (interests and photo-wall entries). It is Serializable,
 * so serializing it also writes both lists and their elements. Setters store values exactly as
 * given, without copying or checks.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.MessagePhotoWallBean;

import java.io.Serializable;
import java.util.List;

public class MessageRecommendUserCard implements Serializable {

    private String uid;
    private String nickname;
    private int gender;
    private String avatar;
    /**
     * Birthday is kept as a string, apart from the int age below; nothing here derives one from
     * the other.
     */
    private String birthday;
    /**
     * city and currentCity are separate fields; each is read and written on its own.
     */
    private String city;
    private int age;
    private String introduction;
    /**
     * Verification states are ints that stay 0 until set; their meaning comes from whoever fills
     * them.
     */
    private int phoneRealAuth;
    private int dataRealNameAuth;
    /**
     * zodiac and constellation are independent strings; neither is derived from birthday.
     */
    private String zodiac;
    private String constellation;
    private String currentCity;
    /**
     * A string tag kept alongside the numeric age.
     */
    private String ageTag;
    /**
     * Both lists stay null until set, so callers must check for null before iterating them.
     */
    private List<InterestingBean> interests;
    private List<MessagePhotoWallBean> photoWall;

    public int getAge() {
        return age;
    }

    public String getAgeTag() {
        return ageTag;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public int getDataRealNameAuth() {
        return dataRealNameAuth;
    }

    public int getGender() {
        return gender;
    }

    public List<InterestingBean> getInterests() {
        return interests;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPhoneRealAuth() {
        return phoneRealAuth;
    }

    public List<MessagePhotoWallBean> getPhotoWall() {
        return photoWall;
    }

    public String getUid() {
        return uid;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgeTag(String ageTag) {
        this.ageTag = ageTag;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setDataRealNameAuth(int dataRealNameAuth) {
        this.dataRealNameAuth = dataRealNameAuth;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list change this card.
     */
    public void setInterests(List<InterestingBean> interests) {
        this.interests = interests;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneRealAuth(int phoneRealAuth) {
        this.phoneRealAuth = phoneRealAuth;
    }

    /**
     * Stores the list reference as passed; getPhotoWall returns that same reference.
     */
    public void setPhotoWall(List<MessagePhotoWallBean> photoWall) {
        this.photoWall = photoWall;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }
}
