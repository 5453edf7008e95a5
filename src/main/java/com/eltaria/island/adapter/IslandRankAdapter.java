/*
 * Shows an island ranking list, one row per IslandBean with its rank number, name, activity value
 * and avatar, falling back to the default island icon. Every row uses the same layout whatever the
 * view type, and the position is read directly as the data index.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 群聊排行榜
 */
public class IslandRankAdapter extends ListBaseAdapter<IslandBean> {
    public IslandRankAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int currentType) {
        return R.layout.item_island_rank;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        IslandBean item = getDataList().get(position);
        TextView numTv = holder.getView(R.id.headerNumTv);
        RoundRectImageView iconIv = holder.getView(R.id.headerIv);
        TextView titleTv = holder.getView(R.id.islandNameTv);
        TextView activeTv = holder.getView(R.id.activeTv);
        // Rank and activity are shown as plain numbers through String.valueOf.
        numTv.setText(String.valueOf(item.getRanking()));
        titleTv.setText(item.getName());
        activeTv.setText(String.valueOf(item.getActive()));
        GlideUtil.loadIcon(mContext, item.getAvatar(), iconIv, R.mipmap.icon_default_island);
    }
}
