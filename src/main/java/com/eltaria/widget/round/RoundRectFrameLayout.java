/*
 * FrameLayout that draws its children into an offscreen layer and lets RoundRectHelper cut that
 * layer to a rounded rectangle, with an optional mask and stroke. Each constructor builds the
 * helper from the XML attributes. onSizeChanged and every invalidate call rebuild the helper's
 * path and hit region, and the setters change the helper and then invalidate. An ACTION_DOWN
 * outside the rounded area is refused, so the children never see that gesture.
 */
package com.eltaria.widget.round;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundRectFrameLayout extends FrameLayout {

    private RoundRectHelper roundRectHelper;

    public RoundRectFrameLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public RoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        roundRectHelper = new RoundRectHelper(this, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer confines the helper's DST_IN, DST_OUT and SRC_IN blending to what this layout
        // and its children drew. restore then composites the clipped result onto the parent
        // canvas.
        canvas.saveLayer(null, null);

        super.dispatchDraw(canvas);
        roundRectHelper.onDrawClip(this, canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper refuses only a down outside the rounded region. Returning false on
        // ACTION_DOWN means the parent sends no later events of that gesture here.
        if (roundRectHelper.dispatchTouchEvent(ev)) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    /**
     * Reports the bottom-left x radius only, which matches the other corners only after setRadius
     * or a single radius attribute.
     */
    public float getRadius() {
        return roundRectHelper.getRadius();
    }

    @Override
    public void invalidate() {
        // The field is still null while the superclass constructor runs, before init assigns it,
        // so the rebuild is skipped in that case.
        if (roundRectHelper != null) {
            roundRectHelper.refreshRegion(this, getWidth(), getHeight());
        }
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 注意必须调用此方法，否则圆角框无效
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        roundRectHelper.onSizeChanged(this, w, h, oldw, oldh);
    }

    public void setRadius(float radius) {
        roundRectHelper.setRadius(radius);
        invalidate();
    }

    /**
     * 必须在xml中设置 app:stroke_width="10dp"，圆环太细不清楚，还是设置大点自己看
     */
    public void setStrokeColor(@ColorInt int strokeColor) {
        roundRectHelper.setStrokeColor(strokeColor);
        invalidate();
    }
}
