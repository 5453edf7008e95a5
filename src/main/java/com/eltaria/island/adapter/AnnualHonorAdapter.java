/*
 * Binds each honor item to a list row that shows its name and the date it was obtained. The base
 * adapter handles inflation, the holder and mDataList, so this class only names the layout and
 * fills the two text views.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.bean.AnnualHonorBean;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.Date;

public class AnnualHonorAdapter extends ListBaseAdapter<AnnualHonorBean.HonorItem> {

    public AnnualHonorAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_annual_honor;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvTitle = holder.getView(R.id.awardNameTv);
        TextView tvObtainTime = holder.getView(R.id.obtainTimeTv);
        AnnualHonorBean.HonorItem honorItem = mDataList.get(position);
        tvTitle.setText(honorItem.relationName);
        // createdAt is parsed from a string of seconds and multiplied by 1000 because Date expects
        // milliseconds, e.g. "1700000000" becomes 1700000000000. A null or non-numeric value makes
        // Long.parseLong throw.
        tvObtainTime.setText(DateUtil.convertDate(new Date(Long.parseLong(honorItem.createdAt) * 1000), DateUtil.YYYY_MM_DD));
    }
}
