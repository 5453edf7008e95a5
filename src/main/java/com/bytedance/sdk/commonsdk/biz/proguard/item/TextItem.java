package com.bytedance.sdk.commonsdk.biz.proguard.item;

import android.graphics.Bitmap;

/**
 * 一条弹幕文本：内容、样式，以及排版后得到的尺寸和位置
 */
public class TextItem {
    public CharSequence text;
    public float textSize;
    /** Optional icon drawn before the text. */
    public Bitmap icon;
    public int iconWidth;
    public int iconHeight;
    /** Space between the icon and the text. */
    public int iconSpacing;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    /** Width added after the text, e.g. for a trailing badge. */
    public int extraWidth;

    /** 1: enters at its lane's start x; 2: starts one full width left of zero, out of view. */
    private int direction = 1;
    private int pathIndex = -1;
    private int width;
    private int height;
    private float x;
    private float y;
    private boolean measured;
    private boolean laidOut;

    /** The icon's width, or 0 without an icon. */
    public int getIconWidth() {
        return icon == null ? 0 : iconWidth;
    }

    /** Top plus bottom margin. */
    public int getVerticalMargin() {
        return marginTop + marginBottom;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getPathIndex() {
        return pathIndex;
    }

    public void setPathIndex(int pathIndex) {
        this.pathIndex = pathIndex;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isMeasured() {
        return measured;
    }

    public void setMeasured(boolean measured) {
        this.measured = measured;
    }

    public boolean isLaidOut() {
        return laidOut;
    }

    public void setLaidOut(boolean laidOut) {
        this.laidOut = laidOut;
    }
}
