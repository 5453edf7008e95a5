/*
 * Shows group flower records in the same row layout as the points history. The amount is taken
 * from the record's number instead of its points, and type 1 counts as a gain while any other type
 * counts as a spend.
 */
package com.eltaria.tim.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bean.BonusRecordBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GroupFlowerrRecordAdapter extends ListBaseAdapter<BonusRecordBean> {

    public GroupFlowerrRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bonus_record;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        BonusRecordBean bean = mDataList.get(position);

        ImageView ivGiftImg = holder.getView(R.id.giftImg);
        TextView titleTV = holder.getView(R.id.titleTV);
        TextView timeTV = holder.getView(R.id.timeTV);
        TextView countTV = holder.getView(R.id.countTV);

        GlideUtil.loadImage(mContext, bean.getIcon(), ivGiftImg, R.mipmap.default_header_icon);

        titleTV.setText(bean.getRemark());
        timeTV.setText(bean.getDate());

        // For example, type 1 with number 3 shows "+3" in red, and type 0 with number 3 shows "-3"
        // in blue.
        countTV.setText((bean.getType() == 1 ? "+" : "-") + bean.getNumber());
        countTV.setTextColor(Color.parseColor(bean.getType() == 1 ? "#FF3E3E" : "#1896FF"));
    }
}
