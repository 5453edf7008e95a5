/*
 * Binds a list of daily task entries, setting only each row's title from the entry name and
 * leaving every other part of the row to the layout.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.MineTaskBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MineV2TaskAdapter extends ListBaseAdapter<MineTaskBean.DayTasksBean> {
    public MineV2TaskAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_task_v2;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MineTaskBean.DayTasksBean dayTasksBean = getDataList().get(position);
        TextView taskTitleTv = (TextView) holder.getView(R.id.taskTitleTv);
        taskTitleTv.setText(dayTasksBean.getName());
    }
}
