/*
 * Binds and restyles one tab of the home friends tab bar under the custom tab layout's ItemHolder
 * contract. bindItem sets the title, an unread indicator and an optional start icon from a
 * DiscoveryTabEntity, while refreshItem switches between selected and unselected styles.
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
public class V6900HomeFriendsTabHolder implements ItemHolder<DiscoveryTabEntity> {
    private Context mContext;


    public V6900HomeFriendsTabHolder(Context context) {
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
            tabLineView.setVisibility(View.VISIBLE);
        } else {
            tv.setTextColor(Color.parseColor("#FF707070"));
            tv.setTypeface(Typeface.DEFAULT);
            tabLineView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void bindItem(SuperViewHolder holder, int index, DiscoveryTabEntity data) {
        TextView tv = holder.getView(R.id.tv);
        TextView newPointTv = holder.getView(R.id.newPointTv);
        View tabPointView = holder.getView(R.id.tabPointView);
        tv.setText(data.title);
        // Both indicators are reset first because holder views are reused; feedNum below zero
        // shows a plain dot, above zero a count capped at "99+" (150 shows "99+", 7 shows "7"),
        // and zero shows neither.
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
