/*
 * Extends Scroller so a caller can read per-frame movement instead of absolute positions. Each
 * fling or startScroll records the start point in lastX/lastY. After computeScrollOffset advances
 * the scroller, consumeDeltaX/Y return the distance since the last read and move the marker
 * forward.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.v8;

import android.content.Context;
import android.widget.Scroller;

/**
 * <pre>
 * 利用[fling] [startScroll]计算当前view的偏移位置
 *
 * 通过Scroller对上一次的记录,可以计算出当前具体应该offset的x/y值
 * </pre>
 */
public class OffsetScroller extends Scroller {

    public int lastX, lastY;

    public OffsetScroller(Context context) {
        super(context);
    }

    public int consumeDeltaX() {

        // The delta is last minus current, so it is positive when the position decreases: lastX
        // 100 and currX 80 give 20.
        int x = getCurrX(),
                dx = lastX - x;

        lastX = getCurrX();

        return dx;
    }

    public int consumeDeltaY() {

        int y = getCurrY(),
                dy = lastY - y;

        lastY = getCurrY();

        return dy;
    }


    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {

        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);

        this.lastY = startY;
        this.lastX = startX;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy);
        this.lastY = startY;
        this.lastX = startX;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, duration);
        this.lastY = startY;
        this.lastX = startX;
    }


}
