/*
 * Holds an image resource, size, Y offset and visibility for the logo inside UiConfig. isShow has
 * no initializer, so the no-argument constructor gives a hidden logo with every int at 0.
 */
package com.sdk.mobile.manager.login.views;

import java.io.Serializable;

public class Logo implements Serializable {

    public int src; //图标资源

    public int width;

    public int height;

    public int offsetY; //偏移量y坐标

    public boolean isShow; //是否显示

    public Logo() {
    }


    /**
     * isShow comes before offsetY, the reverse of field order. For example, new Logo(res, 80, 80,
     * true, 120) gives offsetY 120.
     */
    public Logo(int src, int width, int height, boolean isShow, int offsetY) {
        this.src = src;
        this.width = width;
        this.height = height;
        this.isShow = isShow;
        this.offsetY = offsetY;
    }

    public int getHeight() {
        return height;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getSrc() {
        return src;
    }


    public int getWidth() {
        return width;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
