package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.tablayout.ItemHolder;
import com.eltaria.widget.tablayout.SuperViewHolder;

/**
 * This tab item holder can draw a background image sized to its container behind the title.
 */
public class SimpleBoldViewHolder implements ItemHolder<DiscoveryTabEntity> {




    private Context mContext;

    public SimpleBoldViewHolder(Context context) {
        mContext = context;
    }


    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelected) {
        TextView textView = holder.getView(R.id.tv);
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        if(isSelected){
            textView.setTextColor(Color.parseColor("#1E1E1E"));
            textView.setScaleX(1f);
            textView.setScaleY(1f);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            // Unselected tabs are scaled to 82% and get 2 more top padding to keep their text
            // aligned with the selected tab.
            textView.setPadding((int)(12 * density),(int)(12 * density),(int)(12 * density),(int)(0 * density));
        }else {
            textView.setTextColor(Color.parseColor("#4D4D4D"));
            textView.setScaleX(0.82f);
            textView.setScaleY(0.82f);
            textView.setTypeface(Typeface.DEFAULT);
            textView.setPadding((int)(12 * density),(int)(14 * density),(int)(12 * density),(int)(0 * density));
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, DiscoveryTabEntity data) {
        TextView textView = holder.getView(R.id.tv);
        TextView newPointTv = holder.getView(R.id.newPointTv);
        View tabPointView = holder.getView(R.id.tabPointView);

        FrameLayout flRootView = holder.getView(R.id.dressImgFl);
        ImageView ivDressIv = holder.getView(R.id.dressIv);
        textView.setText(data.title);

        // Both badges are reset because holders are reused. Negative feedNum shows a dot, positive
        // shows a count capped at "99+".
        newPointTv.setVisibility(View.GONE);
        tabPointView.setVisibility(View.GONE);
        if(data.feedNum < 0){
            tabPointView.setVisibility(View.VISIBLE);
        }else if(data.feedNum > 0){
            newPointTv.setVisibility(View.VISIBLE);
            newPointTv.setText(data.feedNum > 99 ? "99+" : String.valueOf(data.feedNum));
        }
        // 添加装扮背景图
        if(!TextUtils.isEmpty(data.dressBg)){
            // Posting defers the work until after layout, when getWidth and getHeight return the
            // measured size instead of 0.
            flRootView.post(new Runnable() {
                @Override
                public void run() {
                    // 获取容器的宽高
                    int containerWidth = flRootView.getWidth();
                    int containerHeight = flRootView.getHeight();

                    // 获取ImageView的LayoutParams
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivDressIv.getLayoutParams();

                    // 设置ImageView的宽度和高度
                    params.width = containerWidth;
                    params.height = containerHeight;

                    // The image is resized to match the container exactly before loading, so it
                    // covers the full tab.
                    ivDressIv.setLayoutParams(params);

                    // 加载背景
                    GlideMediaUtil.loadIcon(mContext, data.dressBg, ivDressIv);
                }
            });
        }else {
            ivDressIv.setImageDrawable(null);
        }
    }
}
