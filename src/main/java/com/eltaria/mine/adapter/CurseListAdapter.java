/*
 * Lists paid purchase records, each row showing the purchase name, payment time and price.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.PaidCurseBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class CurseListAdapter extends ListBaseAdapter<PaidCurseBean> {
    public CurseListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_curse;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PaidCurseBean orderBean = mDataList.get(position);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvTime = holder.getView(R.id.tvTime);
        TextView tvPrice = holder.getView(R.id.tvPrice);

        tvTitle.setText(orderBean.getPurchaseName());
        // The pay time is inserted as a string after a fixed payment-time label.
        tvTime.setText(String.format("支付时间 %s", orderBean.getPayTime()));
        // %d requires getPrice to return an integral type; any other type would make String.format
        // throw IllegalFormatConversionException.
        tvPrice.setText(String.format("￥%d", orderBean.getPrice()));
    }
}
