/*
 * Gson target for a history response: two totals for received and sent items, then a list of
 * entries. Each entry holds the sender's avatar, decoration and status, the text, a creation time,
 * sender and receiver uids, a gift id, an image, a secret-send flag and VIP details. Unlike
 * TrumpetBean it does not implement Serializable, so neither it nor its entries can go through
 * Java serialization. Missing keys leave ints at 0 and strings and the list null.
 */
package com.eltaria.trumpet.entity;

import com.google.gson.annotations.SerializedName;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.util.List;

public class TrumpetHistoryBean {
    @SerializedName("hornReceiveNum")
    private int hornReceiveNum;
    @SerializedName("hornSendNum")
    private int hornSendNum;
    /**
     * Stays null, not empty, when the response omits the list key.
     */
    @SerializedName("list")
    private List<ListBean> list;

    public int getHornReceiveNum() {
        return hornReceiveNum;
    }

    public int getHornSendNum() {
        return hornSendNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setHornReceiveNum(int hornReceiveNum) {
        this.hornReceiveNum = hornReceiveNum;
    }

    public void setHornSendNum(int hornSendNum) {
        this.hornSendNum = hornSendNum;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("avatarDecoration")
        private AvatarDecoration avatarDecoration;
        @SerializedName("avatarStatus")
        private AvatarStatus avatarStatus;
        @SerializedName("content")
        private String content;
        /**
         * Kept as the raw response string; no parsing or time-zone handling happens in this class.
         */
        @SerializedName("createdAt")
        private String createdAt;
        @SerializedName("fromUid")
        private int fromUid;
        @SerializedName("giftId")
        private int giftId;
        @SerializedName("hornTypeImg")
        private String hornTypeImg;
        /**
         * A numeric flag rather than a boolean, so a key absent from the JSON reads as 0.
         */
        @SerializedName("isSecretSend")
        private int isSecretSend;
        /**
         * A boxed Boolean, so it stays null when the key is absent, and unboxing it then, for
         * example in an if condition, throws NullPointerException.
         */
        @SerializedName("isVip")
        private Boolean isVip;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("receiverUid")
        private int receiverUid;
        @SerializedName("vipLevel")
        private int vipLevel;
        private int vipNicknameColor;

        public String getAvatar() {
            return avatar;
        }

        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        public AvatarStatus getAvatarStatus() {
            return avatarStatus;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public int getFromUid() {
            return fromUid;
        }

        public int getGiftId() {
            return giftId;
        }

        public String getHornTypeImg() {
            return hornTypeImg;
        }

        public int getIsSecretSend() {
            return isSecretSend;
        }

        /**
         * getIsVip and getVip return the same field, and setIsVip and setVip both write it, so the
         * two pairs can be used interchangeably.
         */
        public Boolean getIsVip() {
            return isVip;
        }

        public String getNickname() {
            return nickname;
        }

        public int getReceiverUid() {
            return receiverUid;
        }

        public Boolean getVip() {
            return isVip;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public int getVipNicknameColor() {
            return vipNicknameColor;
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

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setFromUid(int fromUid) {
            this.fromUid = fromUid;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public void setHornTypeImg(String hornTypeImg) {
            this.hornTypeImg = hornTypeImg;
        }

        public void setIsSecretSend(int isSecretSend) {
            this.isSecretSend = isSecretSend;
        }

        public void setIsVip(Boolean isVip) {
            this.isVip = isVip;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReceiverUid(int receiverUid) {
            this.receiverUid = receiverUid;
        }

        /**
         * Writes the same isVip field as setIsVip, so whichever of the two is called last wins.
         */
        public void setVip(Boolean vip) {
            isVip = vip;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public void setVipNicknameColor(int vipNicknameColor) {
            this.vipNicknameColor = vipNicknameColor;
        }
    }
}
