/*
 * Styles the text of each tab in a tab layout of DiscoveryTabEntity items. bindItem sets the
 * title, and refreshItem recolors and re-weights the label whenever selection changes. The tab at
 * index 2 follows its own rule: its color depends on which tab was last passed to
 * setCurrentSelectedPosition, not on its own selected state. Other tabs use the colors given to
 * updateColor, and fall back to built-in whites while those are still 0.
 */
package com.eltaria.home.v8500;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.widget.tablayout.ItemHolder;
import com.eltaria.widget.tablayout.SuperViewHolder;

public class V8500HomeTopTabHolder implements ItemHolder<DiscoveryTabEntity> {

    private static final int RANK_TAB_COLOR_WHEN_RECOMMEND = Color.parseColor("#FFCF88");
    private static final int RANK_TAB_COLOR_OTHER = Color.parseColor("#ff7011");


    private Context mContext;
    /**
     * Index of the current tab, read only when refreshItem styles the tab at index 2. Setting it
     * restyles nothing until refreshItem runs again.
     */
    private int currentSelectedPosition = 0;
    private int selectedColor;
    private int noSelectedColor;

    public V8500HomeTopTabHolder(Context context) {
        mContext = context;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, DiscoveryTabEntity data) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(data.title);
    }

    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelected) {
        TextView tv = holder.getView(R.id.tv);
        // Index 2 gets one color while tab 0 is current and the other color otherwise, so current
        // 0 picks the first constant. Only its weight follows isSelected.
        if (position == 2) {
            int wantedColor = currentSelectedPosition == 0
                    ? RANK_TAB_COLOR_WHEN_RECOMMEND : RANK_TAB_COLOR_OTHER;
            tv.setTextColor(wantedColor);
            tv.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            return;
        }

        // A value of 0 means no color was supplied, so fully transparent can't be chosen. The
        // #D9FFFFFF fallback is white at alpha 0xD9, about 85% opacity.
        if (isSelected) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextColor(selectedColor != 0 ? selectedColor : Color.parseColor("#FFFFFF"));
        } else {
            tv.setTypeface(Typeface.DEFAULT);
            tv.setTextColor(noSelectedColor != 0 ? noSelectedColor : Color.parseColor("#D9FFFFFF"));
        }
    }

    public void setCurrentSelectedPosition(int position) {
        currentSelectedPosition = position;
    }

    public void updateColor(int selectedColor, int noSelectedColor) {
        this.selectedColor = selectedColor;
        this.noSelectedColor = noSelectedColor;
    }
}
