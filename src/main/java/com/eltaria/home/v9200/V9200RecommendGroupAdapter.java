/*
 * Binds a recommended-group list in which some rows are ad slots. A row whose showType is 1 gets
 * the ad view type and layout and is handed to the ads manager. Every other row shows a group card
 * with avatar, rank badge, member count, type, intro, a level or weekly badge, and two tap
 * targets. Closing an ad removes its row from the list. exposeSet makes each group id be reported
 * as exposed only once per adapter.
 */
package com.eltaria.home.v9200;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.ad.AdGuideOpenVipView;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.GroupLevelView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.HashSet;

public class V9200RecommendGroupAdapter extends ListBaseAdapter<IslandBean> {

    /**
     * Group ids already reported as exposed. It lives as long as the adapter, so a row scrolled
     * back into view is not reported again.
     */
    private HashSet<String> exposeSet = new HashSet<>();
    /**
     * View type for ad rows. Group rows use 0.
     */
    private static final int TYPE_AD = 1;

    public V9200RecommendGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int childItemViewType(int position) {
        IslandBean bean = getDataList().get(position);
        return bean.getShowType() == 1 ? TYPE_AD : 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == TYPE_AD) {
            return R.layout.item_v9500_group_hot_ad;
        }
        return R.layout.item_v9200_recommend_group;
    }

    /**
     * Returns 0. The layouts for both row types are chosen in getLayoutId(int).
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IslandBean islandBean = getDataList().get(position);
        // Uses the same showType test as childItemViewType, so the binder used here fits the
        // layout the holder was created with.
        if (islandBean.getShowType() == 1) {
            bindAdViewHolder(holder, islandBean);
        } else {
            bindGroupViewHolder(holder, position, islandBean);
        }
    }

    private void bindAdViewHolder(SuperViewHolder holder, final IslandBean islandBean) {
        ViewGroup adShowFl = holder.getView(R.id.adShowFl);
        AdGuideOpenVipView adGuideOpenVipView = holder.getView(R.id.adGuideOpenVipView);
        if (adGuideOpenVipView != null) {
            adGuideOpenVipView.initAdGuideOpenVipView("群组热门");
        }
        MGAdsManager.with(mContext)
                .setAdsType(1)
                .setPageFrom("group_hot_feed_ads")
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onClose(MGAdsManager adManager, Object obj) {
                        // Removes this exact bean and redraws the whole list, so every row after
                        // it moves up by one position.
                        if (adManager != null && islandBean != null) {
                            getDataList().remove(islandBean);
                            notifyDataSetChanged();
                        }
                    }
                }).showAdsView(adShowFl, islandBean.getByteAds(), islandBean.getAdsView());
    }

    private void bindGroupViewHolder(SuperViewHolder holder, int position, IslandBean islandBean) {
        RoundRectImageView groupAvatarIv = holder.getView(R.id.groupAvatarIv);
        ImageView groupRankIv = holder.getView(R.id.groupRankIv);
        
        // The badge is shown only for category-top entries and is picked by list position.
        // Position 0 gets the first-place icon, 1 the second, and any later position the third.
        if (islandBean.isCategoryTop()) {
            groupRankIv.setVisibility(View.VISIBLE);
            if (position == 0) {
                groupRankIv.setImageResource(R.mipmap.icon_group_type_rank_1);
            } else if (position == 1) {
                groupRankIv.setImageResource(R.mipmap.icon_group_type_rank_2);
            } else {
                groupRankIv.setImageResource(R.mipmap.icon_group_type_rank_3);
            }
        } else {
            groupRankIv.setVisibility(View.GONE);
        }

        LinearLayout infoLl = holder.getView(R.id.infoLl);
        TextView groupTitleTv = holder.getView(R.id.groupTitleTv);
        TextView descInfoTv = holder.getView(R.id.descInfoTv);
        LinearLayout redWeekRankBgLl = holder.getView(R.id.redWeekRankBgLl);
        TextView tvType = holder.getView(R.id.tvType);
        TextView groupIntroTv = holder.getView(R.id.groupIntroTv);
        TextView joinGroupTv = holder.getView(R.id.joinGroupTv);
        View divideView = holder.getView(R.id.divideView);
        GroupLevelView tvLevel = holder.getView(R.id.tvLevel);
        
        // The row at the last index of the current list hides its divider.
        if (position == getDataList().size() - 1) {
            divideView.setVisibility(View.GONE);
        } else {
            divideView.setVisibility(View.VISIBLE);
        }

        GlideMediaUtil.loadIcon(mContext, islandBean.getAvatar(), groupAvatarIv);
        groupTitleTv.setText(islandBean.getName());
        
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // For example, 128 members gives "128人 | 今日活跃".
        builder.append(String.format("%d人", islandBean.getPeopleNumber()))
                .append(" | ")
                .append("今日活跃");
        descInfoTv.setText(builder.toString());
        
        tvType.setText(islandBean.getInterestType());
        groupIntroTv.setText(islandBean.getIntroduction());
        
        // Red groups show the weekly-rank badge instead of the level view. All other groups show
        // the level built from gid and level name.
        if (islandBean.getIsRed() == 1) {
            redWeekRankBgLl.setVisibility(View.VISIBLE);
            tvLevel.setVisibility(View.GONE);
        } else {
            redWeekRankBgLl.setVisibility(View.GONE);
            tvLevel.setVisibility(View.VISIBLE);
            tvLevel.setData(islandBean.getGid(), islandBean.getLevelName());
        }
        
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_group_recommend_card_click");
                ActivityConTroller.toGroupCover(mContext, islandBean.getGid());
            }
        });
        
        joinGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_group_recommend_join_click");
                // An isJoin value above 0 is passed as already joined, together with a fixed
                // source label.
                ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(islandBean.getGid()), 
                    islandBean.getIsJoin() > 0, "首页群组tab-推荐群组");
            }
        });
        
        // The first bind of a gid reports it through RecAgentUtils. The contains check followed by
        // add keeps it to one report.
        if (!exposeSet.contains(islandBean.getGid())) {
            exposeSet.add(islandBean.getGid());
            RecAgentUtils.blockRecommendGroup(mContext, islandBean.getGid(), RecAgentUtils.GROUP_HOME_CIRCLE);
        }
    }

    @Override
    public boolean areContentsTheSame(IslandBean oldItem, IslandBean newItem) {
        // Rows count as unchanged when member count, red flag, join flag, name and avatar all
        // match. Intro, interest type and level name are not compared.
        return oldItem.getPeopleNumber() == newItem.getPeopleNumber() &&
                oldItem.getIsRed() == newItem.getIsRed() &&
                oldItem.getIsJoin() == newItem.getIsJoin() &&
                oldItem.getName().equals(newItem.getName()) &&
                oldItem.getAvatar().equals(newItem.getAvatar());
    }

    @Override
    public boolean areItemsTheSame(IslandBean oldItem, IslandBean newItem) {
        // Identity is the gid alone.
        return oldItem.getGid() == newItem.getGid();
    }
}
