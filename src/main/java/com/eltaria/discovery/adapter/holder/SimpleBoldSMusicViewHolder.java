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
 * This tab item holder marks selection with a background pill and bold text rather than by
 * scaling.
 */
public class SimpleBoldSMusicViewHolder  implements ItemHolder<DiscoveryTabEntity> {


    private Context mContext;

    public SimpleBoldSMusicViewHolder(Context context) {
        mContext = context;
    }


    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelected) {
        TextView textView = holder.getView(R.id.tv);
        LinearLayout llRoot = holder.getView(R.id.ll);
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        if (isSelected) {
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            llRoot.setBackgroundResource(R.drawable.shape_7c63fb_r);
        } else {
            textView.setTextColor(Color.parseColor("#4D4D4D"));
            textView.setTypeface(Typeface.DEFAULT);
            // Resource 0 removes the background, so a reused view does not keep the selected pill.
            llRoot.setBackgroundResource(0);
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, DiscoveryTabEntity data) {
        TextView textView = holder.getView(R.id.tv);
        TextView newPointTv = holder.getView(R.id.newPointTv);
        View tabPointView = holder.getView(R.id.tabPointView);

        textView.setText(data.title);
        // Both badges are hidden first to drop state from earlier data. Negative feedNum shows a
        // dot, positive shows a count up to "99+", and zero shows nothing.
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
