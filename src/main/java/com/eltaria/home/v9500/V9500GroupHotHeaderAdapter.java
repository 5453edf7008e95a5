/*
 * Binds HotHeaderItemBean items to a rounded-cover-and-title cell and forwards each tap, with the
 * bound index, to a single listener supplied from outside.
 */
package com.eltaria.home.v9500;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 推荐群顶部推荐位/最新新加的列表 Adapter
 * 渲染列表项（圆角图标 + 标题），点击回调给外部监听
 */
public class V9500GroupHotHeaderAdapter extends ListBaseAdapter<HotHeaderItemBean> {

    private OnItemClickListener onItemClickListener;

    public V9500GroupHotHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_v9500_group_hot_header;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        HotHeaderItemBean item = getDataList().get(position);

        RoundRectImageView coverIv = (RoundRectImageView) holder.getView(R.id.coverIv);
        TextView titleTv = (TextView) holder.getView(R.id.titleTv);

        // 封面图
        if (!TextUtils.isEmpty(item.coverUrl)) {
            // A null or empty URL falls back to the default icon. This also replaces any image
            // left on a recycled holder.
            GlideUtil.loadIcon(mContext, item.coverUrl, coverIv);
        } else {
            coverIv.setImageResource(R.mipmap.default_header_icon);
        }

        // 标题
        titleTv.setText(item.title);

        // The index passed on is the one from bind time. When no listener is set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Each call replaces the previous listener, so only one receives taps.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
