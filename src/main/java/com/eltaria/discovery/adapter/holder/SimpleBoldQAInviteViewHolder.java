package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.widget.tablayout.ItemHolder;
import com.eltaria.widget.tablayout.SuperViewHolder;

/**
 * This tab item holder scales unselected text to 80% and keeps it bold in both states.
 */
public class SimpleBoldQAInviteViewHolder   implements ItemHolder<DiscoveryTabEntity> {


    private Context mContext;

    public SimpleBoldQAInviteViewHolder(Context context) {
        mContext = context;
    }


    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelected) {
        TextView textView = holder.getView(R.id.tv);
        LinearLayout llRoot = holder.getView(R.id.ll);
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        if (isSelected) {
            textView.setTextColor(Color.parseColor("#1E1E1E"));
            textView.setScaleX(1f);
            textView.setScaleY(1f);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            // The top padding goes on the root LinearLayout. It is 1 smaller when selected, which
            // offsets the larger full-size text.
            llRoot.setPadding((int) (5 * density), (int) (4  * density), (int) (5 * density), (int) (0 * density));
        } else {
            textView.setTextColor(Color.parseColor("#282828"));
            textView.setScaleX(0.8f);
            textView.setScaleY(0.8f);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            llRoot.setPadding((int) (5 * density), (int) (5 * density), (int) (5 * density), (int) (0 * density));
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, DiscoveryTabEntity data) {
        TextView textView = holder.getView(R.id.tv);
        TextView newPointTv = holder.getView(R.id.newPointTv);
        View tabPointView = holder.getView(R.id.tabPointView);

        textView.setText(data.title);
        // Holders are reused, so both badges are cleared on each bind. Negative feedNum shows a
        // dot, positive shows a count capped at "99+", and zero shows neither.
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
