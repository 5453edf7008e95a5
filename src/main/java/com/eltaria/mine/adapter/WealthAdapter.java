/*
 * Binds wealth-record rows that show an icon, a title, an optional description, a formatted
 * timestamp and a "+score" amount. The row height depends on whether the description is shown.
 */
package com.eltaria.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.mine.entity.WealthRecordBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WealthAdapter extends ListBaseAdapter<WealthRecordBean> {
    public WealthAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wealth;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final WealthRecordBean item = getDataList().get(position);
        ImageView iconIv = holder.getView(R.id.iconBgIv);
        TextView titleTv = holder.getView(R.id.wealthTitleTv);
        TextView sourceTv = holder.getView(R.id.wealthSourceTv);
        TextView wealthDate = holder.getView(R.id.wealthDateTv);
        TextView wealthCount = holder.getView(R.id.wealthCountTv);

        // The icon is loaded asynchronously through the shared Glide helper into this recycled
        // ImageView.
        GlideMediaUtil.loadIcon(mContext, item.getIcon(), iconIv);
        titleTv.setText(item.getTitle());

        // An empty or null description hides the source line, and that visibility also picks the
        // row height further down.
        sourceTv.setVisibility(!TextUtils.isEmpty(item.getDesc()) ?
                View.VISIBLE : View.GONE);
        sourceTv.setText(item.getDesc());
        // The time string holds seconds since the epoch, so it is parsed as a long and multiplied
        // by 1000 to get milliseconds, so "60" becomes 60000 ms. A null or non-numeric string
        // makes parseLong throw.
        wealthDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                new Date(Long.parseLong(item.getTime()) * 1000)));

        wealthCount.setText(String.format("+%d", item.getScore()));
        // Each bind sets new params with a fixed height: 98dp when the description is visible and
        // 82dp when it is gone, converted to pixels for this screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (sourceTv.getVisibility() == View.VISIBLE) {
            params.height = ScreenUtils.dip2px(mContext, 98);
        } else {
            params.height = ScreenUtils.dip2px(mContext, 82);
        }
        holder.itemView.setLayoutParams(params);
    }
}
