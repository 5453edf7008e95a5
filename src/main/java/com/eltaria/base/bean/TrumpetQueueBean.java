/*
 * Holds one queued horn or banner message: its type, text, button, sender and receiver, gift, jump
 * target, and display options such as particles and roll count. Each field except isBirthDay
 * carries a Gson @SerializedName, which keeps the JSON key fixed even if the Java field is
 * renamed. The class also implements Serializable, a mechanism separate from Gson. Getters and
 * setters only copy values, with no checks.
 */
package com.eltaria.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrumpetQueueBean implements Serializable{

    /**
     * Stored as received. Nothing in this class checks it against the values listed in the
     * comment.
     */
    @SerializedName("typeId")
    private int typeId;//大喇叭类型(CROWN = 1; //王冠弹幕 STAT_WEEK_CONSUME = 2; //上周消费弹幕 STAT_MONTH_CONSUME = 3;//月消费弹幕 STAT_WEEK_CHARM = 4;//上周魅力弹幕 STAT_MONTH_CHARM = 5;//月魅力弹幕 HORN = 6;//大喇叭 SHOUT = 7;//定时公告 ANNOUNCE = 8;//广播公告 NOVICE = 9;//新号莅临 COUPLE = 10;//情侣心愿 STAT_DAY_CHARM = 11;//日魅力弹幕)
    @SerializedName("content")
    private String content;
    @SerializedName("buttonText")
    private String buttonText;
    @SerializedName("senderAvatar")
    private String senderAvatar;
    @SerializedName("senderNickname")
    private String senderNickname;
    /**
     * senderUid and receiverId are ints, while giftId is a String. When Gson builds this object
     * through the implicit no-argument constructor, a key missing from the JSON leaves an int at
     * 0, a boolean at false and a String at null.
     */
    @SerializedName("senderUid")
    private int senderUid;
    @SerializedName("receiverAvatar")
    private String receiverAvatar;
    @SerializedName("receiverId")
    private int receiverId;
    @SerializedName("receiverNickname")
    private String receiverNickname;
    @SerializedName("receiverType")
    private int receiverType;
    @SerializedName("recruitId")
    private int recruitId;
    @SerializedName("recruitType")
    private int recruitType;
    @SerializedName("giftId")
    private String giftId;
    @SerializedName("giftName")
    private String giftName;
    @SerializedName("giftImg")
    private String giftImg;
    @SerializedName("avatarType")
    private int avatarType;//头像类型（0用户上传1官方头像)
    @SerializedName("jumpUrl")
    private String jumpUrl;
    @SerializedName("channel")
    private int channel;//频道（1聊天大厅2活动3城市4广场5返回默认值-1）
    @SerializedName("particleImg")
    private String particleImg;
    /**
     * An int flag paired with particleImg.
     */
    @SerializedName("isShowParticle")
    private int isShowParticle;
    /**
     * Only stored here; how it limits scrolling is up to the code that reads it.
     */
    @SerializedName("rollTimes")
    private int rollTimes;//滚动次数
    /**
     * The accessors drop the is prefix (isSupremeGift(), setSupremeGift), while the annotation
     * keeps the JSON key as isSupremeGift. isCustomHorn below follows the same pattern.
     */
    @SerializedName("isSupremeGift")
    private boolean isSupremeGift;//是否是至尊礼物
    @SerializedName("isCustomHorn")
    private boolean isCustomHorn;//是否是自定义喇叭
    /**
     * Kept as an int rather than a boolean because more than two values are listed.
     */
    @SerializedName("isSecretSend")
    private int isSecretSend;//是否是神秘人0-不激活 1-激活 4-激活

    private boolean isBirthDay = false;


    public int getAvatarType() {
        return avatarType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getChannel() {
        return channel;
    }

    public String getContent() {
        return content;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    /**
     * Returns the raw int, so callers compare it against the listed codes themselves.
     */
    public int getIsSecretSend() {
        return isSecretSend;
    }

    public int getIsShowParticle() {
        return isShowParticle;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getParticleImg() {
        return particleImg;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public String getReceiverNickname() {
        return receiverNickname;
    }

    public int getReceiverType() {
        return receiverType;
    }

    public int getRecruitId() {
        return recruitId;
    }

    public int getRecruitType() {
        return recruitType;
    }

    public int getRollTimes() {
        return rollTimes;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public int getSenderUid() {
        return senderUid;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isBirthDay() {
        return isBirthDay;
    }

    public boolean isCustomHorn() {
        return isCustomHorn;
    }

    public boolean isSupremeGift() {
        return isSupremeGift;
    }

    public void setAvatarType(int avatarType) {
        this.avatarType = avatarType;
    }

    public void setBirthDay(boolean birthDay) {
        isBirthDay = birthDay;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomHorn(boolean customHorn) {
        isCustomHorn = customHorn;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setIsSecretSend(int isSecretSend) {
        this.isSecretSend = isSecretSend;
    }

    public void setIsShowParticle(int isShowParticle) {
        this.isShowParticle = isShowParticle;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setParticleImg(String particleImg) {
        this.particleImg = particleImg;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverNickname(String receiverNickname) {
        this.receiverNickname = receiverNickname;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }

    public void setRecruitId(int recruitId) {
        this.recruitId = recruitId;
    }

    public void setRecruitType(int recruitType) {
        this.recruitType = recruitType;
    }

    public void setRollTimes(int rollTimes) {
        this.rollTimes = rollTimes;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public void setSenderUid(int senderUid) {
        this.senderUid = senderUid;
    }

    public void setSupremeGift(boolean supremeGift) {
        isSupremeGift = supremeGift;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
