/*
 * Holds text color, size, bold flag and Y offset for the local-mobile text line inside UiConfig.
 * Unlike AppName and Brand, it has no visibility flag.
 */
package com.sdk.mobile.manager.login.views;

import java.io.Serializable;

public class LocalMobile implements Serializable {

    public int textColor;
    public int textSize;
    public boolean bold;
    public int offsetY;

    public LocalMobile() {
    }

    /**
     * The two ints are color, then offsetY; textSize stays 0 and bold stays false.
     */
    public LocalMobile(int textColor, int offsetY) {
        this.textColor = textColor;
        this.offsetY = offsetY;
    }


    /**
     * The ints are color, size, then offset. So new LocalMobile(c, 30) gives offsetY 30, while new
     * LocalMobile(c, 30, 0) gives textSize 30 and offsetY 0.
     */
    public LocalMobile(int textColor, int textSize, int offsetY) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.offsetY = offsetY;
    }

    public LocalMobile(int textColor, int textSize, int offsetY, boolean bold) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.offsetY = offsetY;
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

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
