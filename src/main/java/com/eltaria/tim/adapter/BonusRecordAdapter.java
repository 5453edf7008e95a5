/*
 * Shows one points-history entry per row, with the icon, remark, date and a signed, coloured
 * points amount. Type 1 counts as a gain and any other type as a spend.
 */
package com.eltaria.tim.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bean.BonusRecordBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class BonusRecordAdapter extends ListBaseAdapter<BonusRecordBean> {

    public BonusRecordAdapter(Context context) {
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
        TextView tvBalance = holder.getView(R.id.balanceTv);

        // Uses the default header icon as the placeholder when the record's icon is missing or
        // still loading.
        GlideUtil.loadImage(mContext, bean.getIcon(), ivGiftImg,R.mipmap.default_header_icon);

        titleTV.setText(bean.getRemark());
        timeTV.setText(bean.getDate());
        // The shared row layout has a balance view, but this list hides it for every item.
        tvBalance.setVisibility(View.GONE);
        // The sign comes only from the type, and the points value follows it as given. For
        // example, type 2 with 50 points shows "-50".
        countTV.setText((bean.getType() == 1 ? "+" : "-") + bean.getPoints());
        // Gains are red and spends blue. The colour is set on every bind, so reused rows never
        // keep the previous item's colour.
        countTV.setTextColor(Color.parseColor(bean.getType() == 1 ? "#FF3E3E" : "#1896FF"));
    }
}
