/*
 * Shows a ranked list of groups, one CurrentGroup per row, with rank number, cover, name, owner
 * name and exploration value. Ranks 1 to 3 get a highlight color and lower ranks get grey. Tapping
 * a row's operation icon passes that row's group to the listener registered through
 * setOnRankItemClickListener.
 */
package com.eltaria.island.game.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.game.GroupWorldMainBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * desc  : 群世界 - 排行榜
 */
public class GameWorldRankGroupAdapter extends ListBaseAdapter<GroupWorldMainBean.CurrentGroup> {

    /**
     * Stays null until setOnRankItemClickListener is called; taps are ignored while it is null.
     */
    private OnRankItemClickListener onRankItemClickListener;

    public GameWorldRankGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_world_rank_group;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Declared final so the click listener captures this exact bean instead of reading the
        // list again when tapped.
        final GroupWorldMainBean.CurrentGroup groupBean = getDataList().get(position);
        TextView groupNumberView = holder.getView(R.id.groupNumberTv);
        RoundRectImageView coverView = holder.getView(R.id.itemCoverIv);
        TextView titleView = holder.getView(R.id.titleTv);
        TextView sourceView = holder.getView(R.id.sourceTv);
        TextView progressView = holder.getView(R.id.progressTv);
        ImageView operationView = holder.getView(R.id.operationTv);

        groupNumberView.setText(String.valueOf(groupBean.rank));
        // Only a rank greater than 3 turns grey: rank 3 gets #DD5944, rank 4 gets #999999, and a
        // rank of 0 or below would also get #DD5944.
        groupNumberView.setTextColor(Color.parseColor(groupBean.rank > 3 ? "#999999" : "#DD5944"));
        titleView.setText(groupBean.name);
        sourceView.setText(String.format("群主:%s", groupBean.ownerName));
        GlideMediaUtil.loadIcon(mContext, groupBean.avatar, coverView);

        // The %d format requires exp to be an integer type; any other type would make
        // String.format throw.
        progressView.setText(String.format("探索值:%d", groupBean.exp));
        operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bean captured at bind time, so the callback receives the group that
                // was shown in this row.
                if (onRankItemClickListener != null)
                    onRankItemClickListener.onGroupItemClick(groupBean);
            }
        });

    }

    public interface OnRankItemClickListener {
        void onGroupItemClick(GroupWorldMainBean.CurrentGroup currentGroup);
    }

    public void setOnRankItemClickListener(OnRankItemClickListener onRankItemClickListener) {
        this.onRankItemClickListener = onRankItemClickListener;
    }
}
