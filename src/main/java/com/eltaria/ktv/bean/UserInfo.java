/*
 * Holds one room participant or one mic seat. It carries identity, role, mic index, mic and voice
 * switches, and profile details. getRole and getOnstageState fill in a default on first read when
 * their field is still 0, and they write that value back. isHost, isStageGuest, isAudience and
 * isOnstage go through those getters, so calling them can change the object. Equality and hashing
 * use uid alone. The int constructor builds an empty seat with uid 0.
 */
package com.eltaria.ktv.bean;

import androidx.annotation.NonNull;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;
import java.util.Objects;

/**
 * Serializing an instance also serializes avatarDecoration and avatarStatus, so their classes must
 * be serializable or writing fails.
 */
public class UserInfo implements Serializable, Cloneable {

    //身份 0为默认 1为观众 2为嘉宾 3为房主
    public int role = 0 ;
    //上麦状态，0为未确定，2为在麦上
    public int onstageState = 0;
    //麦的编号
    public int number;

    public long uid;

    public String avatar;

    public AvatarDecoration avatarDecoration;

    /**
     * Public field with no getter or setter, and left out of toString.
     */
    public AvatarStatus avatarStatus;

    public int openStatus = 1;//1开麦 0闭麦

    public int voiceStatus = 1;//1为开放声音 0为禁止声音
    /**
     * 0 by default; getGenderHe treats only 2 as female.
     */
    private int gender;

    public String nickname;
    //实名认证，1为已认证
    public int realNameAuth;
    //VIP icon地址
    public String levelIcon;

    //标识是否显示移交
    public int isShow;
    //邀请按钮状态
    public int buttonStatus;
    //邀请人数
    public int inviteNum;

    /**
     * 判断是否为房主
     * @return boolean
     */
    public boolean isHost() {
        // Runs getRole's lazy default, so a role-0 instance on seat 0 becomes role 3 here.
        return getRole() == 3;
    }

    /**
     * 判断是否为嘉宾
     * @return boolean
     */
    public boolean isStageGuest() {
        return getRole() == 2;
    }

    /**
     * 判断是否为观众
     * @return boolean
     */
    public boolean isAudience() {
        return getRole() == 1;
    }

    /**
     * 判断是否为上麦
     * @return boolean
     */
    public boolean isOnstage() {
        // getOnstageState stores 1 or 2 on first read, so this result is fixed from then on, even
        // if uid changes later.
        return getOnstageState() == 2;
    }

    /**
     * 判断麦是否开启
     * @return boolean
     */
    public boolean isMicOpen() {
        return openStatus == 1;
    }

    /**
     * 判断声音是否开启
     * @return boolean
     */
    public boolean isVoiceOpen() {
        return voiceStatus == 1;
    }

    /**
     * Both switches are already initialized to 1; these assignments repeat that default.
     */
    public UserInfo() {
        openStatus = 1;
        voiceStatus = 1;
    }

    /**
     * Sets only uid, nickname and role; number stays 0, so a role of 0 passed here becomes 3 on
     * the first getRole call.
     */
    public UserInfo(long uiid, String nickName, int role) {
        openStatus = 1;
        voiceStatus = 1;
        this.uid = uiid;
        this.nickname = nickName;
        this.role = role;
    }

    /**
     * Empty-seat constructor: role and onstageState stay 0, so the getters derive them later; seat
     * 0 then reads as host and other seats as guests.
     */
    public UserInfo(int number) {
        this.role = 0;
        this.onstageState = 0;
        this.number = number;
        // Every empty seat has uid 0, so equals treats any two empty seats as the same user.
        this.uid = 0;//麦上无用户 id设置为0
        this.avatar = "";
        this.openStatus = 1;
        this.voiceStatus = 1;
        this.nickname = "";
        this.realNameAuth = 0;
        this.levelIcon = "";
        this.isShow = 0;
        this.buttonStatus = 0;
        this.inviteNum = 0;
    }

    /**
     * 获取用户id
     * @return long
     */
    public long getUserID() {
        return uid;
    }

    /**
     * 获取用户角色
     * @return int
     */
    public int getRole() {
        // Lazy default: seat 0 becomes 3 and any positive seat becomes 2, and the value is stored.
        // A negative number keeps role 0. For example, UserInfo(4) returns 2, and a later
        // setMicIndex(0) still returns 2 because role is no longer 0.
        if (role == 0) {
            if (number == 0) {//0号麦为房主
                setRole(3);
            } else if (number > 0) {//其他麦位为嘉宾
                setRole(2);
            }
        }
        return role;
    }

    /**
     * 获取上麦状态
     * @return int
     */
    public int getOnstageState() {
        // Lazy default, decided once: uid <= 0 gives 1 and a positive uid gives 2. For example,
        // UserInfo(3) read here gets 1, and after setUid(42) isOnstage stays false unless
        // onstageState is reset to 0.
        if (onstageState == 0) {
            if (uid <= 0) {//麦上无用户
                setOnstageState(1);
            } else {
                setOnstageState(2);
            }
        }
        return onstageState;
    }

    /**
     * 获取昵称
     * @return String
     */
    public String getNickName() {
        // Never returns null; an unset nickname reads as an empty string.
        return nickname == null ? "" : nickname;
    }

    /**
     * 获取性别
     * @return int
     */
    public int getGender() {
        return gender;
    }

    /**
     * 是男还是女
     * @return String
     */
    public String getGenderHe() {
        // Returns the female pronoun only for gender 2; every other value, including the default
        // 0, gets the male pronoun.
        return (gender == 2) ? "她" : "他";
    }

    /**
     * 获取头像
     * @return String
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 获取头像挂饰
     * @return AvatarDecoration
     */
    public AvatarDecoration getAvatarDecoration() {
        return avatarDecoration;
    }

    /**
     * VIP等级
     * @return int
     */
    public int getLevel() { return this.level; }

    /**
     * VIP icon地址
     * @return String
     */
    public String getLevelIcon() { return levelIcon; }

    /**
     * 标识是否显示移交
     * @return int
     */
    public int getIsShow() { return isShow; };

    /**
     * 邀请按钮状态
     * @return int
     */
    public int getButtonStatus() { return buttonStatus; }


    /**
     * 邀请人数
     * @return int
     */
    public int getInviteNum() { return inviteNum; }

    /**
     * 实名认证
     * @return int
     */
    public int getRealNameAuth() { return realNameAuth; }

    /**
     * 是否实名认证成功
     * @return boolean
     */
    public boolean isRealNameAuth() { return realNameAuth == 1; }

    /**
     * 麦序
     */
    public int getMicIndex() { return number; }

    /**
     * 麦状态 1开麦 0闭麦
     */
    public int getMicOpen() { return openStatus; }

    /**
     * 设置头像
     * @param avatar String
     * @return UserInfo
     */
    public UserInfo setAvatar(String avatar) {
        // Returns this so setters can be chained; setUid, setMicIndex and setNickName do the same,
        // while the other setters return void.
        this.avatar = avatar;
        return this;
    }

    /**
     * 设置用户id
     * @param uid long
     * @return UserInfo
     */
    public UserInfo setUid(long uid) {
        this.uid = uid;
        return this;
    }

    /**
     * 设置麦上顺序
     * @param number int
     * @return UserInfo
     */
    public UserInfo setMicIndex(int number) {
        // Changing the seat does not redo role if getRole has already stored a value.
        this.number = number;
        return this;
    }

    /**
     * 设置麦状态
     * @param state boolean
     */
    public void setMicOpen(boolean state) {
        // Stores true as 1 and false as 0, matching the isMicOpen test.
        this.openStatus = state ? 1 : 0;
    }

    /**
     * 设置声音状态
     * @param state boolean
     */
    public void setVoiceOpen(boolean state) {
        this.voiceStatus = state ? 1 : 0;
    }

    /**
     * 设置用户角色
     *
     * @param role int
     */
    public void setRole(int role) {
        this.role = role;
    }

    /**
     * 设置上麦状态
     * @param onstageState int
     */
    public void setOnstageState(int onstageState) {
        // Setting 0 makes the next getOnstageState call derive the state again from uid.
        this.onstageState = onstageState;
    }

    /**
     * 设置昵称
     * @param nickName String
     * @return UserInfo
     */
    public UserInfo setNickName(String nickName) {
        this.nickname = nickName;
        return this;
    }

    /**
     * 设置性别
     * @param gender int
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * 设置头像挂饰
     * @param avatarDecoration AvatarDecoration
     */
    public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
        this.avatarDecoration = avatarDecoration;
    }

    /**
     * VIP等级
     */
    public void setLevel(int level) { this.level = level; }

    /**
     * VIP icon地址
     */
    public void setLevelIcon(String levelIcon) { this.levelIcon = levelIcon; };

    /**
     * 标识是否显示移交
     */
    public void setIsShow(int isShow) { this.isShow = isShow; };

    /**
     * 邀请按钮状态
     */
    public void setButtonStatus(int buttonStatus) { this.buttonStatus = buttonStatus; }

    /**
     * 邀请人数
     */
    public void setInviteNum(int inviteNum) { this.inviteNum = inviteNum; }

    /**
     * 实名认证状态
     */
    public void setRealNameAuth(int realNameAuth) { this.realNameAuth = realNameAuth; }

    /**
     * vip等级
     */
    public int level;


    @Override
    public String toString() {
        // Reads the raw role and onstageState fields, so it can print 0 before the lazy getters
        // have run. Gender, level, avatarDecoration and avatarStatus are not printed.
        return "UserInfo{" +
                "role=" + role +
                ", onstageState=" + onstageState +
                ", number=" + number +
                ", uid=" + uid +
                ", avatar='" + avatar + '\'' +
                ", openStatus=" + openStatus +
                ", voiceStatus=" + voiceStatus +
                ", nickname='" + nickname + '\'' +
                ", realNameAuth=" + realNameAuth +
                ", levelIcon='" + levelIcon + '\'' +
                ", isShow=" + isShow +
                ", buttonStatus=" + buttonStatus +
                ", inviteNum=" + inviteNum +
                '}';
    }

    @NonNull
    @Override
    public UserInfo clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so the copy shares avatarDecoration and avatarStatus with the
        // original.
        return (UserInfo) super.clone();
    }

    @Override
    public int hashCode() {
        // Hashes uid alone, matching equals, so all instances with the same uid land in one hash
        // bucket.
        return Objects.hash(uid);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        UserInfo userInfo = (UserInfo) obj;
        // Compares uid only. Two records for the same user with different seats or roles are
        // equal, and all empty seats (uid 0) are equal to each other.
        return uid == userInfo.uid;
    }
}
