/*
 * Holds width, height, Y offset, label text and two int resources for the protocol checkbox, one
 * per check state, carried inside UiConfig. Each constructor fills a longer prefix of that list,
 * and anything not passed stays 0 or null.
 */
package com.sdk.mobile.manager.login.views;

import java.io.Serializable;

public class LoginButton implements Serializable {

    public int width;

    public int height;

    public int offsetY;

    public String text;

    public int protocolCheckRes; //勾选状态

    public int protocolUnCheckRes; //未勾选状态

    /**
     * text stays null and every int stays 0.
     */
    public LoginButton() {
    }

    /**
     * text stays null and both checkbox resources stay 0.
     */
    public LoginButton(int width, int height, int offsetY) {
        this.width = width;
        this.height = height;
        this.offsetY = offsetY;
    }

    public LoginButton(int width, int height, int offsetY, String text) {
        this.width = width;
        this.height = height;
        this.offsetY = offsetY;
        this.text = text;
    }

    /**
     * The only constructor that sets the checkbox resources; the checked one comes before the
     * unchecked one.
     */
    public LoginButton(int width, int height, int offsetY, String text, int protocolCheckRes, int protocolUnCheckRes) {
        this.width = width;
        this.height = height;
        this.offsetY = offsetY;
        this.text = text;
        this.protocolCheckRes = protocolCheckRes;
        this.protocolUnCheckRes = protocolUnCheckRes;
    }

    public int getHeight() {
        return height;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getProtocolCheckRes() {
        return protocolCheckRes;
    }

    public int getProtocolUnCheckRes() {
        return protocolUnCheckRes;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setProtocolCheckRes(int protocolCheckRes) {
        this.protocolCheckRes = protocolCheckRes;
    }

    public void setProtocolUnCheckRes(int protocolUnCheckRes) {
        this.protocolUnCheckRes = protocolUnCheckRes;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
