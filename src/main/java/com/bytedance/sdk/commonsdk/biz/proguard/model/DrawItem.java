package com.bytedance.sdk.commonsdk.biz.proguard.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 一条可绘制的弹幕：背景、图标、图片、标题与副标题，以及它当前的位置和移动速度
 */
public class DrawItem {
    public Drawable background;
    public Bitmap icon;
    public int iconWidth;
    public int iconHeight;
    public int iconMarginRight;
    /** Draw a white ring around the icon. */
    public boolean showRing;
    public Bitmap image;
    public int imageWidth;
    public int imageHeight;
    public CharSequence title;
    public CharSequence subtitle;
    public float textSize;
    public int textColor;
    public int textMarginLeft;
    /** Offset of the image and title from the item's top. */
    public int contentTop;
    public int marginLeft;
    public int paddingLeft;
    public int paddingRight;

    private int type;
    private float speed;
    private float left;
    private float top;
    private int width;
    private boolean visible = true;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Pixels moved per frame; an item with speed 0 is hidden. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
