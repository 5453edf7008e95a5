/*
 * Binds the gift wall slots being edited. A slot with a positive id shows that gift's icon, name,
 * count, remove icon and label badge. Any other slot shows an add placeholder labelled "未配置". Both
 * branches set the visibility of every view they touch, since rows are reused.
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
import com.eltaria.widget.round.RoundRectImageView;

public class EditUserGiftWallAdapter extends ListBaseAdapter<EditGiftWallBean.AllGiftsBean> {


    public EditUserGiftWallAdapter(Context cxt) {
        super(cxt);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_edit_user_gift_wall;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        EditGiftWallBean.AllGiftsBean item = getDataList().get(position);
        RoundRectImageView giftIconIv = holder.getView(R.id.giftIconIv);
        ImageView giftWallAddIv = holder.getView(R.id.defaultAddIv);
        TextView giftWallNameTv = holder.getView(R.id.giftWallNameTv);
        TextView giftNumTv = holder.getView(R.id.giftNumTv);
        ImageView closeIv = holder.getView(R.id.closeIv);
        ImageView giftTagIv = holder.getView(R.id.giftTagIv);
        // An id of 0 or below marks an empty slot, so the remove icon, count and badge are hidden
        // and only the add icon shows.
        if (item.getId() <= 0){
            giftTagIv.setVisibility(View.GONE);
            giftIconIv.setVisibility(View.GONE);
            giftWallAddIv.setVisibility(View.VISIBLE);
            giftWallNameTv.setText("未配置");
            giftNumTv.setVisibility(View.GONE);
            closeIv.setVisibility(View.GONE);
        }else {
            giftIconIv.setVisibility(View.VISIBLE);
            giftWallAddIv.setVisibility(View.GONE);
            giftWallNameTv.setText(item.getName());
            GlideMediaUtil.loadIcon(mContext, item.getIcon(), giftIconIv);
            giftNumTv.setVisibility(View.VISIBLE);
            closeIv.setVisibility(View.VISIBLE);
            // A count of 12 shows as "x12".
            giftNumTv.setText(String.format("x%d", item.getNumber()));
            // Same badge rule as the full gift list: labels 1 and 2 choose their own images, and a
            // label of 0 or below hides the badge.
            if (item.getLabel() > 0) {
                giftTagIv.setVisibility(View.VISIBLE);
                if (item.getLabel()==1){
                    giftTagIv.setImageResource(R.mipmap.icon_gift_wall_guard_tag);
                }else if (item.getLabel()==2){
                    giftTagIv.setImageResource(R.mipmap.icon_gift_wall_supremacy_tag);
                }
            } else {
                giftTagIv.setVisibility(View.GONE);
            }
        }
    }


}
