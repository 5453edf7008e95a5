/*
 * Fades the text colour of the two tabs beside a scroll position, with no scaling: as rate goes
 * from 0 to 1 the left tab lightens and the right one darkens. A null view is skipped, but the
 * anchors callback always runs with null for that side.
 */
package com.eltaria.discovery.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.tablayout.GradientListener;
import com.eltaria.widget.tablayout.IndicatorAnchors;

public class SimpleGradientHomeListener implements GradientListener {

    @Override
    public void onItemGradient(View leftItemView, View rightItemView, float rate, IndicatorAnchors onItemGradient) {
        if (leftItemView != null) {
            TextView leftItemTextView1 = leftItemView.findViewById(R.id.tv);
            //实现左边文字
            String tv = "#4d4d4d";
            int defaultColor = Color.parseColor(tv);
            int leftValue = (int) (47 * (1 - rate));
            // Each 0x4D channel minus leftValue: rate 0 gives 77−47=30 (#1E1E1E), rate 1 stays
            // #4D4D4D; no channel underflows into its neighbour.
            int gradientLeftColor = defaultColor - ((leftValue << 16) + (leftValue << 8) + leftValue);
            leftItemTextView1.setTextColor(gradientLeftColor);
        }


        if (rightItemView != null) {
            TextView rightItemTextView1 = rightItemView.findViewById(R.id.tv);
            //实现右边文字
            String tv2 = "#1E1E1E";
            int defaultColor2 = Color.parseColor(tv2);
            int right = (int) (47 * (1 - rate));
            // Reverse fade: #4D4D4D at rate 0, down to #1E1E1E at rate 1.
            int gradientRightColor = defaultColor2 + ((right << 16) + (right << 8) + right);
            rightItemTextView1.setTextColor(gradientRightColor);

        }
        //实现Item下面的锚点渐变
        onItemGradient.onItemGradient((leftItemView!=null?(FrameLayout) leftItemView.findViewById(R.id.tabFl):null),((rightItemView!=null)?(FrameLayout) rightItemView.findViewById(R.id.tabFl):null));
    }

}
