/*
 * Draws a horizontal progress bar filled from the left to progress percent of its width, in a pill
 * shape whose corner radius is half the height. onSizeChanged records the size that onDraw uses.
 * setProgress redraws at once. refreshProgress steps the value from start to end on an IO thread,
 * one unit every 20ms, redrawing through postInvalidate.
 */
package com.eltaria.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class LevelProgressView extends View {
    private Paint mPaint;
    /**
     * Read as a percentage of the width and not clamped, so values outside 0–100 fill
     * proportionally past the ends.
     */
    private int progress;
    /**
     * Zero until the first size change, so a draw before layout fills nothing.
     */
    private int mWidth;
    private int mHeight;

    public LevelProgressView(Context context) {
        this(context, null);
    }

    public LevelProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //初始化画笔
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // At 100 percent or more, the pill is drawn directly at progress percent of the width. For
        // example, 100 gives exactly the full width.
        if (mWidth * progress * 1.0f / 100 >= mWidth) {
            //直接画圆角矩形，圆角为高度的一半;
            canvas.drawRoundRect(0, 0, mWidth * progress * 1.0f / 100, mHeight, mHeight * 1.0f / 2, mHeight * 1.0f / 2, mPaint);
        } else {
            /**
             * 画圆角矩形时，先用clip裁剪边界为对象宽度乘以对应进度;
             */
            canvas.save();
            // Clips a full-width pill instead of drawing a shorter one. The left end stays rounded
            // and the right edge is a straight cut, and a fill narrower than the height never gets
            // a corner radius larger than itself. For example, a 200px width at 30 percent shows
            // the leftmost 60px.
            canvas.clipRect(0, 0, mWidth * progress * 1.0f / 100, mHeight);
            canvas.drawRoundRect(0, 0, mWidth, mHeight, mHeight * 1.0f / 2, mHeight * 1.0f / 2, mPaint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        //在SizeChanged时记录视图的宽和高
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Calls invalidate directly, so this is meant for the UI thread; refreshProgress uses
     * postInvalidate instead.
     */
    public void setProgress(int progress) {
        this.progress = progress;

        invalidate();
    }

    /**
     * Does not redraw; the new colour shows on the next draw.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * Runs on an IO thread and writes progress from there, with postInvalidate asking the UI
     * thread to redraw. For example, start 0 and end 50 takes 50 steps of about 20ms, roughly one
     * second. If start is not below end, the loop is skipped and the bar jumps straight to end.
     */
    @SuppressLint("CheckResult")
    public void refreshProgress(final int start, final int end) {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .doOnNext(s -> {
                    for (int i = start; i < end; i++) {
                        try {
                            progress = i;
                            postInvalidate();
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Ensures the final value is exactly end after the loop stops one short of it.
                    progress = end;
                    postInvalidate();
                })
                .subscribe(s -> {
                });
    }
}
