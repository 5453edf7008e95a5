/*
 * Styles the tabs of a tab layout. bindItem sets each tab's title and unread badge, and
 * refreshItem restyles the label when the selection changes. A selected tab gets dark bold text at
 * full scale. An unselected tab gets grey regular text scaled to 0.82, with two more units of top
 * padding.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.widget.tablayout.ItemHolder;
import com.eltaria.widget.tablayout.SuperViewHolder;

public class SimpleBoldDiscoveryViewHolder implements ItemHolder<DiscoveryTabEntity> {

    private Context mContext;

    public SimpleBoldDiscoveryViewHolder(Context context) {
        mContext = context;
    }

    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelected) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        // scaledDensity converts the 8 and 10 unit paddings to pixels, and the int cast truncates;
        // at a density of 2.0 they become 16 and 20 pixels.
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        if (isSelected) {
            tv.setTextColor(Color.parseColor("#1E1E1E"));
            tv.setScaleX(1.0f);
            tv.setScaleY(1.0f);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setPadding((int) (8 * scale), (int) (8 * scale), (int) (8 * scale), 0);
        } else {
            tv.setTextColor(Color.parseColor("#4D4D4D"));
            tv.setScaleX(0.82f);
            tv.setScaleY(0.82f);
            tv.setTypeface(Typeface.DEFAULT);
            // The top padding here is 10 units, against 8 for the selected state.
            tv.setPadding((int) (8 * scale), (int) (10 * scale), (int) (8 * scale), 0);
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, DiscoveryTabEntity item) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        TextView newPointTv = (TextView) holder.getView(R.id.newPointTv);
        View tabPointView = holder.getView(R.id.tabPointView);
        tv.setText(item.title);
        // Both badges are hidden first, so a reused tab does not keep a badge from its previous
        // item.
        newPointTv.setVisibility(View.GONE);
        tabPointView.setVisibility(View.GONE);
        // A negative feedNum shows only a dot. A positive one shows the count, capped so that 150
        // reads "99+" and 7 reads "7". Zero shows no badge.
        if (item.feedNum < 0) {
            tabPointView.setVisibility(View.VISIBLE);
        } else if (item.feedNum > 0) {
            newPointTv.setVisibility(View.VISIBLE);
            newPointTv.setText(item.feedNum > 99 ? "99+" : String.valueOf(item.feedNum));
        }
    }


}
