/*
 * Draws a tab indicator as one thick line across the view's vertical middle, from startX to endX,
 * filled with a linear gradient between two colours. Callers place it with refresh, slide it with
 * moveX and recolour it with resetColor. Each of these rebuilds the gradient and redraws.
 * onSizeChanged makes the line as thick as the view is high, so the round caps reach half that
 * height past each end.
 */
package com.eltaria.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class IndicatorView extends View {

    private static final int DEFAULT_COLOR = Color.RED;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private float startX;
    private float endX;
    private int startColor = DEFAULT_COLOR;
    private int endColor = DEFAULT_COLOR;
    private int orintation = HORIZONTAL;
    /**
     * Half the view height, set in onSizeChanged. It is the y of both the line and the gradient
     * axis.
     */
    private int centerY;
    /**
     * A shader in view coordinates for the current ends. Until a setter or a size change builds
     * one it is null, and the line draws in the plain paint colour.
     */
    private LinearGradient gradient;

    public IndicatorView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * attrs is not read. Only the round cap and the fallback colour are set.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(DEFAULT_COLOR);
    }

    public void moveX(float value) {
        // Shifts both ends by the same amount, so the length is kept: after refresh(100, 160),
        // moveX(20) gives 120 to 180. The gradient is rebuilt because its ends are fixed positions
        // and do not follow the line.
        startX += value;
        endX += value;
        if (orintation == HORIZONTAL) {
            gradient = new LinearGradient(startX, centerY, endX, centerY, startColor, endColor, Shader.TileMode.CLAMP);
        } else {
            gradient = new LinearGradient(startX, centerY, endX, centerY, startColor, endColor, Shader.TileMode.CLAMP);
        }
        invalidate();
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Set on every draw, because the setters replace the gradient object instead of changing
        // it.
        paint.setShader(gradient);
        canvas.drawLine(startX, centerY, endX, centerY, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerY = h / 2;
        paint.setStrokeWidth(h);
        if (orintation == HORIZONTAL) {
            gradient = new LinearGradient(startX, centerY, endX, centerY, startColor, endColor, Shader.TileMode.CLAMP);
        } else {
            gradient = new LinearGradient(startX, centerY, endX, centerY, startColor, endColor, Shader.TileMode.CLAMP);
        }

    }

    public void refresh(float startX, float endX) {
        this.startX = startX;
        this.endX = endX;
        if (orintation == HORIZONTAL) {
            gradient = new LinearGradient(startX, centerY, endX, centerY, startColor, endColor, Shader.TileMode.CLAMP);
        } else {
            gradient = new LinearGradient(startX, centerY, endX, centerY, startColor, endColor, Shader.TileMode.CLAMP);
        }
        invalidate();
    }

    public void resetColor(int startColor, int endColor, int orintation) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.orintation = orintation;
        if (orintation == HORIZONTAL) {
            gradient = new LinearGradient(startX, centerY, endX, centerY, startColor, endColor, Shader.TileMode.CLAMP);
        } else {
            gradient = new LinearGradient(startX, centerY, endX, centerY, startColor, endColor, Shader.TileMode.CLAMP);
        }
        invalidate();
    }
}
