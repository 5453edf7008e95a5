/*
 * Holds a single user profile with identity fields (uid, id, nickname, avatar), text fields
 * (zodiac, cityName, professionName, introduction), int counters or codes (age, works, realAuth,
 * lineStatus) and a photo wall list. It has only getters and setters. Ints default to 0, and
 * strings and the list default to null when never set.
 */
package com.eltaria.home.bean;

import com.eltaria.bean.PictureBean;

import java.util.List;

public class LeftRightMatcherUserBean {

    private int uid;
    /**
     * uid and id are separate ints; neither is derived from the other here.
     */
    private int id;
    private String nickname;
    private String avatar;
    private String zodiac;
    private int age;
    private int works;
    /**
     * realAuth and lineStatus are ints, not booleans or enums, so the accessors pass the raw codes
     * through unchanged.
     */
    private int realAuth;
    /**
     * Null until setPhotoWall runs; the setter stores the given list reference without copying it.
     */
    private List<PictureBean> photoWall;
    private String cityName;
    private String professionName;
    private int lineStatus;
    private String introduction;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCityName() {
        return cityName;
    }

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getLineStatus() {
        return lineStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public List<PictureBean> getPhotoWall() {
        return photoWall;
    }

    public String getProfessionName() {
        return professionName;
    }

    public int getRealAuth() {
        return realAuth;
    }

    public int getUid() {
        return uid;
    }

    public int getWorks() {
        return works;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLineStatus(int lineStatus) {
        this.lineStatus = lineStatus;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhotoWall(List<PictureBean> photoWall) {
        this.photoWall = photoWall;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setRealAuth(int realAuth) {
        this.realAuth = realAuth;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWorks(int works) {
        this.works = works;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }
}
