/*
 * Data holder for a card showing sender and receiver avatars, an introduction, a tip and a uid,
 * all strings, read and written through plain getters and setters. It does not implement
 * Serializable.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

/**
 * 盲评卡
 */
public class MessageBlindCard {
    private String introduce;
    private String receiverAvatar;
    private String senderAvatar;
    private String tip;
    /**
     * Every field stays null until its setter runs, so each getter can return null.
     */
    private String uid;

    public String getIntroduce() {
        return this.introduce;
    }

    public String getReceiverAvatar() {
        return this.receiverAvatar;
    }

    public String getSenderAvatar() {
        return this.senderAvatar;
    }

    public String getTip() {
        return this.tip;
    }

    public String getUid() {
        return this.uid;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
