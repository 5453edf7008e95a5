// Stand-in for AndroidPicker WheelPicker (gzu-liyujiang, not served by any registry here): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/** A row of wheels sharing one text style. */
public abstract class BaseWheelLayout extends LinearLayout {
    private final List<WheelView> mWheels = new ArrayList<>();
    private int mTextColor = Color.GRAY;
    private float mTextSize;
    private int mSelectedTextColor = Color.BLACK;
    private float mSelectedTextSize;
    private boolean mSelectedTextBold;

    public BaseWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mTextSize = 15 * context.getResources().getDisplayMetrics().scaledDensity;
        mSelectedTextSize = mTextSize;
    }

    protected WheelView addWheel() {
        WheelView wheel = new WheelView(getContext());
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mWheels.add(wheel);
        applyStyle(wheel);
        return wheel;
    }

    private void applyStyle(WheelView wheel) {
        wheel.setItemTextStyle(mTextColor, mTextSize);
        wheel.setSelectedTextStyle(mSelectedTextColor, mSelectedTextSize, mSelectedTextBold);
    }

    private void applyStyle() {
        for (WheelView wheel : mWheels) {
            applyStyle(wheel);
        }
    }

    public void setIndicatorEnabled(boolean enabled) {
        for (WheelView wheel : mWheels) {
            wheel.setIndicatorEnabled(enabled);
        }
    }

    public void setTextColor(int color) {
        mTextColor = color;
        applyStyle();
    }

    public void setTextSize(float size) {
        mTextSize = size;
        applyStyle();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        applyStyle();
    }

    public void setSelectedTextSize(float size) {
        mSelectedTextSize = size;
        applyStyle();
    }

    public void setSelectedTextBold(boolean bold) {
        mSelectedTextBold = bold;
        applyStyle();
    }
}
