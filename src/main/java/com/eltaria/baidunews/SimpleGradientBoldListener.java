/*
 * Animates two tabs during a switch. As fraction goes from 0 to 1, the outgoing label shrinks and
 * fades from #1E1E1E to #4D4D4D, while the incoming label grows and darkens the other way. Both
 * tab frames are then passed to the indicator anchors. Either view may be null, and each null view
 * is skipped.
 */
package com.eltaria.baidunews;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltaria.widget.tablayout.GradientListener;
import com.eltaria.widget.tablayout.IndicatorAnchors;

/**
 * 放大处理
 */
public class SimpleGradientBoldListener implements GradientListener {
    @Override
    public void onItemGradient(View fromView, View toView, float fraction, IndicatorAnchors indicatorAnchors) {
        if (fromView != null) {
            //字体缩放与颜色渐变
            TextView fromTextView = (TextView) fromView.findViewById(R.id.tv);
            // At fraction 0.5 the scale is 0.93 and delta is 23 (23.5 truncated), giving #363636.
            // The per-channel subtraction never borrows, because delta is at most 47, which is
            // below 0x4D.
            float fromScale = 0.82f + (1 - fraction) * 0.22f;
            fromTextView.setScaleX(fromScale);
            fromTextView.setScaleY(fromScale);

            int color = Color.parseColor("#4d4d4d");
            // 47 = 0x4D - 0x1E，各颜色通道同步变化
            int delta = (int) ((1 - fraction) * 47);
            fromTextView.setTextColor(color - ((delta << 16) + (delta << 8) + delta));
        }

        if (toView != null) {
            TextView toTextView = (TextView) toView.findViewById(R.id.tv);
            //放大处理
            float toScale = 0.82f + fraction * 0.22f;
            toTextView.setScaleX(toScale);
            toTextView.setScaleY(toScale);

            int color = Color.parseColor("#1E1E1E");
            // Mirrors the outgoing label: the colour is #4D4D4D at fraction 0 and #1E1E1E at
            // fraction 1. Adding at most 47 to 0x1E keeps each channel within its own byte.
            int delta = (int) ((1 - fraction) * 47);
            toTextView.setTextColor(color + ((delta << 16) + (delta << 8) + delta));
        }

        // Null views are passed through as null instead of being looked up.
        indicatorAnchors.onItemGradient(
                fromView == null ? null : (FrameLayout) fromView.findViewById(R.id.tabFl),
                toView == null ? null : (FrameLayout) toView.findViewById(R.id.tabFl));
    }
}
