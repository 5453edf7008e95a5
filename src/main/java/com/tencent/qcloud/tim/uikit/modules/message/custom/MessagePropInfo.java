/*
 * Describes a prop sent in a live session together with the sender's profile: avatar, nickname,
 * VIP state, level icon, gender, role, fandom data and avatar decorations. The prop itself is a
 * nested LivePropInfo, and num holds its count. The VIP flag and level icon are the only fields
 * with initial values, and those values come from the UserConfig singleton. VIP state is stored as
 * a boolean but can also be read as an int through getIsVip.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;

public class MessagePropInfo implements Serializable {


    private String liveId;

    /**
     * 头像
     */
    private String avatar;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 是否vip
     */
    private boolean isVip = UserConfig.getInstance().getIsVip();

    /**
     * Like isVip above, this initializer runs on every constructor call, so a new instance takes
     * the current user's values from UserConfig at creation time. Later changes to UserConfig do
     * not update it. Standard Java deserialization restores the stored value instead of rereading
     * UserConfig.
     */
    private String levelIcon = UserConfig.getInstance().getGradeLevelIcon();

    /**
     * Holds the prop details by reference; null until setPropInfo is called.
     */
    private LivePropInfo propInfo;



    /**
     * Count of the prop; an int that stays 0 until set.
     */
    private int num;

    private int gender; //性别
    private int role; // 赠送者角色
    private int tycoonIdentity; //是否大亨，0 不是大亨，1是大亨
    private int vipLevel; //vip 等级
    private int fandomLevel;
    private String minIcon;
    private String fandomName;
    private AvatarDecoration avatarDecoration; //头像装饰
    private AvatarStatus avatarStatus; //状态能量

    /**
     * Only the setter sits here; the matching getGender is further down, next to getNum.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getTycoonIdentity() {
        return tycoonIdentity;
    }

    public void setTycoonIdentity(int tycoonIdentity) {
        this.tycoonIdentity = tycoonIdentity;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getFandomLevel() {
        return fandomLevel;
    }

    public void setFandomLevel(int fandomLevel) {
        this.fandomLevel = fandomLevel;
    }

    public String getMinIcon() {
        return minIcon;
    }

    public void setMinIcon(String minIcon) {
        this.minIcon = minIcon;
    }

    public String getFandomName() {
        return fandomName;
    }

    public void setFandomName(String fandomName) {
        this.fandomName = fandomName;
    }

    public AvatarDecoration getAvatarDecoration() {
        return avatarDecoration;
    }

    public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
        this.avatarDecoration = avatarDecoration;
    }

    public AvatarStatus getAvatarStatus() {
        return avatarStatus;
    }

    public void setAvatarStatus(AvatarStatus avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * Returns the raw boolean; getIsVip below returns the same flag as an int.
     */
    public boolean isVip() {
        return isVip;
    }

    /**
     * setVip and setIsVip both write the same field, so either one can be used and the last call
     * wins.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Maps the boolean to 1 or 0: if isVip is true, this returns 1; otherwise it returns 0.
     */
    public int getIsVip() {
        return isVip ? 1 : 0;
    }

    public void setIsVip(boolean vip) {
        isVip = vip;
    }


    public int getGender() {
        return gender;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this object.
     */
    public LivePropInfo getPropInfo() {
        return propInfo;
    }

    public void setPropInfo(LivePropInfo propInfo) {
        this.propInfo = propInfo;
    }
}
