/*
 * Binds each image URL of its list into a rounded image view, one per item, loading it through the
 * shared icon loader; the rows adapter uses it for its horizontal reward strip.
 */
package com.eltaria.tim.adapter;

import android.content.Context;

import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class IntimacyRewardImgAdapter extends ListBaseAdapter<String> {
    public IntimacyRewardImgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_intimacy_reward_img;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        String url = getDataList().get(position);
        RoundRectImageView privilegeIv = (RoundRectImageView) holder.getView(R.id.privilegeIv);
        GlideMediaUtil.loadIcon(mContext, url, privilegeIv);
    }
}
