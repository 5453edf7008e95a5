/*
 * A NestedScrollView that stops intercepting a drag once its horizontal travel from the touch-down
 * point passes 20 × scaledDensity pixels. This leaves sideways gestures to horizontally scrolling
 * children; all other events go through the normal NestedScrollView logic.
 */
package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class VerticalScrollView extends NestedScrollView {

    private float mDownPosX = 0;
    private float mDownPosY = 0;


    public VerticalScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded, and the event still falls through to super so the
                // scroll view starts tracking the gesture.
                mDownPosX = x;
                mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Leave mostly horizontal drags to the children
                final float deltaX = Math.abs(x - mDownPosX);
                // For example, a scaledDensity of 3 makes the threshold 60 px. Vertical travel is
                // never compared, so a diagonal drag with dx 61 and dy 200 is still not
                // intercepted.
                if (deltaX > 20 * getContext().getResources().getDisplayMetrics().scaledDensity) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
