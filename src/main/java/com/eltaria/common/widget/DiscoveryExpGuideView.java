/*
 * Draws a translucent dark overlay with a clear circle cut out of it. setCircle stores the centre
 * and radius and asks for a redraw, and onDraw builds the mask in an offscreen layer.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 引导遮罩视图，在半透明遮罩上挖出一个圆形区域
 */
public class DiscoveryExpGuideView extends View {

    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    PorterDuffXfermode mPorterDuffXfermode;

    float circleRadius = 0, cx = 0, cy = 0;

    public DiscoveryExpGuideView(@NonNull Context context) {
        super(context);
    }

    public DiscoveryExpGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoveryExpGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        // The offscreen layer keeps the SRC_OUT blend inside this view's pixels, so the hole stays
        // clear instead of erasing what lies beneath.
        int layerId = canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()), null, Canvas.ALL_SAVE_FLAG);

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(false);
        circlePaint.setColor(0xffff0000);

        // The circle is drawn first as the destination, and its red colour never shows, because
        // SRC_OUT keeps the overlay only where nothing was drawn. A radius of 0 draws no circle,
        // so the whole view is covered.
        if (circleRadius > 0)
            canvas.drawCircle(cx, cy, circleRadius, circlePaint);

        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        mPaint.setXfermode(mPorterDuffXfermode);
        // ARGB with alpha 0xb2 = 178 of 255, about 70% opaque black.
        mPaint.setColor(Color.parseColor("#b2000000"));

        canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    public void setCircle(float x, float y, float r) {
        circleRadius = r;
        cx = x;
        cy = y;
        invalidate();
    }
}
