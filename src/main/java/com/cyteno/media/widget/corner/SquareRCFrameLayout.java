package com.cyteno.media.widget.corner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Square FrameLayout (height follows width) with rounded corners and a colour mask drawn over its
 * content, e.g. to grey out a picker cell that cannot be chosen.
 */
public class SquareRCFrameLayout extends FrameLayout {
    private final RCHelper helper = new RCHelper();

    public SquareRCFrameLayout(Context context) {
        this(context, null);
    }

    public SquareRCFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRCFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        helper.radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    /** Colour drawn over the content; transparent removes the mask. */
    public void setMaskColor(int maskColor) {
        helper.maskColor = maskColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.onSizeChanged(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        helper.clip(canvas);
        super.dispatchDraw(canvas);
        canvas.restore();
        helper.drawOver(canvas);
    }
}
