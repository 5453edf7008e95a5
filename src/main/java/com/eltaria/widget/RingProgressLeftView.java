package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RingProgressView whose arc runs counter-clockwise from the top, for a count-down of the time
 * left (100 full, 0 empty).
 */
public class RingProgressLeftView extends RingProgressView {

    public RingProgressLeftView(Context context) {
        super(context);
    }

    public RingProgressLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RingProgressLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getSweepAngle(float progress) {
        return -super.getSweepAngle(progress);
    }
}
