/*
 * Lets a LinearLayout take part in a consecutive-scrolling container by naming its first child as
 * the view that scrolls.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.donkingliang.consecutivescroller.IConsecutiveScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes the first child as the scrolling view for IConsecutiveScroller; with no children getChildAt returns null.
 */
public class ConsecutiveLinearLayout extends LinearLayout implements IConsecutiveScroller {


    public ConsecutiveLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getCurrentScrollerView() {
        return getChildAt(0);
    }

    @Override
    public List<View> getScrolledViews() {
        List<View> mScrolledViews = new ArrayList<>();
        // A new list is built on each call and always holds exactly one entry, the same view
        // getCurrentScrollerView returns.
        mScrolledViews.add(getChildAt(0));
        return mScrolledViews;
    }
}
