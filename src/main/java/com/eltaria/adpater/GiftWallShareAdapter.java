/*
 * Binds the gift wall slots shown on a share image. A bean with id 0 or below is an unset slot,
 * shown as "未配置" with no icon or count. Any other bean shows its icon, name, "x" count and an
 * optional label badge.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.GiftWallListBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 礼物墙分享的适配器
 */
public class GiftWallShareAdapter extends ListBaseAdapter<GiftWallListBean> {

    public GiftWallShareAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_share_user_gift_wall;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final GiftWallListBean itemBean = getDataList().get(position);
        RoundRectImageView giftIconIv = holder.getView(R.id.giftIconIv);
        ImageView defaultAddIv = holder.getView(R.id.defaultAddIv);
        TextView giftWallNameTv = holder.getView(R.id.giftWallNameTv);
        TextView giftNumTv = holder.getView(R.id.giftNumTv);
        ImageView giftTagIv = holder.getView(R.id.giftTagIv);

        // Visibility is set in both branches because holders are recycled between set and unset
        // slots.
        if (itemBean.getId() <= 0) {
            giftIconIv.setVisibility(View.GONE);
            giftWallNameTv.setText("未配置");
            giftNumTv.setVisibility(View.GONE);

        } else {
            giftIconIv.setVisibility(View.VISIBLE);
            giftWallNameTv.setText(itemBean.getName());

            GlideMediaUtil.loadIcon(mContext, itemBean.getIcon(), giftIconIv);

            giftNumTv.setVisibility(View.VISIBLE);
            // A number of 12 shows "x12".
            giftNumTv.setText("x" + itemBean.getNumber());

            // 标签
            if (itemBean.getLabel() > 0) {
                // Label 1 selects the guard badge and label 2 the supremacy badge.
                giftTagIv.setVisibility(View.VISIBLE);
                if (itemBean.getLabel() == 1) giftTagIv.setImageResource(R.mipmap.icon_gift_wall_guard_tag);
                else if (itemBean.getLabel() == 2) giftTagIv.setImageResource(R.mipmap.icon_gift_wall_supremacy_tag);
            } else {
                // A label of zero or below hides the badge.
                giftTagIv.setVisibility(View.GONE);
            }
        }

    }
}
