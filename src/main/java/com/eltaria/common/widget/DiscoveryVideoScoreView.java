/*
 * Draws a circular score ring: a translucent filled disk, a thin white outline and a red arc whose
 * sweep in degrees is the progress value, starting at the top. onMeasure caches the size and
 * density that onDraw uses, and setProgress stores the value and requests a redraw.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.eltaria.R;

public class DiscoveryVideoScoreView extends RelativeLayout {

    private int width;
    private int height;
    private float scaledDensity;
    private int progress;

    public DiscoveryVideoScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this line the ring is never drawn.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = width / 2;
        int centerY = height / 2;
        // The radius comes from width only, so the disk fits inside the view only when height is
        // at least width.
        int radius = width / 2;

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getContext().getResources().getColor(R.color.transparent4cw));
        canvas.drawCircle(centerX, centerY, radius, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1.5f * scaledDensity);
        mPaint.setColor(getContext().getResources().getColor(R.color.colorWhite));
        // A stroke is centred on its path, so pulling the radius in by the stroke width keeps the
        // outline inside the disk.
        canvas.drawCircle(centerX, centerY, radius - mPaint.getStrokeWidth(), mPaint);

        mPaint.setStrokeWidth(2f * scaledDensity);
        mPaint.setStrokeCap(Paint.Cap.ROUND);      // 定义线段断电形状为圆头
        mPaint.setColor(getContext().getResources().getColor(R.color.color_FF3E3E));
        RectF rect = new RectF(0 + mPaint.getStrokeWidth(), 0 + mPaint.getStrokeWidth(), width - mPaint.getStrokeWidth(), height - mPaint.getStrokeWidth());
        // Progress is a clockwise sweep in degrees from -90, which is the top: 180 draws the right
        // half and 360 draws a full ring.
        canvas.drawArc(rect, -90, progress, false, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // The background is set to the transparent colour each time the progress changes.
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        invalidate();
    }
}
