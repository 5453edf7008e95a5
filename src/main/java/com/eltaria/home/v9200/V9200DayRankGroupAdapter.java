/*
 * Binds a daily group ranking list in which each row's look depends on its ranking number. Ranks 1
 * to 3 get their own background, button colours and badge, and rank 1 also hides the top spacer.
 * Empty entries show a placeholder avatar and ignore clicks. The diff callbacks treat rows with
 * the same ranking as the same item and compare only the shown fields.
 */
package com.eltaria.home.v9200;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.island.bean.IslandFind6500Bean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * <p>
 * 描述：群组日榜列表适配器
 * <p>
 */
public class V9200DayRankGroupAdapter extends ListBaseAdapter<IslandFind6500Bean.DayRankGroupsBean> {

    public V9200DayRankGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_v9200_day_rank_group;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IslandFind6500Bean.DayRankGroupsBean rankBean = getDataList().get(position);

        View rankTopView = holder.getView(R.id.rankTopView);
        LinearLayout dayRankInfoLl = holder.getView(R.id.dayRankInfoLl);
        ImageView rankTopIv = holder.getView(R.id.rankTopIv);
        RoundRectImageView rankGroupAvatarIv = holder.getView(R.id.rankGroupAvatarIv);
        TextView rankGroupTitleTv = holder.getView(R.id.rankGroupTitleTv);
        TextView joinGroupTv = holder.getView(R.id.joinGroupTv);

        // Empty entries show a fixed placeholder image, and the click handler below ignores them.
        if (rankBean.isEmpty()) {
            rankGroupAvatarIv.setImageResource(R.mipmap.default_rank_empty);
        } else {
            GlideMediaUtil.loadIcon(mContext, rankBean.getAvatar(), rankGroupAvatarIv);
        }
        rankGroupTitleTv.setText(rankBean.getName());
        // Only the first-ranked row hides the spacer above it.
        if (rankBean.getRanking() == 1) {
            rankTopView.setVisibility(View.GONE);
        } else {
            rankTopView.setVisibility(View.VISIBLE);
        }
        // Any isJoin value above 0 counts as joined and shows the chat label; 0 or less shows the
        // join label.
        joinGroupTv.setText(rankBean.getIsJoin() > 0 ? "聊天" : "加入");

        // Rankings outside 1 to 3 set no background, colour or badge here, so those views keep
        // whatever they already had.
        switch (rankBean.getRanking()) {
            case 1:
                dayRankInfoLl.setBackgroundResource(R.drawable.shape_f9f6cf_ffffff_r8);
                joinGroupTv.setBackgroundResource(R.drawable.shape_fff4ec_r);
                joinGroupTv.setTextColor(0xFFE48000);
                rankTopIv.setImageResource(R.mipmap.icon_v9200_day_rank_1);
                break;
            case 2:
                dayRankInfoLl.setBackgroundResource(R.drawable.shape_ebf3fc_ffffff_r8);
                joinGroupTv.setBackgroundResource(R.drawable.shape_edf3fc_r);
                joinGroupTv.setTextColor(0xFF4285E4);
                rankTopIv.setImageResource(R.mipmap.icon_v9200_day_rank_2);
                break;
            case 3:
                dayRankInfoLl.setBackgroundResource(R.drawable.shape_fde8e1_ffffff_r8);
                joinGroupTv.setBackgroundResource(R.drawable.shape_ffedea_r);
                joinGroupTv.setTextColor(0xFFBC5531);
                rankTopIv.setImageResource(R.mipmap.icon_v9200_day_rank_3);
                break;
        }
        // rankBean is captured when the row is bound, so a click acts on the entry from the last
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankBean.isEmpty()) {
                    return;
                }
                // Each click logs both events before opening the group, with the join flag taken
                // from isJoin as above.
                MobAgentUtils.addAgent(mContext, "xqd_group_rank_card_click");
                MobAgentUtils.addAgent(mContext, "xqd_group_rank_join_click");
                ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(rankBean.getGid()),
                        rankBean.getIsJoin() > 0, "首页群组tab-日榜");
            }
        });
    }

    @Override
    public boolean areItemsTheSame(IslandFind6500Bean.DayRankGroupsBean oldItem, IslandFind6500Bean.DayRankGroupsBean newItem) {
        // Identity is the rank slot, not the group, so a different group moving into rank 2 is
        // treated as a change to the same row.
        return oldItem.getRanking() == newItem.getRanking();
    }

    /**
     * isJoin is compared as joined or not joined, so a change from 1 to 2 counts as no change.
     * TextUtils.equals treats two null names or avatars as equal.
     */
    @Override
    public boolean areContentsTheSame(IslandFind6500Bean.DayRankGroupsBean oldItem, IslandFind6500Bean.DayRankGroupsBean newItem) {
        // Ranking is left out of the content check; a change to join state rebinds the row.
        return oldItem.isEmpty() == newItem.isEmpty()
                && (oldItem.getIsJoin() > 0) == (newItem.getIsJoin() > 0)
                && TextUtils.equals(oldItem.getName(), newItem.getName())
                && TextUtils.equals(oldItem.getAvatar(), newItem.getAvatar());
    }

}
