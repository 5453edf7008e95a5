/*
 * Renders each tab of a SuperTabLayout as one text label and restyles it as the selection changes.
 * bindItem sets the title, while refreshItem switches the label between the selected and normal
 * look.
 */
package com.eltaria.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.eltaria.widget.R;

/**
 * The plain text tab of SuperTabLayout: bind it with bindData(layoutId(), data, this).
 */
public class SimpleTabAdapter implements ItemHolder<String> {

    /**
     * Defaults kept by the one-argument constructor: near-black when selected, grey otherwise.
     */
    public int selectedColor = Color.parseColor("#1E1E1E");
    public int normalColor = Color.parseColor("#8F939B");

    public SimpleTabAdapter(Context context) {
    }

    public SimpleTabAdapter(Context context, int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    public int layoutId() {
        return R.layout.widget_layout_tab_top;
    }

    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelector) {
        TextView tv = holder.getView(R.id.tv);
        if (isSelector) {
            tv.setTextColor(selectedColor);
            // Selected tabs stay at full size in bold; the others shrink to 74% with normal
            // weight, so the selected title stands out larger.
            tv.setScaleX(1f);
            tv.setScaleY(1f);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv.setTextColor(normalColor);
            tv.setScaleX(0.74f);
            tv.setScaleY(0.74f);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, String item) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(item);
    }

    /**
     * Every tab anchors on its text view, whatever the position.
     */
    public int anchorId(int position) {
        return R.id.tv;
    }
}
