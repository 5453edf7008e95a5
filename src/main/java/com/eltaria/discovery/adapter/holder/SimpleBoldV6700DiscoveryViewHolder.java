package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.widget.tablayout.ItemHolder;
import com.eltaria.widget.tablayout.SuperViewHolder;

/**
 * This tab item holder uses a coloured background behind the selected text and none behind
 * unselected text, at the same 16sp size in both states.
 */
public class SimpleBoldV6700DiscoveryViewHolder implements ItemHolder<DiscoveryTabEntity> {

    private Context mContext;

    public SimpleBoldV6700DiscoveryViewHolder(Context context) {
        mContext = context;
    }


    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelected) {
        TextView textView = holder.getView(R.id.tv);
        FrameLayout flRootView = holder.getView(R.id.fl);
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        if (isSelected) {
            // setTextSize with one argument is in sp. Setting it in both branches keeps the size
            // fixed whichever state the view was last in.
            textView.setTextSize(16);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackgroundResource(R.drawable.shape_ff7011_r);
        } else {
            textView.setTextSize(16);
            textView.setBackgroundResource(0);
            textView.setTextColor(Color.parseColor("#FF4D4D4D"));
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, DiscoveryTabEntity data) {
        FrameLayout flRootView = holder.getView(R.id.fl);
        TextView textView = holder.getView(R.id.tv);
        TextView newPointTv = holder.getView(R.id.newPointTv);
        View tabPointView = holder.getView(R.id.tabPointView);


        textView.setText(data.title);

        // Holders are reused, so both badges are cleared first. A negative count shows a dot, a
        // positive count shows a number capped at "99+", and zero shows nothing.
        newPointTv.setVisibility(View.GONE);
        tabPointView.setVisibility(View.GONE);
        if (data.feedNum < 0) {
            tabPointView.setVisibility(View.VISIBLE);
        } else if (data.feedNum > 0) {
            newPointTv.setVisibility(View.VISIBLE);
            newPointTv.setText(data.feedNum > 99 ? "99+" : String.valueOf(data.feedNum));
        }
    }





}
