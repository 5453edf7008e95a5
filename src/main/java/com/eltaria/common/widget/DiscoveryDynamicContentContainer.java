/*
 * A LinearLayout that takes every touch event away from its children while the flag set through
 * setIntercept is true. Otherwise it follows the default rules, and the flag stays set until it is
 * changed.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class DiscoveryDynamicContentContainer extends LinearLayout {
    private boolean isIntercept = false;

    public DiscoveryDynamicContentContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the gesture to this view's own onTouchEvent.
        if (isIntercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }
}
