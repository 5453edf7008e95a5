package com.eltaria.widget.imageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * Shows an image and compares it with the one before: startCompare sweeps a scan line down once,
 * showing the old bitmap below the line and the current image above it, then calls
 * compareFinish. setScanning(false) stops the sweep without calling it.
 */
public class ScanImageView extends AppCompatImageView {
    private static final long SCAN_DURATION = 1500;

    public interface CompareListener {
        void compareFinish();
    }

    private Bitmap compareBitmap;
    private Drawable lineDrawable;
    private float scanY = -1;
    private ValueAnimator compareAnimator;
    private CompareListener compareListener;
    private final RectF imageRect = new RectF();

    public ScanImageView(Context context) {
        super(context);
    }

    public ScanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * false stops the sweep and shows the current image alone; true sweeps again from the top
     * when a comparison was stopped before it finished.
     */
    public void setScanning(boolean scanning) {
        if (scanning) {
            if (compareBitmap != null && (compareAnimator == null || !compareAnimator.isRunning())) {
                startSweep();
            }
        } else {
            if (compareAnimator != null) {
                compareAnimator.cancel();
            }
            scanY = -1;
            invalidate();
        }
    }

    /**
     * @param oldBitmap the image before, shown below the line until the line passes
     * @param lineResId the scan line drawable
     */
    public void startCompare(Bitmap oldBitmap, int lineResId, CompareListener listener) {
        if (compareAnimator != null) {
            compareAnimator.cancel();
        }
        compareBitmap = oldBitmap;
        compareListener = listener;
        lineDrawable = ContextCompat.getDrawable(getContext(), lineResId);
        startSweep();
    }

    private void startSweep() {
        compareAnimator = ValueAnimator.ofFloat(0f, 1f);
        compareAnimator.setDuration(SCAN_DURATION);
        compareAnimator.setInterpolator(new LinearInterpolator());
        compareAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanY = getHeight() * (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        compareAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scanY = -1;
                invalidate();
                if (canceled) {
                    return;
                }
                compareBitmap = null;
                CompareListener listener = compareListener;
                compareListener = null;
                if (listener != null) {
                    listener.compareFinish();
                }
            }
        });
        compareAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (compareAnimator != null) {
            compareAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scanY < 0) {
            return;
        }
        if (compareBitmap != null && !compareBitmap.isRecycled()) {
            // the old image takes the place of the current one below the line
            Drawable current = getDrawable();
            if (current != null) {
                imageRect.set(0, 0, current.getIntrinsicWidth(), current.getIntrinsicHeight());
                getImageMatrix().mapRect(imageRect);
                imageRect.offset(getPaddingLeft(), getPaddingTop());
            } else {
                imageRect.set(0, 0, getWidth(), getHeight());
            }
            int save = canvas.save();
            canvas.clipRect(0, scanY, getWidth(), getHeight());
            canvas.drawBitmap(compareBitmap, null, imageRect, null);
            canvas.restoreToCount(save);
        }
        if (lineDrawable != null) {
            int lineHeight = lineDrawable.getIntrinsicHeight() > 0 ? lineDrawable.getIntrinsicHeight() : 2;
            int top = (int) scanY - lineHeight / 2;
            lineDrawable.setBounds(0, top, getWidth(), top + lineHeight);
            lineDrawable.draw(canvas);
        }
    }
}
