/*
 * Lists the interest categories of an extension report, with one row per category showing its name
 * and how many people chose it.
 */
package com.eltaria.tim.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tencent.bean.ExtensionReportBean;
import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * Description: 兴趣分布
 */
public class InterestDistributionAdapter extends ListBaseAdapter<ExtensionReportBean.InterestBean> {
    public InterestDistributionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_interest_distribution;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ExtensionReportBean.InterestBean item = getDataList().get(position);
        TextView distributionNumberTv = holder.getView(R.id.distributionNumberTv);
        TextView interestTv = holder.getView(R.id.interestTv);
        // %d requires an integer count, since a non-integer makes String.format throw. For
        // example, 25 shows "25人".
        distributionNumberTv.setText(String.format("%d人", item.getNumber()));
        interestTv.setText(item.getInterestTypeName());
    }
}
