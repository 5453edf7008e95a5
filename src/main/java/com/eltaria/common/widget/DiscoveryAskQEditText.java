/*
 * Edit text whose height is capped at 300 times the scaled density. While its content can scroll,
 * it stops the parent from intercepting touches until ACTION_UP, so drags scroll the text instead
 * of the page. A vertical drag of 10 scaled units from the down point hides the keyboard.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.util.CommonUtils;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.edit.NestEditText;

public class DiscoveryAskQEditText extends NestEditText {
    public DiscoveryAskQEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private float rawY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the content fits, touches pass on unchanged and the parent may scroll.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            if (event.getAction() == MotionEvent.ACTION_UP)
                getParent().requestDisallowInterceptTouchEvent(false);
            else {
                getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rawY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // With a scaled density of 3, the keyboard hides once the finger has moved 30
                    // pixels up or down.
                    if (Math.abs(event.getRawY() - rawY) >= 10f * DensityUtil.getScaledDensity(getContext())) {
                        CommonUtils.hideSoftInput(getContext(), this);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dp_300 = (int) (300 * DensityUtil.getScaledDensity(getContext()));
        // Replaces the parent's height spec with AT_MOST. At a scaled density of 2.75 the view can
        // grow to at most 825 pixels, then scrolls.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dp_300, MeasureSpec.AT_MOST));
    }
}
