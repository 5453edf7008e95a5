/*
 * Holds display settings for a status or title bar: a title, an icon number, a color code, a
 * full-screen flag, a bar type and a separate color value string. Its getters and setters store
 * and return each value as given.
 */
package com.eltaria.h5.entity;

public class BarControlEntity {

    private String title;// 名称

    private int icon;// 图片

    /**
     * Starts at 1, so an object whose setColor is never called still reports color 1.
     */
    private int color = 1;// 3 黑色 2 白色

    /**
     * An int field starts at 0, which the note above reads as not full screen.
     */
    private int isFull;// 1 全屏 0 不全屏

    private int barType; //状态栏类型

    /**
     * Kept apart from the int color code, so setting one never changes the other.
     */
    private String colorVal; // 颜色值


    public int getBarType() {
        return barType;
    }

    public int getColor() {
        return color;
    }

    public String getColorVal() {
        return colorVal;
    }

    public int getIcon() {
        return icon;
    }

    public int getIsFull() {
        return isFull;
    }

    public String getTitle() {
        return title;
    }

    public void setBarType(int barType) {
        this.barType = barType;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorVal(String colorVal) {
        this.colorVal = colorVal;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIsFull(int isFull) {
        this.isFull = isFull;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
