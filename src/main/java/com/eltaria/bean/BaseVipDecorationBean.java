/*
 * Holds three int settings for VIP decoration, namely a show flag, a VIP level and a nickname
 * color value, each read and written through plain accessors with no checks.
 */
package com.eltaria.bean;

public class BaseVipDecorationBean {

    private int isShow;
    private int vipLevel;
    private int vipNicknameColor;

    public int getIsShow() {
        return isShow;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getVipNicknameColor() {
        return vipNicknameColor;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipNicknameColor(int vipNicknameColor) {
        this.vipNicknameColor = vipNicknameColor;
    }
}
