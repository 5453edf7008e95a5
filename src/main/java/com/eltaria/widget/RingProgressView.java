package com.eltaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round button (its image in the middle) with a progress ring along its edge: setProgress
 * takes 0 to 100, and the arc grows clockwise from the top.
 */
public class RingProgressView extends AppCompatImageView {
    private static final int RING_BACK_COLOR = Color.parseColor("#33FFFFFF");
    private static final int RING_COLOR = Color.parseColor("#7C63FB");

    private float progress;
    private final float ringWidth;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(ringWidth);
        backPaint.setColor(RING_BACK_COLOR);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(RING_COLOR);
    }

    /**
     * @param progress 0 to 100; values outside are clamped
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    /**
     * The arc's sweep in degrees: positive is clockwise.
     */
    protected float getSweepAngle(float progress) {
        return 360f * progress / 100f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float half = ringWidth / 2f;
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        ringRect.set(left, top, left + size - ringWidth, top + size - ringWidth);
        canvas.drawOval(ringRect, backPaint);
        if (progress > 0) {
            canvas.drawArc(ringRect, -90f, getSweepAngle(progress), false, ringPaint);
        }
    }
}
