/*
 * Binds avatar cards for the top-ranked users. Each card's background and rank badge are picked
 * from the row's ranking value, 1, 2 or 3. The avatar is loaded through GlideUtil for every row,
 * whatever its ranking.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.island.bean.IsLandRankTopBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.round.RoundRectImageView;

public class IsLandRankTopAdapter extends ListBaseAdapter<IsLandRankTopBean.RankingsBean> {
    public IsLandRankTopAdapter(Context context) {
        super(context);

    }

    /**
     * Every view type uses the same item layout.
     */
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_island_top_avatar;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IsLandRankTopBean.RankingsBean rankingsBean = getDataList().get(position);
        RoundRectFrameLayout topBgFl = holder.getView(R.id.topBgFl);
        RoundRectImageView avatarIv = holder.getView(R.id.userAvatarIv);
        ImageView rankIv = holder.getView(R.id.rankIv);

        // Only rankings 1 to 3 set a background and a badge; for any other ranking, both stay as
        // the view last had them.
        if (rankingsBean.getRanking() == 1) {
            topBgFl.setBackgroundResource(R.drawable.shape_fff2bd_ffe191_r8);
            rankIv.setImageResource(R.mipmap.icon_island_top1);
        }else if (rankingsBean.getRanking() == 2) {
            topBgFl.setBackgroundResource(R.drawable.shape_edfeff_ebfcfe_r8);
            rankIv.setImageResource(R.mipmap.icon_island_top2);
        }else if (rankingsBean.getRanking() == 3) {
            topBgFl.setBackgroundResource(R.drawable.shape_fff4ef_ffdacf_r8);
            rankIv.setImageResource(R.mipmap.icon_island_top3);
        }

        GlideUtil.loadImage(mContext, rankingsBean.getAvatar(), avatarIv);

    }
}
