/*
 * An animated marker for loading more items, drawn as two bitmaps that bob up and down in opposite
 * phase. An ObjectAnimator drives the "progress" property from 0 to 1 in a loop, calling
 * setProgress, which stores the value and redraws. onDraw turns progress into a vertical offset
 * for each bitmap. The animation starts when the view is attached to a window and is cancelled
 * when it is detached. Nothing is drawn unless both bitmaps are non-null.
 */
package com.eltaria.ktv.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.eltaria.ktv.utils.MiscUtils;

/**
 * 房间内加载更多标记view
 */
public class KTVLoadMoreTagView extends View {

    private Paint mPaint;
    private Bitmap mBitmapFront, mBitmapBehind;
    private float mProgress = 0.0f;
    private int mDuration = 600;//动画时长
    /**
     * Side of the square drawing box in dp, converted to px on each use; both bitmaps are centred
     * within this box.
     */
    private int mScope = 24;   //最大图片大小
    private float mBehindLeft = 3.5f;   //后图left
    private float mFrontLeft = 10f;     //前图left
    ObjectAnimator mProgressAnimator;

    public KTVLoadMoreTagView(Context context) {
        this(context, null);
    }

    public KTVLoadMoreTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KTVLoadMoreTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mBehindLeft = MiscUtils.dp2px(context, 3.5f);
        mFrontLeft = MiscUtils.dp2px(context, 10f);
    }

    /**
     * Triangle wave: the offset rises linearly from 0 at progress 0 to bitmapWH at 0.5 and falls
     * back to 0 at 1. For example, with a box of 48 px and a 20 px bitmap, bitmapWH is 28, so
     * progress 0.25 gives 14 and 0.5 gives 28.
     */
    private float getBehindDuration(float progress) {
        if (null == mBitmapBehind) return 0f;
        int bitmapWH = MiscUtils.dp2px(getContext(), mScope) - mBitmapBehind.getHeight();
        float prg = 0f;
        if (progress <= 0.5) {
            prg = bitmapWH * progress * 2;
        } else {
            prg = bitmapWH * (1 - progress) * 2;
        }
        return prg;
    }

    /**
     * The mirror of getBehindDuration: it is bitmapWH at progress 0 and 1 and 0 at 0.5, so the
     * front image is highest when the back one is lowest.
     */
    private float getFrontDuration(float progress) {
        if (null == mBitmapFront) return 0f;
        int bitmapWH = MiscUtils.dp2px(getContext(), mScope) - mBitmapFront.getHeight();
        float prg = 0f;
        if (progress <= 0.5) {
            prg = bitmapWH - bitmapWH * progress * 2;
        } else {
            prg = bitmapWH - bitmapWH * (1 - progress) * 2;
        }
        return prg;
    }

    //取消动画
    public void cancelAnim(){
        if(null == mProgressAnimator) return;
        mProgressAnimator.cancel();
    }

    //进度
    public float getProgress() {
        return mProgress;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnim();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnim();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mSize = MiscUtils.dp2px(getContext(), mScope);
        if (null == mBitmapFront || null == mBitmapBehind) return;
        // Both images are placed relative to the top-left corner of the mSize box, which is
        // centred in the view. Each image then takes its own left inset plus its progress-based
        // vertical offset.
        canvas.drawBitmap(mBitmapBehind, mBehindLeft + (getWidth() - mSize) / 2f, getBehindDuration(mProgress) + (getHeight() - mSize) / 2f, mPaint);
        canvas.drawBitmap(mBitmapFront, mFrontLeft + (getWidth() - mSize) / 2f, getFrontDuration(mProgress) + (getHeight() - mSize) / 2f, mPaint);
    }

    /**
     * The animator calls this through the "progress" property name, so renaming it or getProgress
     * would stop the animation.
     */
    public void setProgress(float progress) {
        this.mProgress = progress;
        invalidate();
    }

    public void startAnim(){
        // The animator is created once and reused, so repeated attach and detach cycles restart
        // the same infinite loop rather than stacking new ones.
        if(mProgressAnimator == null) {
            mProgressAnimator = ObjectAnimator.ofFloat(this, "progress", 0f, 1f);
            mProgressAnimator.setInterpolator(new LinearInterpolator());
            mProgressAnimator.setDuration(mDuration);
            mProgressAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        mProgressAnimator.start();
    }
}
