/*
 * Binds each ranking entry to a card that shows its avatar and title, with a background image
 * chosen by the row's position. Every bind records an exposure event. A click records a click
 * event carrying the title, then opens the entry's URL through ActivityConTroller.toPage.
 */
package com.eltaria.common.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.DiscoverTopRankBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.FixRoundImageView;

public class DiscoveryRankTopAdapter extends ListBaseAdapter<DiscoverTopRankBean> {


    public DiscoveryRankTopAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_discovery_rank_top;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int position) {
        final DiscoverTopRankBean bean = getDataList().get(position);
        FixRoundImageView mRoundImg = holder.getView(R.id.popularIv);
        LinearLayout rankLl1 = holder.getView(R.id.rankLl1);
        TextView rankTitleTv = holder.getView(R.id.rankTitleTv);

        GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), mRoundImg);
        rankTitleTv.setText(bean.getTitle());

        // This fires on every bind, so a row that scrolls back into view is counted again.
        MobAgentUtils.addAgent(mContext, "xqd_community_recommend_ranklist_exposure");

        // Only the first four positions get distinct backgrounds; position 4 and any later one
        // fall to default and reuse the first image, so a fifth entry looks like the first.
        switch (position) {
            case 0:
                rankLl1.setBackgroundResource(R.mipmap.icon_discovery_rank_01);
                break;
            case 1:
                rankLl1.setBackgroundResource(R.mipmap.icon_discovery_rank_02);
                break;
            case 2:
                rankLl1.setBackgroundResource(R.mipmap.icon_discovery_rank_03);
                break;
            case 3:
                rankLl1.setBackgroundResource(R.mipmap.icon_discovery_rank_04);
                break;
            default:
                rankLl1.setBackgroundResource(R.mipmap.icon_discovery_rank_01);
                break;
        }

        // The listener captures this bind's bean, and a later bind replaces it, so a click always
        // uses the entry currently shown in the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_community_recommend_ranklist_click", new Pair<>("rankname", bean.getTitle()));
                ActivityConTroller.toPage(mContext, bean.getUrl());
            }
        });

    }
}
