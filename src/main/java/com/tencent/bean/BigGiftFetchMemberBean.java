/*
 * A Serializable data holder for one member entry, with a private field and a plain getter and
 * setter per property and no logic or validation; BigGiftFetchResulBean keeps a list of these.
 * Being Serializable lets it go into an Intent or Bundle, which also needs AvatarDecoration and
 * AvatarStatus to be Serializable whenever those fields are non-null.
 */
package com.tencent.bean;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;

public class BigGiftFetchMemberBean implements Serializable {
    private String avatar;
    private AvatarDecoration avatarDecoration;
    private AvatarStatus avatarStatus;
    private String bonusLabel;
    private String createdAt;
    /**
     * isShow, maxStatus and rewardStatus are ints here, while BigGiftFetchResulBean.rewardStatus
     * is a boolean, so values can't be copied between them without a conversion.
     */
    private int isShow;
    private String nickname;
    /**
     * uid is a String here, unlike the int uid of BonusBean.UserBean, so comparing the two needs
     * parsing or formatting.
     */
    private String uid;
    private String giftName;
    private String giftIcon;
    /**
     * giftCharm is kept as text, so any arithmetic on it needs parsing first.
     */
    private String giftCharm;
    private int maxStatus;
    private int rewardStatus;
    /**
     * vipNicknameColor is a plain int with no range check in the setter.
     */
    private int vipNicknameColor;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getBonusLabel() {
        return bonusLabel;
    }

    public void setBonusLabel(String bonusLabel) {
        this.bonusLabel = bonusLabel;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getGiftCharm() {
        return giftCharm;
    }

    public void setGiftCharm(String giftCharm) {
        this.giftCharm = giftCharm;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getMaxStatus() {
        return maxStatus;
    }

    public void setMaxStatus(int maxStatus) {
        this.maxStatus = maxStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getVipNicknameColor() {
        return vipNicknameColor;
    }

    public void setVipNicknameColor(int vipNicknameColor) {
        this.vipNicknameColor = vipNicknameColor;
    }
}
