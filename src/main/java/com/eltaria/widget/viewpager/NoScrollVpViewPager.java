/*
 * Pager built on VpViewPager with touch paging turned off, so pages change only through code.
 */
package com.eltaria.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NoScrollVpViewPager extends VpViewPager {

    public NoScrollVpViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollVpViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting lets child views still get their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches reaching the pager are consumed without calling the superclass handler, so they
        // cannot start a swipe.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
