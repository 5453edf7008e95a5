package com.eltaria.widget.tablayout;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.eltaria.widget.R;

public class GroupTabGradientListener implements GradientListener {
    @Override
    public void onItemGradient(View fromView, View toView, float offset, IndicatorAnchors itemAnchors) {

        TextView fromTextView = null;
        TextView toTextView = null;
        if (null != fromView) {
            fromTextView = fromView.findViewById(R.id.tv);
            // Scale runs from 1.0 at offset 0 down to 0.88 at offset 1.
            fromTextView.setScaleX(0.88f + (1 - offset) * 0.12f);
            fromTextView.setScaleY(0.88f + (1 - offset) * 0.12f);
            // The colour runs from the selected #1E1E1E at offset 0 to the unselected #4D4D4D at
            // offset 1 (0x4D - 0x1E = 47 a channel); 82 took the shown tab's name past black to white.
            fromTextView.setTextColor(Color.parseColor("#4D4D4D") - ((((int) (47 * (1 - offset))) << 16) + (((int) (47 * (1 - offset))) << 8) + (int) (47 * (1 - offset))));
        }

        if (null != toView) {
            toTextView = toView.findViewById(R.id.tv);
            // Scale runs from 0.88 at offset 0 up to 1.0 at offset 1.
            toTextView.setScaleX(0.88f + offset * 0.12f);
            toTextView.setScaleY(0.88f + offset * 0.12f);
            toTextView.setTextColor(Color.parseColor("#1E1E1E") + (((int) (47 * (1 - offset)) << 16) + (((int) (47 * (1 - offset))) << 8) + (int) (47 * (1 - offset))));
        }

        // Either argument is null when the matching view is null.
        itemAnchors.onItemGradient(fromTextView, toTextView);
    }
}
