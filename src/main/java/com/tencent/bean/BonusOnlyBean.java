/*
 * Holds one bonus record for display: title and description strings, a show flag, avatar
 * decoration and status objects, and a nested BonusInfoBean with one entry's amount, avatar,
 * nickname and creation time. Both classes are plain mutable holders with no logic. Each getter
 * returns the stored field unchanged and each setter overwrites it, so any field not yet set reads
 * as 0 or null. The outer bean and the nested bean share nothing except the reference held in
 * bonusInfo.
 */
package com.tencent.bean;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

public class BonusOnlyBean {

    /**
     * Stored as an int, not a boolean, so callers compare it with numbers; it stays 0 until
     * setIsShow runs.
     */
    private int isShow;
    private String title;
    private String avatar;
    private String nickname;
    /**
     * Kept as text rather than a number, so callers must parse it before doing any arithmetic.
     */
    private String total;
    private String sendDesc;
    private String getDesc;
    /**
     * Null until setBonusInfo is called, so callers must check it before reading its fields.
     */
    private BonusInfoBean bonusInfo;
    private AvatarDecoration avatarDecoration;
    private AvatarStatus avatarStatus;

    public String getAvatar() {
        return avatar;
    }

    public AvatarDecoration getAvatarDecoration() {
        return avatarDecoration;
    }

    public AvatarStatus getAvatarStatus() {
        return avatarStatus;
    }

    public BonusInfoBean getBonusInfo() {
        return bonusInfo;
    }

    public String getGetDesc() {
        return getDesc;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSendDesc() {
        return sendDesc;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
        this.avatarDecoration = avatarDecoration;
    }

    public void setAvatarStatus(AvatarStatus avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public void setBonusInfo(BonusInfoBean bonusInfo) {
        this.bonusInfo = bonusInfo;
    }

    public void setGetDesc(String getDesc) {
        this.getDesc = getDesc;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSendDesc(String sendDesc) {
        this.sendDesc = sendDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Static nested class, so it can be created without an outer BonusOnlyBean; amount is an int
     * while createdAt stays a string.
     */
    public static class BonusInfoBean {

        private int amount;
        private String avatar;
        private String nickname;
        private String createdAt;

        public int getAmount() {
            return amount;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getNickname() {
            return nickname;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
