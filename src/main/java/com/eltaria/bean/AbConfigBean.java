/*
 * Holds experiment switches delivered as one serializable bean. Each field has only a plain getter
 * and setter, and the fields are a mix of int and String. No field has an initializer, so an int
 * field that was never set reads 0 and a String field reads null. Callers therefore cannot tell an
 * int 0 from a value that was not sent. The c2cChatGroupAb field has two accessor pairs, and
 * groupAb has its setter at the top and its getter at the end.
 */
package com.eltaria.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java derives one from the class shape, so adding or
 * removing a field breaks deserializing older serialized copies.
 */
public class AbConfigBean implements Serializable {

    /**
     * The String flags (registerAvatarAb, registerBirthdayAb, chatInterceptAB, homeABC,
     * intimacyStatus, shortPlay*, newHomeAB, uploadAvatarAB, home8500AB) are compared as text and
     * are null when absent.
     */
    private String registerAvatarAb;
    private String registerBirthdayAb;//生日框
    /**
     * The int flags default to 0, which is the same value as a group that was explicitly sent as
     * 0.
     */
    private int registerBindAB;//注册绑定邀请码-地区更新
    private String chatInterceptAB;
    private int visitorAb;
    private int payVipType;
    private int perfectPopAb;//完善资料弹窗运营位
    private int homepageAb;//首页跳到直播间顶部新增弹窗
    private int birthdayAb;// 生日运营弹窗：controlGroup走住，variableGroup走新
    private int groupAb;// 群AB
    private String homeABC;
    private int groupWelcomeNew;
    private int friendAb;
    private String intimacyStatus;
    private int rechargeHalfStatus;
    private int homepageWalletAb;// 首页头像钱包是否显示二分ab
    /**
     * The existing note names only 0, 1 and 2; nothing here limits the field to those values.
     */
    private int register8800Ab;// 注册引导领声币 0 原来的样式 1 9998 2 8800
    private int registerCourseAb;// 注册赠送课程 0 不送 1 送
    private int registerBindPhoneAB;// 落地
    private int regCourseAb;// 落地
    private int bottomNavAB;//动态会不可见不点赞AB
    private String shortPlayTabAB;//短剧入口tab AB
    private String shortPlayAdAB;//短剧入口ad AB
    private int parkAb;// 漫游AB
    private int parkLiveKtvAb;// 漫游KTV 参数
    private String newHomeAB;// 各种ab
    private int isHeartMeet;//0没哈心
    private int c2cChatGroupAb;//群聊AB
    private String uploadAvatarAB;//弹窗
    private String home8500AB;//样式


    /**
     * Writes the same groupAb field that getGroupAb, at the end of the class, reads.
     */
    public void setGroupAb(int groupAb) {
        this.groupAb = groupAb;
    }

    public String getHome8500AB() {
        return home8500AB;
    }

    public void setHome8500AB(String home8500AB) {
        this.home8500AB = home8500AB;
    }

    public String getUploadAvatarAB() {
        return uploadAvatarAB;
    }

    public void setUploadAvatarAB(String uploadAvatarAB) {
        this.uploadAvatarAB = uploadAvatarAB;
    }

    /**
     * This pair and getC2cChatGroupAb/setC2cChatGroupAb read and write the single c2cChatGroupAb
     * field, so a value set through either is seen through both.
     */
    public int getC2CChatGroupAb() {
        return c2cChatGroupAb;
    }

    public void setC2CChatGroupAb(int c2cChatGroupAb) {
        this.c2cChatGroupAb = c2cChatGroupAb;
    }


    /**
     * The lower-case spelling of the accessor for the same field as getC2CChatGroupAb.
     */
    public int getC2cChatGroupAb() {
        return c2cChatGroupAb;
    }

    public void setC2cChatGroupAb(int c2cChatGroupAb) {
        this.c2cChatGroupAb = c2cChatGroupAb;
    }

    /**
     * An int getter named with an "is" prefix; it returns the raw number, not a boolean.
     */
    public int getIsHeartMeet() {
        return isHeartMeet;
    }

    public void setIsHeartMeet(int isHeartMeet) {
        this.isHeartMeet = isHeartMeet;
    }

    public String getNewHomeAB() {
        return newHomeAB;
    }

    public void setNewHomeAB(String newHomeAB) {
        this.newHomeAB = newHomeAB;
    }

    public int getParkAb() {
        return parkAb;
    }

    public void setParkAb(int parkAb) {
        this.parkAb = parkAb;
    }

    public int getParkLiveKtvAb() {
        return parkLiveKtvAb;
    }

    public void setParkLiveKtvAb(int parkLiveKtvAb) {
        this.parkLiveKtvAb = parkLiveKtvAb;
    }

    public int getBottomNavAB() {
        return bottomNavAB;
    }

    public void setBottomNavAB(int bottomNavAB) {
        this.bottomNavAB = bottomNavAB;
    }

    public String getShortPlayTabAB() {
        return shortPlayTabAB;
    }

    public void setShortPlayTabAB(String shortPlayTabAB) {
        this.shortPlayTabAB = shortPlayTabAB;
    }

    public String getShortPlayAdAB() {
        return shortPlayAdAB;
    }

    public void setShortPlayAdAB(String shortPlayAdAB) {
        this.shortPlayAdAB = shortPlayAdAB;
    }

    public int getRegCourseAb() {
        return regCourseAb;
    }

    public void setRegCourseAb(int regCourseAb) {
        this.regCourseAb = regCourseAb;
    }

    public int getRegisterBindPhoneAB() {
        return registerBindPhoneAB;
    }

    public void setRegisterBindPhoneAB(int registerBindPhoneAB) {
        this.registerBindPhoneAB = registerBindPhoneAB;
    }

    public int getRegisterCourseAb() {
        return registerCourseAb;
    }

    public void setRegisterCourseAb(int registerCourseAb) {
        this.registerCourseAb = registerCourseAb;
    }

    public int getRegister8800Ab() {
        return register8800Ab;
    }

    public void setRegister8800Ab(int register8800Ab) {
        this.register8800Ab = register8800Ab;
    }

    public int getRegisterBindAB() {
        return registerBindAB;
    }

    public void setRegisterBindAB(int registerBindAB) {
        this.registerBindAB = registerBindAB;
    }

    public int getPayVipType() {
        return payVipType;
    }

    public void setPayVipType(int payVipType) {
        this.payVipType = payVipType;
    }

    public int getHomepageWalletAb() {
        return homepageWalletAb;
    }

    public void setHomepageWalletAb(int homepageWalletAb) {
        this.homepageWalletAb = homepageWalletAb;
    }

    public int getRechargeHalfStatus() {
        return rechargeHalfStatus;
    }

    public void setRechargeHalfStatus(int rechargeHalfStatus) {
        this.rechargeHalfStatus = rechargeHalfStatus;
    }

    public String getIntimacyStatus() {
        return intimacyStatus;
    }

    public void setIntimacyStatus(String intimacyStatus) {
        this.intimacyStatus = intimacyStatus;
    }

    public int getFriendAb() {
        return friendAb;
    }

    public void setFriendAb(int friendAb) {
        this.friendAb = friendAb;
    }

    public int getGroupWelcomeNew() {
        return groupWelcomeNew;
    }

    public void setGroupWelcomeNew(int groupWelcomeNew) {
        this.groupWelcomeNew = groupWelcomeNew;
    }

    public String getHomeABC() {
        return homeABC;
    }

    public void setHomeABC(String homeABC) {
        this.homeABC = homeABC;
    }

    public String getRegisterAvatarAb() {
        return registerAvatarAb;
    }

    public void setRegisterAvatarAb(String registerAvatarAb) {
        this.registerAvatarAb = registerAvatarAb;
    }

    public String getRegisterBirthdayAb() {
        return registerBirthdayAb;
    }

    public void setRegisterBirthdayAb(String registerBirthdayAb) {
        this.registerBirthdayAb = registerBirthdayAb;
    }

    public String getChatInterceptAB() {
        return chatInterceptAB;
    }

    public void setChatInterceptAB(String chatInterceptAB) {
        this.chatInterceptAB = chatInterceptAB;
    }

    public int getVisitorAb() {
        return visitorAb;
    }

    public void setVisitorAb(int visitorAb) {
        this.visitorAb = visitorAb;
    }

    public int getPerfectPopAb() {
        return perfectPopAb;
    }

    public void setPerfectPopAb(int perfectPopAb) {
        this.perfectPopAb = perfectPopAb;
    }

    public int getHomepageAb() {
        return homepageAb;
    }

    public void setHomepageAb(int homepageAb) {
        this.homepageAb = homepageAb;
    }

    public int getBirthdayAb() {
        return birthdayAb;
    }

    public void setBirthdayAb(int birthdayAb) {
        this.birthdayAb = birthdayAb;
    }
    /**
     * The read side of setGroupAb, which is declared at the top of the class.
     */
    public int getGroupAb() {
        return groupAb;
    }
}
