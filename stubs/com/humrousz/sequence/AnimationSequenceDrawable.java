// Stand-in for SequenceAnimation (humrousz, not served by any registry here): only the members this app calls.
package com.humrousz.sequence;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/** Plays a BaseAnimationSequence frame by frame, looping as its loop behaviour says. */
public class AnimationSequenceDrawable extends Drawable implements Animatable, Runnable {
    /** Plays once. */
    public static final int LOOP_FINITE = 1;
    /** Loops until stopped. */
    public static final int LOOP_INF = 2;
    /** Plays the sequence's own loop count (0 means forever). */
    public static final int LOOP_DEFAULT = 3;

    private final BaseAnimationSequence mSequence;
    private final Bitmap mFrame;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int mLoopBehavior = LOOP_DEFAULT;
    private int mCurrentFrame = -1;
    private int mLoopsDone;
    private boolean mRunning;

    public AnimationSequenceDrawable(BaseAnimationSequence sequence) {
        if (sequence == null) {
            throw new IllegalArgumentException("sequence is null");
        }
        mSequence = sequence;
        mFrame = Bitmap.createBitmap(Math.max(1, sequence.getWidth()), Math.max(1, sequence.getHeight()),
                Bitmap.Config.ARGB_8888);
        mSequence.getFrame(0, mFrame, -1);
        mCurrentFrame = 0;
    }

    public void setLoopBehavior(int loopBehavior) {
        mLoopBehavior = loopBehavior;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mRunning && mCurrentFrame == 0 && mLoopsDone == 0) {
            start();
        }
        canvas.drawBitmap(mFrame, null, getBounds(), mPaint);
    }

    @Override
    public void run() {
        if (!mRunning) {
            return;
        }
        int next = mCurrentFrame + 1;
        if (next >= mSequence.getFrameCount()) {
            mLoopsDone++;
            int loops = mLoopBehavior == LOOP_INF ? 0
                    : mLoopBehavior == LOOP_FINITE ? 1 : mSequence.getDefaultLoopCount();
            if (loops > 0 && mLoopsDone >= loops) {
                mRunning = false;
                return;
            }
            next = 0;
        }
        long delay = mSequence.getFrame(next, mFrame, mCurrentFrame);
        mCurrentFrame = next;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + Math.max(20, delay));
    }

    @Override
    public void start() {
        if (mRunning || mSequence.getFrameCount() <= 1) {
            return;
        }
        mRunning = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + 100);
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public int getIntrinsicWidth() {
        return mSequence.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mSequence.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mSequence.isOpaque() ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
