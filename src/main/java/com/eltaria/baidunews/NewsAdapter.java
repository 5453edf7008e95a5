/*
 * Shows each feed item by building a new NativeCPUView inside a recycled row. It reports the
 * impression to the item and sends row clicks to the listener set through setItemListener. The
 * adapter's data must hold only IBasicCPUData, because binding casts every item to that type.
 */
package com.eltaria.baidunews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import com.androidquery.AQuery;

/**
 * 原生广告信息流 适配器
 */

public class NewsAdapter extends BaseRecycleViewAdapter {

    /**
     * A single AQuery is created per adapter and handed to every row's NativeCPUView.
     */
    public AQuery aq;
    public NewsAdapter(Context context) {
        super(context);
        aq = new AQuery(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.feed_native_listview_item, viewGroup, false);
        return new FollowViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click handler passes the constant 3 as position and the adapter position as
        // itemPosition. NewsFragment.onBtnClick uses neither of them, only the view and the item.
        FollowViewHolder feedViewHolder = (FollowViewHolder) holder;
        //获取数据
        final IBasicCPUData itemData = (IBasicCPUData) getItem(position);
        //数据填充
        NativeCPUView cpuView = new NativeCPUView(mContext);
        // A new view is built on every bind. The row's old children are removed first; otherwise a
        // reused row would stack content from earlier items.
        cpuView.setItemData(itemData, aq);//设置item渲染器
        ((ViewGroup)feedViewHolder.itemView).removeAllViews();
        ((ViewGroup)feedViewHolder.itemView).addView(cpuView);
        //曝光告知
        itemData.onImpression(feedViewHolder.itemView);
        //按钮点击
        feedViewHolder.itemView.setOnClickListener(v-> itemListener.onBtnClick(v, 3, position, itemData));
    }

    public class FollowViewHolder extends SuperViewHolder {

        public FollowViewHolder(View view) {
            super(view);
        }
    }
}
