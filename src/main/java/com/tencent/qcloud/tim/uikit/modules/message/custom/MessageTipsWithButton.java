/*
 * Plain data holder for a custom chat tip message, made Serializable. An int type, compared
 * against the numbered constants below, selects the kind of tip, and the other fields carry that
 * tip's text, images, user and group identity and counters; which fields matter depends on the
 * type. Instances are filled either by the two-argument constructor or field by field through the
 * setters, and nothing here validates or links the fields.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageTipsWithButton implements Serializable {

    /**
     * Type codes run from 1 to 25 with no gaps or repeats; type is meant to hold one of them, but
     * neither setType nor the constructor checks it, so any int is stored as given.
     */
    public final static int MESSAGE_TYPE_HELLO_BONUS = 1;
    public final static int MESSAGE_TYPE_GROUP_DRESS_BUY = 2;
    public final static int MESSAGE_TYPE_GROUP_DRESS_PAY = 3;
    public final static int MESSAGE_TYPE_GROUP_ROLE_PAY = 4;
    public final static int MESSAGE_TYPE_GROUP_SIGN_FIX = 5;
    public final static int MESSAGE_TYPE_GROUP_ROLE_CAR = 6;
    public final static int MESSAGE_TYPE_LOTTERY_CARD_TRY = 7;
    public final static int MESSAGE_TYPE_ROLE_BUY_TRY = 8;
    public final static int MESSAGE_TYPE_CAR_SEND = 9;
    public final static int MESSAGE_TYPE_GROUP_BONUS_DONATE = 10;
    public final static int MESSAGE_TYPE_GROUP_GIFT = 11;
    public final static int MESSAGE_TYPE_FIND_TREASURE = 12;
    public final static int MESSAGE_TYPE_GUA_GUA_CARD = 13;
    public final static int MESSAGE_TYPE_RANK = 14;
    public final static int MESSAGE_TYPE_ACCELERATE = 15;
    public final static int MESSAGE_TYPE_FLOW_RATE = 16;
    public final static int MASSAGE_TYPE_FIVETIMES_INTIMACY = 17;//身份 - 五倍亲密度 （顶号后）
    public final static int MESSAGE_TYPE_GROUP_ANNOUNCE = 18;//公告
    public final static int MESSAGE_TYPE_GROUP_BANANA = 19;//西蕉彩蛋
    public final static int MESSAGE_TYPE_GROUP_ARRIVED_STATION = 20;//到站提醒群消息
    public final static int MESSAGE_TYPE_GROUP_MOST_BEAUTIFUL = 21;//接待"最美守护"自定义消息
    public final static int MESSAGE_TYPE_GROUP_BEST_GUARD = 22;//接待"冠军守护"自定义消息
    public final static int MESSAGE_TYPE_GROUP_JUMP = 23;//重连跳转到视频页
    public final static int MESSAGE_TYPE_VIP_JUMP = 24;
    public final static int MESSAGE_TYPE_GROUP_TRANSFER = 25;//跳转透传消息

    /**
     * content, animation and flowCard start as null, unlike the four strings further down that
     * default to empty.
     */
    private String content;

    private String animation;

    private String flowCard;

    /**
     * type stays 0 until a constructor or setType assigns it, and 0 matches none of the constants
     * above.
     */
    private int type;
    private int luckLevel;
    private int luckActive;
    
    /**
     * avatar, img, desc and gender start as empty strings, so their getters return "" rather than
     * null on a fresh instance; a setter can still store null.
     */
    private String avatar = "";

    private String img = "";

    private String desc = "";

    private String gender = "";

    /**
     * nickname through groupNickname have no initializer and stay null until set.
     */
    private String nickname;

    private String uid;

    private String groupUid;

    private String groupName;

    private String groupNickname;

    private int number;
    /**
     * 收到 之爱心转盘下注元宝信息
     */
    private String redStr;

    /**
     * rotateStatus starts at 0 and rotateId at null; they are read and written only through their
     * accessors.
     */
    private int rotateStatus;
    private String rotateId;

    public String getAnimation() {
        return animation;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getFlowCard() {
        return flowCard;
    }

    public String getGender() {
        return gender;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNickname() {
        return groupNickname;
    }

    public String getGroupUid() {
        return groupUid;
    }

    public String getImg() {
        return img;
    }

    public int getLuckActive() {
        return luckActive;
    }

    public int getLuckLevel() {
        return luckLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNumber() {
        return number;
    }

    public String getRedStr() {
        return redStr;
    }

    public String getRotateId() {
        return rotateId;
    }

    public int getRotateStatus() {
        return rotateStatus;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFlowCard(String flowCard) {
        this.flowCard = flowCard;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNickname(String groupNickname) {
        this.groupNickname = groupNickname;
    }

    public void setGroupUid(String groupUid) {
        this.groupUid = groupUid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLuckActive(int luckActive) {
        this.luckActive = luckActive;
    }

    public void setLuckLevel(int luckLevel) {
        this.luckLevel = luckLevel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRedStr(String redStr) {
        this.redStr = redStr;
    }

    public void setRotateId(String rotateId) {
        this.rotateId = rotateId;
    }

    public void setRotateStatus(int rotateStatus) {
        this.rotateStatus = rotateStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Leaves every field at its initializer or Java default: 0 for the ints, "" for the four
     * pre-set strings, and null for the rest.
     */
    public MessageTipsWithButton() {
    }

    /**
     * Sets only content and type, and every other field keeps the no-argument defaults; for
     * example, new MessageTipsWithButton("hi", MESSAGE_TYPE_RANK) gives type 14 with an empty
     * avatar and a null nickname.
     */
    public MessageTipsWithButton(String content, int type) {
        this.content = content;
        this.type = type;

    }

}
