/*
 * Binds ranking entry cards for the park page, styling each card by its rank page code and routing
 * taps by the same code. Codes 1 to 3 are the host, wealth and newcomer leaderboards, each with
 * its own crown icon, border and fill, and each opens an H5 ranking page with different tab query
 * parameters. Code 4 is an activity entry with no crown or border, and it opens a native promotion
 * screen. The styling switch and the click switch must be edited together when a code is added.
 */
package com.eltaria.found.v5900.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.entity.ParkHomeLiveRankBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.FixRoundImageView;

public class ParkLiveRankAdapter extends ListBaseAdapter<ParkHomeLiveRankBean> {

    public ParkLiveRankAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_park_live_rank;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        ParkHomeLiveRankBean bean = getDataList().get(position);

        FixRoundImageView popularIv = (FixRoundImageView) holder.getView(R.id.popularIv);
        LinearLayout popularLL = (LinearLayout) holder.getView(R.id.rankLl1);
        TextView topTitleTv = (TextView) holder.getView(R.id.rankTitleTv);
        ConstraintLayout liveCL = (ConstraintLayout) holder.getView(R.id.popularCl);
        ImageView topCrownIv = (ImageView) holder.getView(R.id.topCrownIv);

        // The crown is hidden only on the last card. INVISIBLE keeps its space, so the card layout
        // does not shift. In a list of four, positions 0 to 2 show the crown and position 3 hides
        // it.
        topCrownIv.setVisibility(position == getDataList().size() - 1 ? View.INVISIBLE : View.VISIBLE);

        // 设置标题
        topTitleTv.setText(bean.getRankTitle());

        // 加载图片
        GlideMediaUtil.loadIcon(mContext, bean.getRankCover(), popularIv);

        // There is no default branch. An unknown code leaves whatever crown and backgrounds the
        // recycled view kept from its previous item, and tapping such a card does nothing.
        switch (bean.getRankPage()) {
            case 1:
                topCrownIv.setImageResource(R.mipmap.icon_crown_host);
                liveCL.setBackgroundResource(R.drawable.stroke_efb4ff_ff4d6b_r8);
                popularLL.setBackgroundResource(R.drawable.shape_park_live_rank_anchor_r8);
                break;
            case 2:
                topCrownIv.setImageResource(R.mipmap.icon_crown_tycoon);
                liveCL.setBackgroundResource(R.drawable.stroke_fcce59_fe570b_r8);
                popularLL.setBackgroundResource(R.drawable.shape_park_live_rank_wealth_r8);
                break;
            case 3:
                topCrownIv.setImageResource(R.mipmap.icon_crown_newbie);
                liveCL.setBackgroundResource(R.drawable.stroke_cb59fc_438ff8_r8);
                popularLL.setBackgroundResource(R.drawable.shape_park_live_rank_new_anchor_r8);
                break;
            case 4:
                // Passing 0 clears the image and the background, which is needed because a
                // recycled view may still carry a host, wealth or newcomer style.
                topCrownIv.setImageResource(0);
                liveCL.setBackgroundResource(0);
                popularLL.setBackgroundResource(R.drawable.shape_park_live_rank_news_r8);
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (bean.getRankPage()) {
                    case 1: // 主播榜
                        MobAgentUtils.addAgent(mContext,"xqd_live_rank_click",new Pair<>("type","主播榜"));
                        // The host, wealth and newcomer pages share one H5 path and differ only in
                        // the query: none for hosts, tab=1 for wealth and tab=2 for newcomers, the
                        // last two both with timeTab=1.
                        ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rankingList/anchor");
                        break;
                    case 2: // 财富榜
                        MobAgentUtils.addAgent(mContext,"xqd_live_rank_click",new Pair<>("type","富豪榜"));
                        ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rankingList/anchor?tab=1&timeTab=1");
                        break;
                    case 3: // 新人榜
                        MobAgentUtils.addAgent(mContext,"xqd_live_rank_click",new Pair<>("type","新人榜"));
                        ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rankingList/anchor?tab=2&timeTab=1");
                        break;
                    case 4: // 活动入口
                        // The activity entry logs its own event name and sends no type parameter.
                        MobAgentUtils.addAgent(mContext,"xqd_live_active_click");
                        ARouter.getInstance().build("/app/PromotionActivity").navigation(mContext);
                        break;
                }
            }
        });
    }
}
