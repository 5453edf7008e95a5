package com.cyteno.media.widget.corner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose content is clipped to rounded corners.
 */
public class RCLinearLayout extends LinearLayout {
    private final RCHelper helper = new RCHelper();

    public RCLinearLayout(Context context) {
        this(context, null);
    }

    public RCLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        helper.radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    /** Corner radius in pixels. */
    public void setRadius(float radius) {
        helper.radius = radius;
        helper.onSizeChanged(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.onSizeChanged(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        helper.clip(canvas);
        super.draw(canvas);
        canvas.restore();
        helper.drawOver(canvas);
    }
}
