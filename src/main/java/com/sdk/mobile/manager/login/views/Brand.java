/*
 * Holds color, Y offset and visibility for the brand element inside UiConfig. isShow starts true,
 * so the no-argument constructor gives a visible element with color and offset 0.
 */
package com.sdk.mobile.manager.login.views;

import java.io.Serializable;

public class Brand implements Serializable {

    public int color;

    public int offsetY;

    public boolean isShow = true;

    public Brand() {
    }

    public Brand(int color, int offsetY, boolean isShow) {
        this.color = color;
        this.offsetY = offsetY;
        this.isShow = isShow;
    }

    public int getColor() {
        return color;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
