/*
 * Shows up to two gift-wall name-tag icons from the data list, each loaded into a rounded image
 * view. getItemCount caps the count, so binding only reads positions 0 and 1 of a longer list.
 */
package com.eltaria.mine.adapter;

import android.content.Context;

import com.eltaria.R;
import com.eltaria.mine.entity.MineUserGiftWallBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class MineBlindBoxAdapter extends ListBaseAdapter<MineUserGiftWallBean.NameTagBean> {

    public MineBlindBoxAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_blind_box_reward;
    }

    @Override
    public int getItemCount() {
        // Five items give 2, one item gives 1, and an empty list gives 0.
        if (getDataList().size() > 2) {
            return 2;
        }
        return getDataList().size();
    }

    @Override
    public void onBindItemHolder(SuperViewHolder superVH, int position) {
        MineUserGiftWallBean.NameTagBean bean = mDataList.get(position);
        RoundRectImageView rewardIv = superVH.getView(R.id.mineBlindBoxRewardIv);
        GlideMediaUtil.loadIcon(mContext, bean.getIcon(), rewardIv);
    }

}
