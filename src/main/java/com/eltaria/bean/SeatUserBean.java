/*
 * Describes one seat occupant as mutable fields, with the avatar and VIP decoration objects
 * created together with the bean so their getters start non-null. Microphone state is not stored
 * separately: getMicOpen and setMicOpen translate to and from is_close, so both views always
 * reflect the same single int.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class SeatUserBean implements Serializable {
    /**
     * Role codes 1 to 3 exposed as constants; setRole accepts any int and nothing in this class
     * checks role against them.
     */
    public static final int ROLE_GUEST = 2;
    public static final int ROLE_HOST = 1;
    public static final int ROLE_PK_OPPONENT = 3;

    private String avatar;
    /**
     * Created with the bean so getAvatarDecoration returns an object until
     * setAvatarDecoration(null) is called.
     */
    private AvatarDecoration avatarDecoration = new AvatarDecoration();
    // 背景
    private String bgImg;
    private int gender;
    private int isPc;

    private VipDecorationBean vipDecoration = new VipDecorationBean();

    /**
     * Delegates to vipDecoration, so it returns 0 for a fresh bean and throws NullPointerException
     * after setVipDecoration(null).
     */
    public int getIsShow() {
        return vipDecoration.getIsShow();
    }

    private int is_close;
    private int liveStatus;
    private int role;
    private int type;
    private String nickname;
    private int points;
    private long serverTime;
    private long startTime;

    /**
     * Public as well as reachable through getUid and setUid, so other code can write it without
     * going through the setter.
     */
    public String uid;

    public String getAvatar() {
        return avatar;
    }

    public AvatarDecoration getAvatarDecoration() {
        return avatarDecoration;
    }

    public String getBgImg() {
        return bgImg;
    }

    public int getGender() {
        return gender;
    }

    public int getIsPc() {
        return isPc;
    }

    public int getIs_close() {
        return is_close;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    /**
     * Inverts is_close: the value 1 yields 0, and any other value, such as 0 or 2, yields 1.
     */
    public int getMicOpen() {
        return is_close == 1 ? 0 : 1;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPoints() {
        return points;
    }

    public int getRole() {
        return role;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public VipDecorationBean getVipDecoration() {
        return vipDecoration;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
        this.avatarDecoration = avatarDecoration;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsPc(int isPc) {
        this.isPc = isPc;
    }

    public void setIs_close(int is_close) {
        this.is_close = is_close;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * Writes is_close only: micOpen 1 stores 0, and any other value, such as 0 or 5, stores 1, so
     * setMicOpen(1) followed by getMicOpen() returns 1.
     */
    public void setMicOpen(int micOpen) {
        is_close = micOpen == 1 ? 0 : 1;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVipDecoration(VipDecorationBean vipDecoration) {
        this.vipDecoration = vipDecoration;
    }

    public static class VipDecorationBean implements Serializable {

        private int isShow;
        private int vipNicknameColor;

        public int getIsShow() {
            return isShow;
        }

        public int getVipNicknameColor() {
            return vipNicknameColor;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setVipNicknameColor(int vipNicknameColor) {
            this.vipNicknameColor = vipNicknameColor;
        }
    }
}
