/*
 * Renders a checklist of conditions. Each row shows a met or unmet icon, a colored description and
 * a nested list of sub-conditions. Each bind builds a fresh ChildConditionAdapter for the row's
 * own RecyclerView, so the nested rows come from that adapter. A status of 1 is the only value
 * treated as met.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.island.bean.CanCreateGroupBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class CanCreateGroupConditionAdapter extends ListBaseAdapter<CanCreateGroupBean.CanCreateWhereBean> {


    public CanCreateGroupConditionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_create_group_unqualified;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CanCreateGroupBean.CanCreateWhereBean where = getDataList().get(position);
        ImageView stateIv = holder.getView(R.id.stateIv);
        TextView titleTv = holder.getView(R.id.titleTv);
        RecyclerView childTipRv = holder.getView(R.id.childTipRv);
        // A new layout manager and child adapter are created on every bind, so a recycled row does
        // not keep the previous condition's sub-items.
        childTipRv.setLayoutManager(new LinearLayoutManager(mContext));
        ChildConditionAdapter childConditionAdapter = new ChildConditionAdapter(mContext);
        childTipRv.setAdapter(childConditionAdapter);
        // Sub-items are set only when the list has entries, and the fresh child adapter starts
        // empty, so an empty list leaves the nested list blank. getSon() must not return null
        // here.
        if (where.getSon().size() > 0) {
            childConditionAdapter.setDataList(where.getSon());
        }
        stateIv.setImageResource(where.getStatus() == 1
                ? R.mipmap.icon_can_create_group_yes
                :
                R.mipmap.icon_can_create_group_no);
        titleTv.setText(where.getDesc());
        // Status 1 draws a dark title. Any other status, including 0 or an unexpected code, gets
        // the warning color, which matches the "no" icon chosen above.
        if (where.getStatus() == 1) {
            titleTv.setTextColor(Color.parseColor("#1E1E1E"));
        } else {
            titleTv.setTextColor(Color.parseColor("#ED6A0C"));
        }
    }

}
