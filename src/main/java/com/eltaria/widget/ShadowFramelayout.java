/*
 * Hosts one guide view at a time inside a FrameLayout, replacing all children with the given view
 * and placing it by margins derived from window distances. setGuideViewLB anchors it bottom-left
 * with a bottom margin computed from this layout's height; setGuideViewRT anchors it top-right
 * with a right margin computed from the display width plus an optional dp shift.
 */
package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ShadowFramelayout extends FrameLayout {


    public ShadowFramelayout(@NonNull Context context) {
        super(context);
    }

    public ShadowFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShadowFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置引导的View的位置，距离窗口的左边边距，距离下边边距
     * @param marginLeft                    距离窗口左边边距
     * @param bottom    距离窗口下边的边距
     */
    public void setGuideViewLB(int marginLeft, int bottom ,int dimen, View view) {
        // The view is given full container width and wrapped height, whatever params it had.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM|Gravity.LEFT;
        params.leftMargin = marginLeft; //距离窗口左边边距
        // getHeight() is the laid-out height, so this is meant for after layout; the view's bottom
        // edge lands bottom + dimen px from the container's top: height 2000, bottom 1500 and
        // dimen 100 give a margin of 400 and a bottom edge at 1600.
        params.bottomMargin = getHeight() - bottom - dimen; //距离窗口 下边的边距
        view.setLayoutParams(params);
        // Clearing first leaves this view as the only child, and detaches it if it was already a
        // child here before it is added again.
        removeAllViews();
        addView(view, params);
    }

    /**
     * 设置引导的View的位置，距离窗口的右边边距，距离顶部边距  dp，单位dp
     * @param right                                距离窗口的右边边距
     * @param top                                 距离顶部边距
     * @param marginTop                       参与计算右边边距的宽度
     * @param view                              view
     */
    public void setGuideViewRT(int right, int top, int marginTop, View view) {
        // Delegates with a zero dp shift.
        setGuideViewRT(right, top, marginTop, 0, view);
    }

    /**
     * 设置引导的View的位置，距离窗口的右边边距，距离顶部边距
     * @param right                                距离窗口的右边边距
     * @param top                                 距离顶部边距
     * @param marginTop                       参与计算右边边距的宽度
     * @param marginTope                    dp，用于向右移动的距离，正数为向右移动，负数向左移动
     * @param view                              view
     */
    public void setGuideViewRT(int right, int top, int marginTop,  int marginTope, View view) {
        ViewGroup.LayoutParams old = view.getLayoutParams(); //需要用旧参数来设置新参数的宽和高，不然布局设置的宽高就不生效了
        LayoutParams params = new LayoutParams(old != null ? old.width : LayoutParams.WRAP_CONTENT, old != null ? old.height : LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT|Gravity.TOP;
        // Converts the dp shift to pixels; 10 dp at density 3 gives 30 px.
        int dm = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTope,getResources().getDisplayMetrics());
        // With right gravity the view's right edge lands at marginTop + right + dm from the left,
        // measured against the display width rather than this layout's width: 1080 px wide, right
        // 900, marginTop 60 and dm 30 give a margin of 90 and an edge at 990.
        params.rightMargin = getResources().getDisplayMetrics().widthPixels - marginTop -  right - dm; //距离窗口右边边距
        params.topMargin = top; //距离窗口顶部的高度
        view.setLayoutParams(params);
        removeAllViews();
        addView(view, params);
    }
}
