/*
 * Shows a preview of daily tasks, with at most two rows that each show a task name, or a single
 * placeholder row once setAllTaskCompleted(true) has been called. The same flag drives both
 * getItemCount and onBindItemHolder, so the row count and the layout shown always agree.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.mine.entity.MineTaskBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MineDailyTaskAdapter extends ListBaseAdapter<MineTaskBean.DayTasksBean> {
    /**
     * Defaults to false, so a new adapter lists tasks.
     */
    private boolean isAllTaskCompleted = false;

    public MineDailyTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_daily_task;
    }

    @Override
    public int getItemCount() {
        // The completed state overrides the list size and always reports one row.
        if (isAllTaskCompleted){
            return 1;
        }
        if (getDataList().size() > 2) {
            return 2;
        }
        return getDataList().size();
    }

    @Override
    public void onBindItemHolder(SuperViewHolder superVH, int position) {
        MineTaskBean.DayTasksBean bean = mDataList.get(position);
        ConstraintLayout taskCl = superVH.getView(R.id.taskCl);
        ConstraintLayout noTaskCl = superVH.getView(R.id.noTaskCl);
        TextView taskTv = superVH.getView(R.id.taskTv);

        // Both panels are set on every bind, so a recycled row never shows both the task and the
        // placeholder.
        if (isAllTaskCompleted){
            taskCl.setVisibility(View.GONE);
            noTaskCl.setVisibility(View.VISIBLE);
        }else {
            taskCl.setVisibility(View.VISIBLE);
            noTaskCl.setVisibility(View.GONE);
            taskTv.setText(bean.getName());
        }
    }

    /**
     * Only stores the flag and does not notify the adapter; the new state appears after the caller
     * triggers a refresh.
     */
    public void setAllTaskCompleted(boolean allTaskCompleted) {
        this.isAllTaskCompleted = allTaskCompleted;
    }
}
