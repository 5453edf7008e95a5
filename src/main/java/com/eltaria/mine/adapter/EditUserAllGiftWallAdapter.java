/*
 * Binds each received gift into a row showing its icon, name, received count, charm value and an
 * optional label badge.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.EditGiftWallBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class EditUserAllGiftWallAdapter extends ListBaseAdapter<EditGiftWallBean.AllGiftsBean> {

    public EditUserAllGiftWallAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.itme_edit_user_all_gift;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        EditGiftWallBean.AllGiftsBean giftsBean = getDataList().get(position);
        ImageView giftIconIv = holder.getView(R.id.giftIconIv);
        TextView giftTitleTv = holder.getView(R.id.giftTitleTv);
        TextView giftNumBerTv = holder.getView(R.id.giftNumBerTv);
        TextView giftCharmTv = holder.getView(R.id.giftCharmTv);
        ImageView giftTagIv = holder.getView(R.id.giftTagIv);
        // A charm of 120 renders as "120魅力值", and a count of 5 (below) renders as "x5".
        giftCharmTv.setText(String.format("%d魅力值",giftsBean.getCharm()));
        GlideMediaUtil.loadIcon(mContext, giftsBean.getIcon(), giftIconIv);
        giftTitleTv.setText(giftsBean.getName());
        giftNumBerTv.setText(String.format("x%d", giftsBean.getNumber()));
        // Labels 1 and 2 each pick their own badge image, and a label of 0 or less hides the
        // badge. A positive label other than 1 or 2 shows the badge without setting a new image.
        if (giftsBean.getLabel() > 0) {
            giftTagIv.setVisibility(View.VISIBLE);
            if (giftsBean.getLabel() == 1) {
                giftTagIv.setImageResource(R.mipmap.icon_gift_wall_guard_tag);
            } else if (giftsBean.getLabel() == 2) {
                giftTagIv.setImageResource(R.mipmap.icon_gift_wall_supremacy_tag);
            }
        } else {
            giftTagIv.setVisibility(View.GONE);
        }
    }
}
