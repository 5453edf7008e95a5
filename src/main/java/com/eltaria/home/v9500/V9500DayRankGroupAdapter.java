/*
 * Binds day-rank group entries to cards. Each card shows either the avatar or a local placeholder
 * image, the group name, and a chat or join label. Ranks 1 to 3 also get their own background,
 * button colour, rank icon and top margins. Tapping a card that is not a placeholder logs two
 * analytics events and opens the group through ActivityConTroller, passing the current join state.
 * The diff callbacks treat items with equal ranking as the same slot and rebind when emptiness,
 * join state, name or avatar differ.
 */
package com.eltaria.home.v9500;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.island.bean.IslandFind6500Bean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 首页 - 日榜 群组
 */
public class V9500DayRankGroupAdapter extends ListBaseAdapter<IslandFind6500Bean.DayRankGroupsBean> {

    public V9500DayRankGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_v9500_day_rank_group;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        final IslandFind6500Bean.DayRankGroupsBean itemBean = getDataList().get(i);
        ImageView dayRankBgIv = (ImageView) holder.getView(R.id.dayRankBgIv);
        ImageView rankTopIv = holder.getView(R.id.rankTopIv);
        RoundRectImageView rankGroupAvatarIv = holder.getView(R.id.rankGroupAvatarIv);
        TextView rankGroupTitleTv = holder.getView(R.id.rankGroupTitleTv);
        TextView joinGroupTv = holder.getView(R.id.joinGroupTv);

        // Placeholder entries padded in by V9500GroupFragment have no avatar, so a local drawable
        // is shown instead of starting an image load.
        if (itemBean.isEmpty()) {
            rankGroupAvatarIv.setImageResource(R.mipmap.default_rank_empty);
        } else {
            GlideMediaUtil.loadIcon(mContext, itemBean.getAvatar(), rankGroupAvatarIv);
        }
        rankGroupTitleTv.setText(itemBean.getName());

        // Any isJoin above zero counts as joined and shows the chat label; zero or negative shows
        // the join label.
        joinGroupTv.setText(itemBean.getIsJoin() > 0 ? "聊天" : "加入");

        // Both casts require the icon and title views to sit directly inside a ConstraintLayout.
        ConstraintLayout.LayoutParams topIconLp = (ConstraintLayout.LayoutParams) rankTopIv.getLayoutParams();
        ConstraintLayout.LayoutParams titleLp = (ConstraintLayout.LayoutParams) rankGroupTitleTv.getLayoutParams();

        // Rankings outside 1 to 3 match no case, so the views keep whatever images and margins
        // they already had.
        switch (itemBean.getRanking()) {
            case 1:
                dayRankBgIv.setImageResource(R.mipmap.icon_v9500_day_rank_bg_1);
                joinGroupTv.setBackgroundResource(R.drawable.shape_fccc5b_r);
                rankTopIv.setImageResource(R.mipmap.icon_v9200_day_rank_1);
                // Margins are given in dp and converted to pixels; rank 1 uses 42 and 14, while
                // ranks 2 and 3 both use 46 and 16.
                topIconLp.topMargin = DensityUtil.dip2px(mContext, 42f);
                titleLp.topMargin = DensityUtil.dip2px(mContext, 14f);
                break;
            case 2:
                dayRankBgIv.setImageResource(R.mipmap.icon_v9500_day_rank_bg_2);
                joinGroupTv.setBackgroundResource(R.drawable.shape_89b8ee_r);
                rankTopIv.setImageResource(R.mipmap.icon_v9200_day_rank_2);
                topIconLp.topMargin = DensityUtil.dip2px(mContext, 46f);
                titleLp.topMargin = DensityUtil.dip2px(mContext, 16f);
                break;
            case 3:
                dayRankBgIv.setImageResource(R.mipmap.icon_v9500_day_rank_bg_3);
                joinGroupTv.setBackgroundResource(R.drawable.shape_fea453_r);
                rankTopIv.setImageResource(R.mipmap.icon_v9200_day_rank_3);
                topIconLp.topMargin = DensityUtil.dip2px(mContext, 46f);
                titleLp.topMargin = DensityUtil.dip2px(mContext, 16f);
                break;
        }
        // Reassigning the params requests a layout pass so the changed margins take effect.
        rankTopIv.setLayoutParams(topIconLp);
        rankGroupTitleTv.setLayoutParams(titleLp);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Placeholder cards ignore taps and log nothing.
                if (itemBean.isEmpty()) {
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_group_rank_card_click");
                MobAgentUtils.addAgent(mContext, "xqd_group_rank_join_click");
                // gid is passed as a string, together with whether isJoin is above zero and a
                // fixed source label.
                ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(itemBean.getGid()), itemBean.getIsJoin() > 0, "首页群组tab-日榜");
            }
        });
    }

    @Override
    public boolean areItemsTheSame(IslandFind6500Bean.DayRankGroupsBean oldItem, IslandFind6500Bean.DayRankGroupsBean newItem) {
        // Identity is the ranking alone, so a different group moving into the same rank counts as
        // a changed item rather than a removal plus an insertion.
        return oldItem.getRanking() == newItem.getRanking();
    }

    @Override
    public boolean areContentsTheSame(IslandFind6500Bean.DayRankGroupsBean oldItem, IslandFind6500Bean.DayRankGroupsBean newItem) {
        // Join state is compared, so an isJoin change rebinds the button text.
        return oldItem.isEmpty() == newItem.isEmpty() && (oldItem.getIsJoin() > 0) == (newItem.getIsJoin() > 0) && TextUtils.equals(oldItem.getName(), newItem.getName()) && TextUtils.equals(oldItem.getAvatar(), newItem.getAvatar());
    }
}
