/*
 * Shows at most the first two illustration icons from the share data, each as a rounded image
 * loaded from its URL.
 */
package com.eltaria.adpater;

import android.content.Context;

import com.eltaria.base.R;
import com.eltaria.bean.GiftWallShareBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 礼物墙分享的图鉴适配器，最多展示两项
 */
public class GiftWallShareIllustrationAdapter extends ListBaseAdapter<GiftWallShareBean.NameTagBean> {

    public GiftWallShareIllustrationAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Caps the count so RecyclerView binds only positions 0 and 1. Five items give 2 and one
        // item gives 1; items past the second stay in the list but are never drawn.
        return getDataList().size() > 2 ? 2 : getDataList().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_share_gift_wall_illustration;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final GiftWallShareBean.NameTagBean itemBean = getDataList().get(position);
        RoundRectImageView shareRewardIv = holder.getView(R.id.shareRewardIv);

        GlideMediaUtil.loadIcon(mContext, itemBean.getIcon(), shareRewardIv);
    }
}
