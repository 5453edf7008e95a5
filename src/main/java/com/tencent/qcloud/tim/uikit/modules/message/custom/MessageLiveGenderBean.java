/*
 * Carries one user's display attributes for a custom message as plain fields with getters and
 * setters. The attributes are name, avatar, entry effect, role, fandom data, VIP state, gender and
 * car info. Constructors can fill gender, role and isVip up front. Every other field starts at the
 * Java default (0 or null) until its setter runs. The class implements Serializable, so Java
 * serialization of an instance also writes the referenced CarInfoBean, which must then be
 * serializable too.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import com.eltaria.base.bean.CarInfoBean;

import java.io.Serializable;

public class MessageLiveGenderBean implements Serializable {
    private String name;
    private String avatar;
    private String enterEffect;
    private int role; //数字
    private int tycoonIdentity;
    private int fandomLevel;
    private String fandomName;
    /**
     * Kept apart from fandomName; because the field name itself starts with "set", its accessors
     * are getSetFandomName and setSetFandomName.
     */
    private String setFandomName;
    private String minIcon;
    /**
     * Held by reference and null until setCarInfo is called, so readers must check for null before
     * using it.
     */
    private CarInfoBean carInfo;
    private int gender;
    private int isVip;
    private int vipLevel;



    public String getAvatar() {
        return avatar;
    }

    public CarInfoBean getCarInfo() {
        return carInfo;
    }

    public String getEnterEffect() {
        return enterEffect;
    }

    public int getFandomLevel() {
        return fandomLevel;
    }

    public String getFandomName() {
        return fandomName;
    }

    public int getGender() {
        return gender;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getMinIcon() {
        return minIcon;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    public String getSetFandomName() {
        return setFandomName;
    }

    public int getTycoonIdentity() {
        return tycoonIdentity;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCarInfo(CarInfoBean carInfo) {
        this.carInfo = carInfo;
    }

    public void setEnterEffect(String enterEffect) {
        this.enterEffect = enterEffect;
    }

    public void setFandomLevel(int fandomLevel) {
        this.fandomLevel = fandomLevel;
    }

    public void setFandomName(String fandomName) {
        this.fandomName = fandomName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setMinIcon(String minIcon) {
        this.minIcon = minIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSetFandomName(String setFandomName) {
        this.setFandomName = setFandomName;
    }

    public void setTycoonIdentity(int tycoonIdentity) {
        this.tycoonIdentity = tycoonIdentity;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
    /**
     * Leaves every int at 0 and every reference at null, so a bean built this way and never filled
     * reads as gender 0, role 0, not VIP.
     */
    public MessageLiveGenderBean(){

    }
    /**
     * Sets only gender; all other fields keep their defaults.
     */
    public MessageLiveGenderBean(int gender){
        this.gender = gender;
    }
    public MessageLiveGenderBean(int gender,int isVip){
        this.gender = gender;
        this.role = role;
        this.isVip = isVip;
    }
    /**
     * The arguments are positional ints, so swapping role and isVip at a call site still compiles
     * and silently stores the wrong values.
     */
    public MessageLiveGenderBean(int gender,int role,int isVip){
        this.gender = gender;
        this.role = role;
        this.isVip = isVip;
    }

}
