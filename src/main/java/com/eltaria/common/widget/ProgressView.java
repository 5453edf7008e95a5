/*
 * Draws a bar from the left edge that covers progress percent of the view's width, red unless
 * setColor changes it. onSizeChanged records the size the drawing uses, and setProgress stores the
 * value and requests a redraw.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ProgressView extends View {
    private Paint mPaint;
    private int mHeight;
    private int mWidth;
    private int progress;


    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10f);
        mPaint.setColor(Color.RED);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Integer arithmetic truncates: a width of 1080 at 37 gives 39960 / 100 = 399 px; progress
        // is not clamped.
        canvas.drawRect(0, 0, mWidth * progress / 100, mHeight, mPaint);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Takes effect on the next draw only, because this method does not invalidate the view.
     */
    public void setColor(int Color) {
        mPaint.setColor(Color);
    }

    public void setProgress(int progress){
        this.progress = progress;
        invalidate();
    }
}
