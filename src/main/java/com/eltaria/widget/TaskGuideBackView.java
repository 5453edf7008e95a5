package com.eltaria.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 引导蒙层: a translucent dark layer over the screen with one highlight cut out of it, a circle
 * or a rounded rectangle, with a hard edge or one that fades out (the gradient variants). The
 * coordinates are this view's own.
 */
public class TaskGuideBackView extends View {
    private static final int SHAPE_NONE = 0;
    private static final int SHAPE_CIRCLE = 1;
    private static final int SHAPE_ROUND_RECT = 2;

    private int backColor = Color.parseColor("#99000000");
    private int shape = SHAPE_NONE;
    private final RectF holeRect = new RectF();
    private float cornerRadius;
    private float centerX;
    private float centerY;
    private float radius;
    //渐变边缘的宽度, 0 for a hard edge
    private float gradientWidth;

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TaskGuideBackView(Context context) {
        this(context, null);
    }

    public TaskGuideBackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskGuideBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // the blurred edge of the gradient rectangle needs a software layer
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * @param color a color string such as "#b2000000"
     */
    public void setBackgroudColor(String color) {
        backColor = Color.parseColor(color);
        invalidate();
    }

    public void setCircle(float centerX, float centerY, float radius) {
        setCircleShape(centerX, centerY, radius, 0);
    }

    /**
     * A circle whose edge fades out over a third of its radius.
     */
    public void setGradientCircle(float centerX, float centerY, float radius) {
        setCircleShape(centerX, centerY, radius, radius / 3f);
    }

    public void setRoundRect(Rect rect, float cornerRadius) {
        setRoundRectShape(rect, cornerRadius, 0);
    }

    /**
     * @param radius the width of the fading edge
     */
    public void setGradientRoundRect(Rect rect, int radius, float cornerRadius) {
        setRoundRectShape(rect, cornerRadius, radius);
    }

    private void setCircleShape(float centerX, float centerY, float radius, float gradientWidth) {
        this.shape = SHAPE_CIRCLE;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.gradientWidth = gradientWidth;
        invalidate();
    }

    private void setRoundRectShape(Rect rect, float cornerRadius, float gradientWidth) {
        this.shape = SHAPE_ROUND_RECT;
        this.holeRect.set(rect);
        this.cornerRadius = cornerRadius;
        this.gradientWidth = gradientWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        backPaint.setColor(backColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backPaint);
        holePaint.setShader(null);
        holePaint.setMaskFilter(null);
        if (shape == SHAPE_CIRCLE && radius > 0) {
            if (gradientWidth > 0) {
                float outer = radius + gradientWidth;
                holePaint.setShader(new RadialGradient(centerX, centerY, outer,
                        new int[]{Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                        new float[]{0f, radius / outer, 1f}, Shader.TileMode.CLAMP));
                canvas.drawCircle(centerX, centerY, outer, holePaint);
            } else {
                canvas.drawCircle(centerX, centerY, radius, holePaint);
            }
        } else if (shape == SHAPE_ROUND_RECT && !holeRect.isEmpty()) {
            if (gradientWidth > 0) {
                holePaint.setMaskFilter(new BlurMaskFilter(gradientWidth, BlurMaskFilter.Blur.NORMAL));
            }
            canvas.drawRoundRect(holeRect, cornerRadius, cornerRadius, holePaint);
        }
        canvas.restoreToCount(layer);
    }
}
