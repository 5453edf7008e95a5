/*
 * Binds the user's own groups into home-page cards, capped at five. Each card shows the group
 * avatar and name, today's rank labelled by ranking kind, the change against yesterday's rank, the
 * user's role badge and today's contribution value. Rows come from the inherited data list.
 * getItemCount limits which positions RecyclerView asks onBindItemHolder to fill. The operation
 * button opens the group through ActivityConTroller with the join-check flag set to true, while a
 * tap on the card routes to the island detail screen by GID; analytics events are logged both on
 * bind and on click.
 */
package com.eltaria.found.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.entity.FoundHomeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class FoundMyGroupAdapter extends ListBaseAdapter<FoundHomeBean.MyGroupsBean> {

    public FoundMyGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The count is capped at five, so a list of 8 reports 5 and positions 5 to 7 are never
        // bound; a list of 3 reports 3, and an empty list binds nothing.
        if (getDataList().size() > 5) {
            return 5;
        }
        return getDataList().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_my_group;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        FoundHomeBean.MyGroupsBean bean = getDataList().get(position);
        ImageView groupBgIv = holder.getView(R.id.groupBgIv);
        TextView groupTitleTv = holder.getView(R.id.groupTitleTv);
        TextView groupRankTv = holder.getView(R.id.groupRankTv);
        LinearLayout rankLl = holder.getView(R.id.rankLl);
        ImageView rankIconIv = holder.getView(R.id.rankIconIv);
        TextView rankTv = holder.getView(R.id.rankTv);
        TextView toDayContributeTv = holder.getView(R.id.toDayContributeTv);
        TextView groupOperationTv = holder.getView(R.id.groupOperationTv);
        ImageView groupPermission = holder.getView(R.id.groupPermission);

        GlideUtil.loadImage(mContext, bean.getAvatar(), groupBgIv);
        groupTitleTv.setText(bean.getName());

        // A rank of 0 on both days means no ranking, so the rank line and the trend row are hidden.
        if (bean.getYesterdayRank() == 0 && bean.getTodayRank() == 0) {
            // Every branch sets visibility explicitly because holders are recycled, so a card
            // without ranks must not keep the rank views of a card bound earlier.
            groupRankTv.setVisibility(View.GONE);
            rankLl.setVisibility(View.GONE);
        } else {
            groupRankTv.setVisibility(View.VISIBLE);
            // A rankType of 1 or 2 picks the interest or same-city label, and any other value
            // falls back to the same-province label. The number is always today's rank, so if only
            // yesterday has a rank, for example yesterday 4 and today 0, the label reads 0.
            if (bean.getRankType() == 1) {
                groupRankTv.setText(String.format("兴趣榜排名：%d", bean.getTodayRank()));
            } else if (bean.getRankType() == 2) {
                groupRankTv.setText(String.format("同城榜排名：%d", bean.getTodayRank()));
            } else {
                groupRankTv.setText(String.format("同省榜排名：%d", bean.getTodayRank()));
            }

            // A lower number today counts as a rise, e.g. yesterday 7, today 3 shows the rise icon
            // with 4; a group off the list (rank 0) on one day shows entering it as a rise and
            // leaving it as a drop, each by the other day's rank.
            if (bean.getYesterdayRank() == 0 || bean.getTodayRank() != 0 && bean.getTodayRank() < bean.getYesterdayRank()) {
                rankLl.setVisibility(View.VISIBLE);
                rankIconIv.setImageResource(R.mipmap.icon_group_rise);
                rankTv.setTextColor(Color.parseColor("#FA4013"));
                rankTv.setText(String.valueOf(Math.abs(bean.getYesterdayRank() - bean.getTodayRank())));
            } else if (bean.getTodayRank() != bean.getYesterdayRank()) {
                rankLl.setVisibility(View.VISIBLE);
                rankIconIv.setImageResource(R.mipmap.icon_group_drop);
                rankTv.setTextColor(Color.parseColor("#03B942"));
                rankTv.setText(String.valueOf(Math.abs(bean.getTodayRank() - bean.getYesterdayRank())));
            } else {
                // Equal non-zero ranks, for example 6 and 6, hide the trend row entirely rather
                // than showing 0.
                rankLl.setVisibility(View.GONE);
            }
        }

        // Roles 1, 2 and 3 each choose a badge image, and any other role hides the badge, so a
        // recycled holder never keeps a previous card's badge.
        switch (bean.getRole()) {
            case 1:
                groupPermission.setVisibility(View.VISIBLE);
                groupPermission.setImageResource(R.mipmap.icon_group_lord_tag);
                break;
            case 2:
                groupPermission.setVisibility(View.VISIBLE);
                groupPermission.setImageResource(R.mipmap.icon_group_vice_lord_tag);
                break;
            case 3:
                groupPermission.setVisibility(View.VISIBLE);
                groupPermission.setImageResource(R.mipmap.icon_group_guest_tag);
                break;
            default:
                groupPermission.setVisibility(View.GONE);
                break;
        }
        // The exposure event fires on every bind, so scrolling a card out of view and back logs it
        // again.
        MobAgentUtils.addAgent(mContext, "xqd_homepage_mygroup_card");
        toDayContributeTv.setText(String.format("今日我的贡献值：%d", bean.getTodayActive()));
        // The listener is replaced on each bind so the lambda captures this position's bean rather
        // than a stale one from a recycled holder.
        groupOperationTv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_homepage_mygroup_enter");
            ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(bean.getGid()), true);
        });

        // A card tap logs both the enter and the card-click events, then navigates by route path,
        // passing the group id as the string extra GID.
        holder.itemView.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_homepage_mygroup_enter");
            MobAgentUtils.addAgent(mContext, "xqd_homepage_mygroup_cardclick");
            ARouter.getInstance().build("/app/IslandDetailActivity")
                    .withString("GID", String.valueOf(bean.getGid()))
                    .navigation(mContext);
        });
    }
}
