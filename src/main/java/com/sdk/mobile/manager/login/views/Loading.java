/*
 * Holds size, text style, background resource and visibility for the loading layout inside
 * UiConfig. Every constructor starts with width, height, textSize, textColor and adds more fields
 * at the end.
 */
package com.sdk.mobile.manager.login.views;

import java.io.Serializable;

public class Loading implements Serializable {

    public int backgroundResource; //背景

    public int width; //宽
    public int height; //高

    public int textSize; //字大小
    public int textColor; //字颜色

    public boolean isShow = true; //是否显示

    /**
     * Width, height, text size, text color and background stay 0, and isShow stays true.
     */
    public Loading() {
    }

    /**
     * isShow keeps its initializer value true. For example, new Loading(200, 100, 14, color) is
     * shown, with background 0.
     */
    public Loading(int width, int height, int textSize, int textColor) {
        this.width = width;
        this.height = height;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public Loading(int width, int height, int textSize, int textColor, boolean isShow) {
        this.width = width;
        this.height = height;
        this.textSize = textSize;
        this.textColor = textColor;
        this.isShow = isShow;
    }

    /**
     * Only this constructor sets backgroundResource; the others leave it 0.
     */
    public Loading(int width, int height, int textSize, int textColor, boolean isShow, int backgroundResource) {
        this.width = width;
        this.height = height;
        this.textSize = textSize;
        this.textColor = textColor;
        this.isShow = isShow;
        this.backgroundResource = backgroundResource;
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    public int getHeight() {
        return height;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getWidth() {
        return width;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public void setHeight(int height) {
        this.height = height;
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

    public void setWidth(int width) {
        this.width = width;
    }
}
