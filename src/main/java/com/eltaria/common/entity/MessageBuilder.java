/*
 * Collects sender, display and content details of a chat message through chained setters, then
 * turns them into a LiveMessage or a KtvMessage. Instances come only from newInstance. Every
 * setter returns the same builder, so calls can be chained in any order before build or buildKtv.
 * Fields never set keep null or 0 and are passed on as such. Each build call creates a fresh
 * message from the builder's current state, so one builder can produce several messages.
 */
package com.eltaria.common.entity;

import android.text.TextUtils;

import com.eltaria.liveoperation.KtvMessage;
import com.eltaria.liveoperation.LiveMessage;

public final class MessageBuilder {

    private String userID;
    private String nickName;
    private String minIcon;
    private int isVip;
    private int gender;
    private String nameCard;
    private String friendRemark;

    private String msgType;
    private int vipLevel;
    private int fandomLevel;
    private String fandomName;
    private String content;
    private String msgTextType;
    private String setFandomName;
    private int role;

    //@相关
    private String atUid;
    private String atNickName;
    private int tycoonIdentity;


    /**
     * A private constructor forces callers through newInstance.
     */
    private MessageBuilder() {
    }


    public static MessageBuilder newInstance() {
        return new MessageBuilder();
    }

    /**
     * Copies every collected field into a new LiveMessage. The shown name is the first non-empty
     * value among friendRemark, nameCard and nickName. For example, remark "" with card "Boss" and
     * nick "Tom" gives "Boss", and all three null or empty gives "".
     */
    public LiveMessage build() {
        LiveMessage message = new LiveMessage(msgType);
        message.setFromUid(userID);
        message.setIsVip(isVip);
        message.setVipLevel(vipLevel);
        message.setGender(gender);
        message.setRole(role);
        String set = "";
        if (!TextUtils.isEmpty(friendRemark)) {
            set = friendRemark;
        } else if (!TextUtils.isEmpty(nameCard)) {
            set = nameCard;
        } else if (!TextUtils.isEmpty(nickName)) {
            set = nickName;
        }
        message.setFromName(set);
        message.setMinIcon(minIcon);
        message.setFandomLevel(fandomLevel);
        message.setFandomName(fandomName);
        message.setContent(content);
        message.setMsgTextType(msgTextType);
        message.setSetFandomName(setFandomName);

        message.setAtUid(atUid);
        message.setAtNickName(atNickName);

        message.setTycoonIdentity(tycoonIdentity);
        return message;
    }

    /**
     * Uses the same name priority as build but copies only uid, VIP flag and level, gender, icon
     * and content. Role, fandom fields, msgTextType, the at fields and tycoonIdentity are not
     * carried over.
     */
    public KtvMessage buildKtv() {
        KtvMessage message = new KtvMessage(msgType);
        message.setFromUid(userID);
        message.setIsVip(isVip);
        message.setVipLevel(vipLevel);
        message.setGender(gender);
        String set = "";
        if (!TextUtils.isEmpty(friendRemark)) {
            set = friendRemark;
        } else if (!TextUtils.isEmpty(nameCard)) {
            set = nameCard;
        } else if (!TextUtils.isEmpty(nickName)) {
            set = nickName;
        }
        message.setFromName(set);
        message.setMinIcon(minIcon);
        message.setContent(content);
        return message;
    }

    /**
     * Returns this for chaining, and every other setter below does the same.
     */
    public MessageBuilder setUserID(String userID) {
        this.userID = userID;
        return this;
    }

    public MessageBuilder setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public MessageBuilder setMinIcon(String minIcon) {
        this.minIcon = minIcon;
        return this;
    }

    public MessageBuilder setIsVip(int isVip) {
        this.isVip = isVip;
        return this;
    }

    public MessageBuilder setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public MessageBuilder setMsgType(String msgType) {
        this.msgType = msgType;
        return this;
    }

    public MessageBuilder setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public MessageBuilder setFandomLevel(int fandomLevel) {
        this.fandomLevel = fandomLevel;
        return this;
    }

    public MessageBuilder setFandomName(String fandomName) {
        this.fandomName = fandomName;
        return this;
    }

    public MessageBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public MessageBuilder setMsgTextType(String msgTextType) {
        this.msgTextType = msgTextType;
        return this;
    }

    public MessageBuilder setSetFandomName(String setFandomName) {
        this.setFandomName = setFandomName;
        return this;
    }

    public MessageBuilder setRole(int role) {
        this.role = role;
        return this;
    }

    public MessageBuilder setAtUid(String atUid) {
        this.atUid = atUid;
        return this;
    }

    public MessageBuilder setAtNickName(String atNickName) {
        this.atNickName = atNickName;
        return this;
    }

    public MessageBuilder setNameCard(String nameCard) {
        this.nameCard = nameCard;
        return this;
    }

    public MessageBuilder setTycoonIdentity(int tycoonIdentity) {
        this.tycoonIdentity = tycoonIdentity;
        return this;
    }

    /**
     * Remarks outrank nameCard and nickName when the sender name is chosen, so setting a non-empty
     * remark hides the other two.
     */
    public MessageBuilder setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
        return this;
    }
}
