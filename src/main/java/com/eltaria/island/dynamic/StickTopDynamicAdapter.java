package com.eltaria.island.dynamic;

import android.content.Context;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.found.entity.GroupDynamicTopBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * Covers of a group's top (recommended) dynamics, with the author's avatar on each.
 */
public class StickTopDynamicAdapter extends ListBaseAdapter<GroupDynamicTopBean> {

    public StickTopDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_stick_top_dynamic;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GroupDynamicTopBean bean = getDataList().get(position);
        ImageView coverIv = holder.getView(R.id.coverIv);
        ImageView avatarIv = holder.getView(R.id.avatarIv);
        GlideUtil.loadImage(mContext, bean.cover, coverIv, R.mipmap.default_icon);
        GlideUtil.loadImage(mContext, bean.avatar, avatarIv, R.mipmap.default_icon);
    }
}
