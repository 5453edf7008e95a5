/*
 * Animates the two tabs beside a scroll position: as rate goes from 0 to 1, the left tab's text
 * shrinks and lightens while the right tab's grows and darkens. A null view is skipped, but the
 * anchors callback always runs and gets null for that side.
 */
package com.eltaria.discovery.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.tablayout.GradientListener;
import com.eltaria.widget.tablayout.IndicatorAnchors;

public class SimpleGradientBoldListener implements GradientListener {

    @Override
    public void onItemGradient(View leftItemView, View rightItemView, float rate, IndicatorAnchors onItemGradient) {
        if (leftItemView != null) {
            TextView leftItemTextView1 = leftItemView.findViewById(R.id.tv);
            //实现左边的item的文字由大到小
            float scaleLeft = 0.82f + (1 - rate) * 0.22f;
            // Scale falls from 1.04 at rate 0 to 0.82 at rate 1; the right tab's formula mirrors
            // it.
            leftItemTextView1.setScaleX(scaleLeft);
            leftItemTextView1.setScaleY(scaleLeft);
            //实现左边文字
            String tv = "#4d4d4d";
            int defaultColor = Color.parseColor(tv);
            int leftValue = (int) (47 * (1 - rate));
            // Each channel of 0x4D drops by leftValue: rate 0 gives 77−47=30, so #1E1E1E; rate 1
            // keeps #4D4D4D. Channels never go negative, so nothing borrows into the next channel
            // or alpha.
            int gradientLeftColor = defaultColor - ((leftValue << 16) + (leftValue << 8) + leftValue);
            leftItemTextView1.setTextColor(gradientLeftColor);
        }


        if (rightItemView != null) {
            TextView rightItemTextView1 = rightItemView.findViewById(R.id.tv);
            //实现右边的item的文字由小到大
            float scaleRight = 0.82f + (rate * 0.22f);
            rightItemTextView1.setScaleX(scaleRight);
            rightItemTextView1.setScaleY(scaleRight);
            //实现右边文字
            String tv2 = "#1E1E1E";
            int defaultColor2 = Color.parseColor(tv2);
            int right = (int) (47 * (1 - rate));
            // Mirror of the left side: #4D4D4D at rate 0, down to #1E1E1E at rate 1.
            int gradientRightColor = defaultColor2 + ((right << 16) + (right << 8) + right);
            rightItemTextView1.setTextColor(gradientRightColor);

        }
        //实现Item下面的锚点渐变
        onItemGradient.onItemGradient((leftItemView!=null?(FrameLayout) leftItemView.findViewById(R.id.tabFl):null),((rightItemView!=null)?(FrameLayout) rightItemView.findViewById(R.id.tabFl):null));
    }

}
