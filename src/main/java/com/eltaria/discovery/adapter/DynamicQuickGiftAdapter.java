/*
 * Shows each quick-gift entry as a row with its icon, loaded through GlideMediaUtil, and its name;
 * this binding leaves the row's send view untouched.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.DynamicQuickGiftBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DynamicQuickGiftAdapter extends ListBaseAdapter<DynamicQuickGiftBean.ListBean> {
    public DynamicQuickGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_quick_gift;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Each bind reads the entry at the given position from the adapter's current data list.
        DynamicQuickGiftBean.ListBean bean = getDataList().get(position);
        ImageView ivCover = holder.getView(R.id.ivCover);
        holder.getView(R.id.tvSend);
        TextView tvName = holder.getView(R.id.tvName);

        GlideMediaUtil.loadIcon(mContext, bean.getIcon(), ivCover);

        tvName.setText(bean.getName());
    }
}
