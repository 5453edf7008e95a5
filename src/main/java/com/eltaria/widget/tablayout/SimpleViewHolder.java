/*
 * Binding sets the tab text, and refreshItem sets the selected tab to full size, dark and bold,
 * and any other tab to 0.88 scale, lighter and normal weight.
 */
package com.eltaria.widget.tablayout;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.eltaria.widget.R;

public class SimpleViewHolder implements ItemHolder<String> {
    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelect) {
        TextView tv = holder.getView(R.id.tv);
        if (isSelect) {
            tv.setTextColor(Color.parseColor("#1E1E1E"));
            tv.setScaleX(1f);
            tv.setScaleY(1f);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // These are the values the gradient listener's fromView reaches at offset 1, so a
            // refresh after a swipe causes no jump.
            tv.setTextColor(Color.parseColor("#4D4D4D"));
            tv.setScaleX(0.88f);
            tv.setScaleY(0.88f);
            tv.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, String item) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(item);
    }
}
