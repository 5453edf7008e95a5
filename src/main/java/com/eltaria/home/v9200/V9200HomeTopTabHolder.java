/*
 * Draws tab titles for a tab layout. bindItem sets the text, and refreshItem styles a selected tab
 * bold with the selected color and the others regular with the unselected color. A color field
 * left at 0 falls back to a fixed default.
 */
package com.eltaria.home.v9200;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.widget.tablayout.ItemHolder;
import com.eltaria.widget.tablayout.SuperViewHolder;

public class V9200HomeTopTabHolder implements ItemHolder<DiscoveryTabEntity> {

    private Context mContext;
    private int currentSelectedPosition = 0;
    /**
     * 0 means no custom color, so refreshItem uses its hard-coded default instead.
     */
    private int selectedColor;
    private int noSelectedColor;

    public V9200HomeTopTabHolder(Context context){
        mContext = context;
    }

    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean selected) {
        // Both typeface and color are rewritten in either state, so a reused view never keeps its
        // previous styling.
        TextView tv = holder.getView(R.id.tv);
        if (selected){
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextColor(selectedColor == 0 ? Color.parseColor("#FF1F1F1F") : selectedColor);
        }else{
            tv.setTypeface(Typeface.DEFAULT);
            tv.setTextColor(noSelectedColor == 0 ? Color.parseColor("#FF333333") : noSelectedColor);
        }
    }

    public void setCurrentSelectedPosition(int position) {
        this.currentSelectedPosition = position;
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, DiscoveryTabEntity item) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(item.title);
    }
}
