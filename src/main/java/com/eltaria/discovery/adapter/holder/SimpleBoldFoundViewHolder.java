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

/**
 * This tab item holder turns bold and full size when selected and uses regular weight at 75% scale
 * otherwise.
 */
public class SimpleBoldFoundViewHolder implements ItemHolder<DiscoveryTabEntity> {


    private Context mContext;

    public SimpleBoldFoundViewHolder(Context context) {
        mContext = context;
    }


    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelected) {
        TextView textView = holder.getView(R.id.tv);
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        // Unselected tabs get 2 more top padding than selected ones, which offsets the smaller
        // scale and keeps the text baselines aligned.
        if(isSelected){
            textView.setTextColor(Color.parseColor("#1E1E1E"));
            textView.setScaleX(1f);
            textView.setScaleY(1f);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setPadding((int)(5 * density),(int)(8 * density),(int)(5 * density),(int)(0 * density));
        }else {
            textView.setTextColor(Color.parseColor("#4D4D4D"));
            textView.setScaleX(0.75f);
            textView.setScaleY(0.75f);
            textView.setTypeface(Typeface.DEFAULT);
            textView.setPadding((int)(5 * density),(int)(10 * density),(int)(5 * density),(int)(0 * density));
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, DiscoveryTabEntity data) {
        TextView textView = holder.getView(R.id.tv);
        TextView newPointTv = holder.getView(R.id.newPointTv);
        View tabPointView = holder.getView(R.id.tabPointView);
        textView.setText(data.title);
        // Badges are reset on every bind because holders are reused. A negative feedNum shows a
        // dot, a positive one shows a count capped at "99+", and zero shows nothing.
        newPointTv.setVisibility(View.GONE);
        tabPointView.setVisibility(View.GONE);
        if(data.feedNum < 0){
            tabPointView.setVisibility(View.VISIBLE);
        }else if(data.feedNum > 0){
            newPointTv.setVisibility(View.VISIBLE);
            newPointTv.setText(data.feedNum > 99 ? "99+" : String.valueOf(data.feedNum));
        }
    }
}
