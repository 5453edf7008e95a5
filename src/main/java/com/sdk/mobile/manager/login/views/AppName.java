/*
 * Holds display settings for the app-name text inside UiConfig: visibility, color, size, bold and
 * a Y offset. Each constructor fills a larger subset of the fields and leaves the rest at Java
 * defaults.
 */
package com.sdk.mobile.manager.login.views;

import java.io.Serializable;

public class AppName implements Serializable {

    public boolean isShow;

    public int textColor;

    public int textSize;

    public boolean bold;

    public int offsetY;

    /**
     * Every field keeps its Java default, so isShow is false here, unlike Brand and OtherLogin,
     * whose isShow starts true.
     */
    public AppName() {
    }

    public AppName(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * offsetY comes third, after textColor; textSize stays 0 and bold stays false.
     */
    public AppName(boolean isShow, int textColor, int offsetY) {
        this.isShow = isShow;
        this.textColor = textColor;
        this.offsetY = offsetY;
    }

    /**
     * Parameter order differs from field order. For example, new AppName(true, color, 40, 16,
     * false) gives offsetY 40 and textSize 16.
     */
    public AppName(boolean isShow, int textColor, int offsetY, int textSize, boolean bold) {
        this.isShow = isShow;
        this.textColor = textColor;
        this.offsetY = offsetY;
        this.textSize = textSize;
        this.bold = bold;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
