/*
 * Holds text, color, bold, visibility and a horizontal offset for the other-login entry inside
 * UiConfig. isShow starts true unless a constructor or setter turns it off.
 */
package com.sdk.mobile.manager.login.views;

import java.io.Serializable;

public class OtherLogin implements Serializable {

    public String text;

    public int color;

    public boolean bold;

    public boolean isShow = true;

    /**
     * Kept by the no-argument and four-argument constructors; only the five-argument constructor
     * or setOffsetX replaces it.
     */
    public int offsetX = 250; //偏移量

    public OtherLogin() {
    }

    /**
     * offsetX keeps 250. For example, new OtherLogin(t, c, false, true) returns 250 from
     * getOffsetX().
     */
    public OtherLogin(String text, int color, boolean bold, boolean isShow) {
        this.text = text;
        this.color = color;
        this.bold = bold;
        this.isShow = isShow;
    }

    public OtherLogin(String text, int color, boolean bold, boolean isShow, int offsetX) {
        this.text = text;
        this.color = color;
        this.bold = bold;
        this.isShow = isShow;
        this.offsetX = offsetX;
    }

    public int getColor() {
        return color;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public String getText() {
        return text;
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

    public void setColor(int color) {
        this.color = color;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setText(String text) {
        this.text = text;
    }
}
