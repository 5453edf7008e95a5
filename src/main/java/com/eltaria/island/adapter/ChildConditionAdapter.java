/*
 * Lists the sub-condition texts of one condition, one per row. CanCreateGroupConditionAdapter
 * creates it for each parent row's nested list.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.bean.CanCreateGroupBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ChildConditionAdapter extends ListBaseAdapter<CanCreateGroupBean.CanCreateWhereBean.SonBean> {


    public ChildConditionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_condition_text;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CanCreateGroupBean.CanCreateWhereBean.SonBean sonBean = getDataList().get(position);
        TextView childContentTv = holder.getView(R.id.childContentTv);
        // The middle dot and space make each line read as a bullet. Through string concatenation,
        // a null description would show as "· null".
        childContentTv.setText("· " + sonBean.getDesc());
    }

}
