/*
 * Binds member rank rows for a list adapter. Each row shows a rank number from its position, the
 * member's avatar, nickname and exp.
 */
package com.eltaria.island.game;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 群水世界-群员排行
 */
public class GroupWorldRankUserAdapter extends ListBaseAdapter<GroupWorldRankUserMainBean.GroupWorldRankUserBean> {

    public GroupWorldRankUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_world_user_rank;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GroupWorldRankUserMainBean.GroupWorldRankUserBean itemBean = getDataList().get(position);

        TextView rankNumTv = holder.getView(R.id.rankNumTv);
        ImageView rankAvatarIv = holder.getView(R.id.rankAvatarIv);
        TextView rankNameTv = holder.getView(R.id.rankNameTv);
        TextView expValueTv = holder.getView(R.id.expValueTv);
        // The top three positions get a red rank number and the rest grey; for example, position 0
        // shows 1 in red.
        if (position < 3) {
            rankNumTv.setTextColor(Color.parseColor("#DD5944"));
        } else {
            rankNumTv.setTextColor(Color.parseColor("#999999"));
        }
        // The number shown comes from the list position plus one, not from the bean's rank field.
        rankNumTv.setText(String.valueOf(position + 1));
        GlideUtil.loadIcon(mContext, itemBean.avatar, rankAvatarIv);
        rankNameTv.setText(itemBean.nickname);
        expValueTv.setText(String.valueOf(itemBean.exp));
    }


}
