/*
 * Carries one user's profile summary as plain mutable data: each field is set and read through its
 * own accessor, with no validation, conversion or defaults beyond Java's own (null for references,
 * 0 for int, false for boolean). Because the class is Serializable, an instance can be written
 * with Java object serialization. That also writes the recommendGroups list, so every IslandBean
 * in it must be serializable as well. No accessor depends on another, so they can be called in any
 * order.
 */
package com.eltaria.matchmaking.bean;

import com.eltaria.bean.IslandBean;

import java.io.Serializable;
import java.util.List;

public class BlindBean implements Serializable {

    private String uid;                             //用户id
    private String nickname;                        //用户昵称
    private String avatar;                         //用户头像
    private int age;                                //年龄
    private String chineseZodiac;                   //生肖
    private int height;                             //身高
    /**
     * realPhone, realNameAuth, authenticateStatus, gender and showVip are plain ints whose setters
     * accept any value, so what each number means is left to the code that sets and reads them.
     */
    private int realPhone;                          //是否实名手机
    private int realNameAuth;                       //是否身份鉴定
    private String habitIntersect;                  //爱好相符程度文字介绍
    private int authenticateStatus;                 //认证状态
    private String coverImg;                        //封面头像
    private String declaration;                     //个人宣言
    private int gender;                             //性别
    private String cityCode;                        //城市code
    private String cityName;                        //城市名称
    private int showVip;                            //精品专区显示开关
    /**
     * Read through isRebate() and written through setRebate(boolean), so the bean property is
     * named rebate rather than after the field; it is false until set.
     */
    private boolean isRebate;

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getChineseZodiac() {
        return chineseZodiac;
    }

    public int getHeight() {
        return height;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Declared among the accessors but still an ordinary instance field; it is null until
     * setRecommendGroups is called.
     */
    private List<IslandBean> recommendGroups;              //推荐群组

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChineseZodiac(String chineseZodiac) {
        this.chineseZodiac = chineseZodiac;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRealPhone() {
        return realPhone;
    }

    public void setRealPhone(int realPhone) {
        this.realPhone = realPhone;
    }

    public int getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(int realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public String getHabitIntersect() {
        return habitIntersect;
    }

    public void setHabitIntersect(String habitIntersect) {
        this.habitIntersect = habitIntersect;
    }

    public int getAuthenticateStatus() {
        return authenticateStatus;
    }

    public void setAuthenticateStatus(int authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this bean. It returns
     * null when nothing was set, unlike the null-safe list getters in BlindEditInfoBean.
     */
    public List<IslandBean> getRecommendGroups() {
        return recommendGroups;
    }

    public void setRecommendGroups(List<IslandBean> recommendGroups) {
        this.recommendGroups = recommendGroups;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getShowVip() {
        return showVip;
    }

    public void setShowVip(int showVip) {
        this.showVip = showVip;
    }

    public boolean isRebate() {
        return isRebate;
    }

    public void setRebate(boolean rebate) {
        isRebate = rebate;
    }
}
