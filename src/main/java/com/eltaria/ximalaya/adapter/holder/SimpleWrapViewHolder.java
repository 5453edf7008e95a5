/*
 * Renders plain string tabs for the tab layout widget. bindItem puts the tag text into the item's
 * TextView, and refreshItem restyles it for the checked or unchecked state. The styling depends
 * only on isCheck, so refreshItem can run again whenever the selection changes.
 */
package com.eltaria.ximalaya.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.tablayout.ItemHolder;
import com.eltaria.widget.tablayout.SuperViewHolder;

public class SimpleWrapViewHolder implements ItemHolder<String> {

    private Context mContext;

    public SimpleWrapViewHolder(Context context) {
        mContext = context;
    }

    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isCheck) {
        TextView tv = holder.getView(R.id.tv);
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        // Checked tabs are dark, bold and full scale, with 12 scaled pixels of top padding.
        // Unchecked tabs are grey, regular weight and scaled to 82%, with 14 on top. Each branch
        // sets every property, so a recycled tab can switch either way.
        if (isCheck) {
            tv.setTextColor(Color.parseColor("#1E1E1E"));
            tv.setScaleX(1.0F);
            tv.setScaleY(1.0F);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            int padding = (int)(12 * density);
            tv.setPadding(padding, padding, padding, 0);
        } else {
            tv.setTextColor(Color.parseColor("#4D4D4D"));
            tv.setScaleX(0.82F);
            tv.setScaleY(0.82F);
            tv.setTypeface(Typeface.DEFAULT);
            int paddingLeft = (int)(12 * density);
            int paddingTop = (int)(14 * density);
            tv.setPadding(paddingLeft, paddingTop, paddingLeft, 0);
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, String tag) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(tag);
    }
}
