package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.eltaria.gallery.utils.FastBlur;

/**
 * Draws a blurred copy of another view (setBlurredView), the part of it this view covers, with a
 * light overlay. The copy is taken on every draw, so callers invalidate this view when the blurred
 * view changes (for example after an image has loaded).
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE_FACTOR = 8;
    private static final int BLUR_RADIUS = 15;
    private static final int OVERLAY_COLOR = Color.parseColor("#AAFFFFFF");

    private View mBlurredView;
    private int mBlurredViewWidth;
    private int mBlurredViewHeight;
    private Bitmap mBitmapToBlur;
    private Canvas mBlurringCanvas;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView != null && prepare()) {
            // Only the part of the blurred view below this view is drawn into the small bitmap.
            if (mBlurredView.getBackground() != null) {
                mBlurredView.getBackground().draw(mBlurringCanvas);
            } else {
                mBitmapToBlur.eraseColor(Color.TRANSPARENT);
            }
            mBlurringCanvas.save();
            mBlurringCanvas.translate(-getLeft() + mBlurredView.getLeft(), -getTop() + mBlurredView.getTop());
            mBlurredView.draw(mBlurringCanvas);
            mBlurringCanvas.restore();

            Bitmap blurred = FastBlur.blur(mBitmapToBlur, BLUR_RADIUS / 2 + 1, false);

            canvas.save();
            canvas.scale(DOWNSAMPLE_FACTOR, DOWNSAMPLE_FACTOR);
            canvas.drawBitmap(blurred, 0, 0, null);
            canvas.restore();
            canvas.drawColor(OVERLAY_COLOR);
        }
    }

    private boolean prepare() {
        final int width = mBlurredView.getWidth();
        final int height = mBlurredView.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (mBlurringCanvas == null || width != mBlurredViewWidth || height != mBlurredViewHeight) {
            mBlurredViewWidth = width;
            mBlurredViewHeight = height;
            int scaledWidth = Math.max(1, width / DOWNSAMPLE_FACTOR);
            int scaledHeight = Math.max(1, height / DOWNSAMPLE_FACTOR);
            mBitmapToBlur = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            mBlurringCanvas = new Canvas(mBitmapToBlur);
            mBlurringCanvas.scale(1f / DOWNSAMPLE_FACTOR, 1f / DOWNSAMPLE_FACTOR);
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBitmapToBlur != null) {
            mBitmapToBlur.recycle();
            mBitmapToBlur = null;
            mBlurringCanvas = null;
        }
    }
}
