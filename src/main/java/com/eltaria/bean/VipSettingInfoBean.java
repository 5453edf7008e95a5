/*
 * Carries a user's VIP settings as a plain mutable holder. It stores a membership flag, level and
 * end time, two free-minute counts, a list and an object describing privileges, many image strings
 * and a group of invisible settings, each behind a getter and a setter. No method computes
 * anything: every getter returns the field exactly as last set, or the Java default (null, 0 or
 * false) if it was never set. No field is derived from another, so callers must keep related
 * values such as isVip, vipLevel and endTime consistent themselves.
 */
package com.eltaria.bean;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field at its default
 * until the setters are called.
 */
public class VipSettingInfoBean {

    /**
     * videoImg and voiceImg are stored exactly as passed in; the class never checks that they are
     * non-empty or well formed.
     */
    private String videoImg;
    private String voiceImg;
    /**
     * freeMinutes and videoFreeMinutes are longs with no range check, so zero or negative values
     * are stored and returned unchanged.
     */
    private long freeMinutes;
    private long videoFreeMinutes;
    private String flowerImg;

    /**
     * isShow is an int flag rather than a boolean, and any int is accepted, so callers decide
     * which values count as shown.
     */
    private int isShow;

    /**
     * Holds whatever list reference was set, without copying it, and stays null until
     * setDescConfig is called.
     */
    private List<VipPrivilegeBean> descConfig;

    /**
     * Independent of descConfig: setting one never changes the other, so both, either or neither
     * may be filled.
     */
    private VipPrivilegeV8400Bean descConfigs;//新权益

    /**
     * Together with the isVip() and setVip pair, Java Beans introspection names this property vip,
     * not isVip.
     */
    private boolean isVip;//是否是VIP用户
    /**
     * Accepts any int and defaults to 0; nothing here ties the level to isVip.
     */
    private int vipLevel;
    /**
     * Only stored and returned; the class neither fixes its unit nor compares it with the current
     * time.
     */
    private long endTime;//VIP 到期时间

    private String showImg;   //聊天礼物炫屏
    private String hornImg;   //吼麦特权
    private String giftImg;   //礼物特权
    /**
     * Fields without a trailing note, such as bonusImg, behave like the annotated ones: stored as
     * given and null by default.
     */
    private String bonusImg;
    private String payImg;   //VIP充值购买特权
    private String groupCardImg;
    private String stealthImg;   //隐身特权
    private String videoUrl;   //VIP专属进场动效
    private String charmImg;   //魅力等级
    private String vipGiftImg;   //VIP专属礼物
    private String friendOnlineImg;   //Vip用户接受好友上线通知
    private String chatNumberImg;
    private String viewImg;
    private String upgradeImg;
    private String userCardImg;   //聊天名片展示
    private String decorationImg;   //独家精选装饰
    private String fontColorImg;   //昵称颜色
    private String exemptAdImg;   //免除强制广告特权
    private String communityImg;   //社区特权
    private String groupActiveImg;
    private String friendsImg;
    private String photoLuckImg;   //照片幸运锁特权
    private String decoration3Img;
    private String ktvImg;   //K歌大厅
    private String visitImg;
    private String fansImg;
    private String xiangqinImg;   //相亲特权
    private String followImg;   //关注特权
    private String luckyDrawImg;   //幸运摇特权

    /**
     * The invisible settings are ints with no allowed range enforced here, and all default to 0.
     */
    private int invisibleCharm;
    private int invisibleOnlineMsg;
    private int invisibleWealth;
    private int invisibleAd;
    private int invisibleHorn;
    /**
     * invisiblePhoto is the only String in this group, so it cannot be handled the same way as its
     * int neighbours.
     */
    private String invisiblePhoto;
    private int invisibleFriendCard;
    private int invisibleJoinCard;
    private int invisibleNicknameColor;
    private int invisibleHide;
    private int invisibleVisit;
    private int invisibleFans;
    private int invisibleFollow;
    private int invisibleGroup;

    /**
     * Getters are grouped alphabetically rather than in field order, and none has side effects, so
     * the order of calls among them does not matter.
     */
    public String getBonusImg() {
        return bonusImg;
    }

    public String getCharmImg() {
        return charmImg;
    }

    public String getChatNumberImg() {
        return chatNumberImg;
    }

    public String getCommunityImg() {
        return communityImg;
    }

    public String getDecoration3Img() {
        return decoration3Img;
    }

    public String getDecorationImg() {
        return decorationImg;
    }

    /**
     * Returns the stored list itself, so a caller's edits to it change what this bean reports; may
     * be null.
     */
    public List<VipPrivilegeBean> getDescConfig() {
        return descConfig;
    }

    public VipPrivilegeV8400Bean getDescConfigs() {
        return descConfigs;
    }

    /**
     * Returns the raw stored value with no conversion; 0 when never set.
     */
    public long getEndTime() {
        return endTime;

    }

    public String getExemptAdImg() {
        return exemptAdImg;
    }

    public String getFansImg() {
        return fansImg;
    }

    public String getFlowerImg() {
        return flowerImg;
    }

    public String getFollowImg() {
        return followImg;
    }

    public String getFontColorImg() {
        return fontColorImg;
    }

    public long getFreeMinutes() {
        return freeMinutes;
    }

    public String getFriendOnlineImg() {
        return friendOnlineImg;
    }

    public String getFriendsImg() {
        return friendsImg;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getGroupActiveImg() {
        return groupActiveImg;
    }

    public String getGroupCardImg() {
        return groupCardImg;
    }

    public String getHornImg() {
        return hornImg;
    }

    public int getInvisibleAd() {
        return invisibleAd;
    }

    public int getInvisibleCharm() {
        return invisibleCharm;
    }

    public int getInvisibleFans() {
        return invisibleFans;
    }

    public int getInvisibleFollow() {
        return invisibleFollow;
    }

    public int getInvisibleFriendCard() {
        return invisibleFriendCard;
    }

    public int getInvisibleGroup() {
        return invisibleGroup;
    }

    public int getInvisibleHide() {
        return invisibleHide;
    }

    public int getInvisibleHorn() {
        return invisibleHorn;
    }

    public int getInvisibleJoinCard() {
        return invisibleJoinCard;
    }

    public int getInvisibleNicknameColor() {
        return invisibleNicknameColor;
    }

    public int getInvisibleOnlineMsg() {
        return invisibleOnlineMsg;
    }

    public String getInvisiblePhoto() {
        return invisiblePhoto;
    }

    public int getInvisibleVisit() {
        return invisibleVisit;
    }

    public int getInvisibleWealth() {
        return invisibleWealth;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getKtvImg() {
        return ktvImg;
    }

    public String getLuckyDrawImg() {
        return luckyDrawImg;
    }

    /**
     * messageImg is declared below this getter, which Java allows because instance fields are
     * visible throughout the class body regardless of position.
     */
    public String getMessageImg() {
        return messageImg;
    }

    /**
     * An ordinary instance field like the other image strings, null until setMessageImg is called.
     */
    private String messageImg;

    public String getPayImg() {
        return payImg;
    }

    public String getPhotoLuckImg() {
        return photoLuckImg;
    }

    public String getShowImg() {
        return showImg;
    }

    public String getStealthImg() {
        return stealthImg;
    }

    public String getUpgradeImg() {
        return upgradeImg;
    }

    public String getUserCardImg() {
        return userCardImg;
    }

    public long getVideoFreeMinutes() {
        return videoFreeMinutes;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getViewImg() {
        return viewImg;
    }

    public String getVipGiftImg() {
        return vipGiftImg;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getVisitImg() {
        return visitImg;
    }

    public String getVoiceImg() {
        return voiceImg;
    }

    public String getXiangqinImg() {
        return xiangqinImg;
    }

    /**
     * Returns false until setVip(true) is called; endTime is not consulted.
     */
    public boolean isVip() {
        return isVip;
    }

    /**
     * Setters assign the argument as given, null included, and return void, so they cannot be
     * chained.
     */
    public void setBonusImg(String bonusImg) {
        this.bonusImg = bonusImg;
    }

    public void setCharmImg(String charmImg) {
        this.charmImg = charmImg;
    }

    public void setChatNumberImg(String chatNumberImg) {
        this.chatNumberImg = chatNumberImg;
    }

    public void setCommunityImg(String communityImg) {
        this.communityImg = communityImg;
    }

    public void setDecoration3Img(String decoration3Img) {
        this.decoration3Img = decoration3Img;
    }

    public void setDecorationImg(String decorationImg) {
        this.decorationImg = decorationImg;
    }

    /**
     * Stores the caller's list reference, so pass a separate copy if the caller will keep
     * modifying its own list.
     */
    public void setDescConfig(List<VipPrivilegeBean> descConfig) {
        this.descConfig = descConfig;
    }

    public void setDescConfigs(VipPrivilegeV8400Bean descConfigs) {
        this.descConfigs = descConfigs;
    }

    /**
     * No check that the value is non-negative or lies ahead of the current time.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExemptAdImg(String exemptAdImg) {
        this.exemptAdImg = exemptAdImg;
    }

    public void setFansImg(String fansImg) {
        this.fansImg = fansImg;
    }

    public void setFlowerImg(String flowerImg) {
        this.flowerImg = flowerImg;
    }

    public void setFollowImg(String followImg) {
        this.followImg = followImg;
    }

    public void setFontColorImg(String fontColorImg) {
        this.fontColorImg = fontColorImg;
    }

    public void setFreeMinutes(long freeMinutes) {
        this.freeMinutes = freeMinutes;
    }

    public void setFriendOnlineImg(String friendOnlineImg) {
        this.friendOnlineImg = friendOnlineImg;
    }

    public void setFriendsImg(String friendsImg) {
        this.friendsImg = friendsImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public void setGroupActiveImg(String groupActiveImg) {
        this.groupActiveImg = groupActiveImg;
    }

    public void setGroupCardImg(String groupCardImg) {
        this.groupCardImg = groupCardImg;
    }

    public void setHornImg(String hornImg) {
        this.hornImg = hornImg;
    }

    public void setInvisibleAd(int invisibleAd) {
        this.invisibleAd = invisibleAd;
    }

    public void setInvisibleCharm(int invisibleCharm) {
        this.invisibleCharm = invisibleCharm;
    }

    public void setInvisibleFans(int invisibleFans) {
        this.invisibleFans = invisibleFans;
    }

    public void setInvisibleFollow(int invisibleFollow) {
        this.invisibleFollow = invisibleFollow;
    }

    public void setInvisibleFriendCard(int invisibleFriendCard) {
        this.invisibleFriendCard = invisibleFriendCard;
    }

    public void setInvisibleGroup(int invisibleGroup) {
        this.invisibleGroup = invisibleGroup;
    }

    public void setInvisibleHide(int invisibleHide) {
        this.invisibleHide = invisibleHide;
    }

    public void setInvisibleHorn(int invisibleHorn) {
        this.invisibleHorn = invisibleHorn;
    }

    public void setInvisibleJoinCard(int invisibleJoinCard) {
        this.invisibleJoinCard = invisibleJoinCard;
    }

    public void setInvisibleNicknameColor(int invisibleNicknameColor) {
        this.invisibleNicknameColor = invisibleNicknameColor;
    }

    public void setInvisibleOnlineMsg(int invisibleOnlineMsg) {
        this.invisibleOnlineMsg = invisibleOnlineMsg;
    }

    /**
     * Takes a String, unlike the other invisible setters, which take int.
     */
    public void setInvisiblePhoto(String invisiblePhoto) {
        this.invisiblePhoto = invisiblePhoto;
    }

    public void setInvisibleVisit(int invisibleVisit) {
        this.invisibleVisit = invisibleVisit;
    }

    public void setInvisibleWealth(int invisibleWealth) {
        this.invisibleWealth = invisibleWealth;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setKtvImg(String ktvImg) {
        this.ktvImg = ktvImg;
    }

    public void setLuckyDrawImg(String luckyDrawImg) {
        this.luckyDrawImg = luckyDrawImg;
    }

    public void setMessageImg(String messageImg) {
        this.messageImg = messageImg;
    }

    public void setPayImg(String payImg) {
        this.payImg = payImg;
    }

    public void setPhotoLuckImg(String photoLuckImg) {
        this.photoLuckImg = photoLuckImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public void setStealthImg(String stealthImg) {
        this.stealthImg = stealthImg;
    }

    public void setUpgradeImg(String upgradeImg) {
        this.upgradeImg = upgradeImg;
    }

    public void setUserCardImg(String userCardImg) {
        this.userCardImg = userCardImg;
    }

    public void setVideoFreeMinutes(long videoFreeMinutes) {
        this.videoFreeMinutes = videoFreeMinutes;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setViewImg(String viewImg) {
        this.viewImg = viewImg;
    }

    /**
     * Named setVip rather than setIsVip, pairing with the isVip() getter.
     */
    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setVipGiftImg(String vipGiftImg) {
        this.vipGiftImg = vipGiftImg;
    }

    /**
     * Any int is accepted, negatives included.
     */
    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVisitImg(String visitImg) {
        this.visitImg = visitImg;
    }

    public void setVoiceImg(String voiceImg) {
        this.voiceImg = voiceImg;
    }

    /**
     * Like every setter here, overwrites the previous value without comparing against it.
     */
    public void setXiangqinImg(String xiangqinImg) {
        this.xiangqinImg = xiangqinImg;
    }
}
