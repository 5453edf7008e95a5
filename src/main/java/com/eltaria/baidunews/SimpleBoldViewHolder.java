/*
 * Draws tab labels from NativeCPUAdActivity.SpinnerItem names and restyles them by selection. The
 * selected tab is dark, bold and at full scale. Other tabs are lighter grey, regular weight and at
 * 82% scale. bindItem sets only the text; refreshItem applies the colour, weight, scale and
 * padding.
 */
package com.eltaria.baidunews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.widget.tablayout.ItemHolder;
import com.eltaria.widget.tablayout.SuperViewHolder;

/**
 * 加粗
 */
public class SimpleBoldViewHolder implements ItemHolder<NativeCPUAdActivity.SpinnerItem> {
    public Context mContext;

    public SimpleBoldViewHolder(Context context) {
        mContext = context;
    }

    @Override
    public void refreshItem(SuperViewHolder viewHolder, int position, boolean isSelect) {
        TextView textView = (TextView) viewHolder.getView(R.id.tv);
        // Padding is 12 or 14 multiplied by scaledDensity, then truncated. At a scaledDensity of
        // 2.75, 12 gives 33 px and 14 gives 38 px (38.5 truncated).
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        if (isSelect) {
            textView.setTextColor(Color.parseColor("#1E1E1E"));
            textView.setScaleX(1.0f);
            textView.setScaleY(1.0f);
            //加粗处理
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            int dp12 = (int) (12 * scale);
            textView.setPadding(dp12, dp12, dp12, 0);
        } else {
            textView.setTextColor(Color.parseColor("#4D4D4D"));
            textView.setScaleX(0.82f);
            textView.setScaleY(0.82f);
            //取消加粗
            textView.setTypeface(Typeface.DEFAULT);
            // Unselected labels get 14 of top padding instead of 12, so the shrunken grey text
            // sits slightly lower than the selected one.
            int dp12 = (int) (12 * scale);
            int dp14 = (int) (14 * scale);
            textView.setPadding(dp12, dp14, dp12, 0);
        }
    }

    @Override
    public void bindItem(SuperViewHolder viewHolder, int position, NativeCPUAdActivity.SpinnerItem item) {
        TextView textView = (TextView) viewHolder.getView(R.id.tv);
        ImageView pointIv = (ImageView) viewHolder.getView(R.id.pointIv);
        textView.setText(item.mName);
    }
}
