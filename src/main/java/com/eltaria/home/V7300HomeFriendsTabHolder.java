/*
 * Binds and restyles one home friends tab under the same ItemHolder contract, showing selection by
 * size. Selected text is bold, dark and at full scale, unselected text grey at 90% scale, and the
 * underline is always hidden. bindItem sets the title, the unread dot or count, and an optional
 * start icon.
 */
package com.eltaria.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.widget.tablayout.ItemHolder;
import com.eltaria.widget.tablayout.SuperViewHolder;

//首页好友tab
public class V7300HomeFriendsTabHolder implements ItemHolder<DiscoveryTabEntity> {
    private Context mContext;


    public V7300HomeFriendsTabHolder(Context context) {
        mContext = context;
    }

    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelect) {
        TextView tv = holder.getView(R.id.tv);
        View tabLineView = holder.getView(R.id.tabLineView);
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        if (isSelect) {
            tv.setTextColor(Color.parseColor("#1E1E1E"));
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            // Scale is set in both branches because views are reused; without it a tab that was
            // shrunk and is then selected would stay at 0.9.
            tv.setScaleX(1);
            tv.setScaleY(1);
        } else {
            tv.setScaleX(0.9f);
            tv.setScaleY(0.9f);
            tv.setTextColor(Color.parseColor("#FF707070"));
            tv.setTypeface(Typeface.DEFAULT);
        }
        // Hidden with GONE in either state, so the underline takes no space at all.
        tabLineView.setVisibility(View.GONE);

    }

    @Override
    public void bindItem(SuperViewHolder holder, int index, DiscoveryTabEntity data) {
        TextView tv = holder.getView(R.id.tv);
        TextView newPointTv = holder.getView(R.id.newPointTv);
        View tabPointView = holder.getView(R.id.tabPointView);
        tv.setText(data.title);
        // Both indicators are reset first for reused views; feedNum below zero shows a dot, above
        // zero a count capped at "99+" (150 shows "99+", 7 shows "7"), and zero shows neither.
        newPointTv.setVisibility(View.GONE);
        tabPointView.setVisibility(View.GONE);
        if (data.feedNum < 0) {
            tabPointView.setVisibility(View.VISIBLE);
        } else if (data.feedNum > 0) {
            newPointTv.setVisibility(View.VISIBLE);
            newPointTv.setText(data.feedNum > 99 ? "99+" : data.feedNum + "");
        }

        // A leftRes of 0 clears all compound drawables, so a reused view does not keep another
        // tab's icon.
        if (data.leftRes != 0) {
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(data.leftRes, 0, 0, 0);
        } else {
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
