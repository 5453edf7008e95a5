/*
 * Holds public fields for a floating view's size, position, screen and margins; mRatio defaults to
 * 1.77 and no method reads or writes them.
 */
package com.eltaria.live.widget.floatview;

public class FloatViewParams {
    public int viewMargin;
    public int statusBarHeight;
    public int titleBarHeight;
    public float mRatio = 1.77f;    // 宽/高
    public long currentTime;

    public int screenWidth;
    public int screenHeight;
    public int width;
    public int height;
    public int x;
    public int y;
    public int mMaxWidth;
    public int mMinWidth;
    public int contentWidth;
}
