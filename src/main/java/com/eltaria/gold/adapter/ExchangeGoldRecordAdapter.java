/*
 * Binds GoldRecordEntity.ListsBean entries into the same itme_earnings_record row layout that the
 * earnings list uses. It fills only the avatar, remark, date and amount views. The layout's
 * balance, source and status views are not touched here, so they keep whatever state the layout or
 * a recycled row gives them.
 */
package com.eltaria.gold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.gold.bean.GoldRecordEntity;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ExchangeGoldRecordAdapter extends ListBaseAdapter<GoldRecordEntity.ListsBean> {

    public ExchangeGoldRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.itme_earnings_record;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GoldRecordEntity.ListsBean bean = getDataList().get(position);

        UserHeaderView incomeIv = holder.getView(R.id.incomeIv);
        TextView incomeTitleTv = holder.getView(R.id.incomeTitleTv);
        TextView incomeContentTv = holder.getView(R.id.incomeContentTv);
        TextView incomeRecordTv = holder.getView(R.id.incomeRecordTv);

        incomeIv.with()
                .setAvatar(bean.getIcon())
                .setShowDefaultDecoration(true)
                .build();

        incomeTitleTv.setText(bean.getRemark());
        incomeContentTv.setText(bean.getDate());
        // Points always get a plus sign, whatever their value.
        incomeRecordTv.setText("+" + bean.getPoints());
    }
}
