/*
 * Shows a user's photo wall, one rounded image per PhotoWallBean, each loaded from its photo URL.
 */
package com.eltaria.found.adapter;

import android.content.Context;

import com.eltaria.R;
import com.eltaria.found.entity.FoundRecommendUserBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class FoundUserPhotoWallAdapter extends ListBaseAdapter<FoundRecommendUserBean.ListsBean.PhotoWallBean> {
    public FoundUserPhotoWallAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_info_photo_wall;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Positions map straight onto the list, with no wrapping or offset.
        FoundRecommendUserBean.ListsBean.PhotoWallBean bean = getDataList().get(position);
        RoundRectImageView userPhoto = (RoundRectImageView) holder.getView(R.id.userPhotoWallIv);
        GlideUtil.loadImage(mContext,bean.getPhotoUrl(),userPhoto);
    }
}
