/*
 * Blends two tabs during a swipe. fromView shrinks and lightens towards the unselected look,
 * toView grows and darkens towards the selected look, and then both text views, or null, go to the
 * anchors.
 */
package com.eltaria.widget.tablayout;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.eltaria.widget.R;

public class SimpleGradientListener implements GradientListener {
    @Override
    public void onItemGradient(View fromView, View toView, float offset, IndicatorAnchors itemAnchors) {

        TextView fromTextView = null;
        TextView toTextView = null;
        if (null != fromView) {
            // fromView must contain a TextView with id tv, or the next line throws.
            fromTextView = fromView.findViewById(R.id.tv);
            fromTextView.setScaleX(0.88f + (1 - offset) * 0.12f);
            fromTextView.setScaleY(0.88f + (1 - offset) * 0.12f);
            // Each channel is 0x4D minus 47·(1−offset). At offset 0.5 the cast gives 23, so the
            // colour is #363636, while toView gets 0x1E + 23, which is #353535. No channel borrows
            // or carries, so alpha stays opaque.
            fromTextView.setTextColor(Color.parseColor("#4d4d4d") - ((((int) (47 * (1 - offset))) << 16) + (((int) (47 * (1 - offset))) << 8) + (int) (47 * (1 - offset))));
        }

        if (null != toView) {
            toTextView = toView.findViewById(R.id.tv);
            toTextView.setScaleX(0.88f + offset * 0.12f);
            toTextView.setScaleY(0.88f + offset * 0.12f);
            toTextView.setTextColor(Color.parseColor("#1E1E1E") + (((int) (47 * (1 - offset)) << 16) + (((int) (47 * (1 - offset))) << 8) + (int) (47 * (1 - offset))));
        }

        itemAnchors.onItemGradient(fromTextView, toTextView);
    }
}
