package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.widget.tablayout.ItemHolder;
import com.eltaria.widget.tablayout.SuperViewHolder;

/**
 * This tab item holder has an SVGA view in its layout, but bindItem always hides it.
 */
public class SimpleBoldNewDiscoveryViewHolder implements ItemHolder<DiscoveryTabEntity> {


    private Context mContext;

    public SimpleBoldNewDiscoveryViewHolder(Context context) {
        mContext = context;
    }


    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelected) {
        TextView textView = holder.getView(R.id.tv);
        LinearLayout svgaLL = holder.getView(R.id.ll);
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        // Selection changes colour and scale here, but both states keep a bold typeface. The
        // unselected top padding is 2 larger to balance the 75% scale.
        if (isSelected) {
            textView.setTextColor(Color.parseColor("#1E1E1E"));
            textView.setScaleX(1f);
            textView.setScaleY(1f);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            svgaLL.setPadding((int) (5 * density), (int) (4 * density), (int) (5 * density), (int) (0 * density));
        } else {
            textView.setTextColor(Color.parseColor("#282828"));
            textView.setScaleX(0.75f);
            textView.setScaleY(0.75f);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            svgaLL.setPadding((int) (5 * density), (int) (6 * density), (int) (5 * density), (int) (0 * density));
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, DiscoveryTabEntity data) {
        TextView textView = holder.getView(R.id.tv);
        TextView newPointTv = holder.getView(R.id.newPointTv);
        View tabPointView = holder.getView(R.id.tabPointView);
        SVGAImageView svgaView = holder.getView(R.id.svgaIv);

        textView.setText(data.title);
        // Both badges are hidden before one is chosen so that a reused holder drops stale state. A
        // value of 100 or more displays "99+".
        newPointTv.setVisibility(View.GONE);
        tabPointView.setVisibility(View.GONE);
        if (data.feedNum < 0) {
            tabPointView.setVisibility(View.VISIBLE);
        } else if (data.feedNum > 0) {
            newPointTv.setVisibility(View.VISIBLE);
            newPointTv.setText(data.feedNum > 99 ? "99+" : String.valueOf(data.feedNum));
        }
        // The animation view is hidden on every bind whatever the data holds.
        svgaView.setVisibility(View.GONE);
    }
}
