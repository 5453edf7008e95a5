/*
 * Lists withdrawal-page tasks, but only task ids in a fixed allow-list are shown, and every other
 * row is collapsed. Each bind resets the button styling and then fills in the icon, title, info
 * and button text. Task 101 may then be restyled with ad-viewing progress taken from a
 * WithdrawHomeBean passed in separately. Button taps pass the task id and URL to the
 * taskOnClickListener.
 */
package com.eltaria.gold.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.gold.bean.WithdrawHomeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashSet;

public class IncomeWithdrawAdapter extends ListBaseAdapter<WithdrawHomeBean.TasksBean> {

    //可显示的任务id
    HashSet<Integer> taskSet = new HashSet<>();
    /**
     * Context passed to the constructor, used here for colour lookups and icon loading.
     */
    private Context mContext;
    private WithdrawHomeBean homeBean;

    public IncomeWithdrawAdapter(Context context) {
        super(context);
        // Allow-list of task ids that may be displayed; tasks with any other id are bound as
        // hidden rows.
        this.taskSet.add(100);
        this.taskSet.add(101);
        this.taskSet.add(102);
        this.taskSet.add(103);
        this.taskSet.add(104);
        this.taskSet.add(105);
        taskSet.add(112);
        this.taskSet.add(10086);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.itme_withdraw_task;
    }

    /**
     * Receives the tapped task's id (as type) and its URL.
     */
    public interface taskOnClickListener {
        public void taskClick(int type, String url);
    }

    private taskOnClickListener mTaskOnClickListener;

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final WithdrawHomeBean.TasksBean task = getDataList().get(position);
        ImageView taskIv = holder.getView(R.id.taskIv);
        TextView taskTitleTv = holder.getView(R.id.taskTitleTv);
        TextView taskContentTv = holder.getView(R.id.taskContentTv);
        TextView doTaskTv = holder.getView(R.id.doTaskTv);
        TextView adTaskScheduleTv = holder.getView(R.id.adTaskScheduleTv);
        TextView adRemindTv = holder.getView(R.id.adRemindTv);
        // Rows for ids outside the allow-list are set to GONE and skip the rest of binding,
        // including the click handler.
        if (!taskSet.contains(task.getId())) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Visibility, progress text and button colours are reset first because a recycled holder
        // may still carry the greyed "finished" styling from task 101.
        holder.itemView.setVisibility(View.VISIBLE);
        adTaskScheduleTv.setVisibility(View.GONE);
        doTaskTv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        doTaskTv.setBackgroundResource(R.drawable.shape_f93704_f96249_r_);
        // Id 10086 always uses a bundled drawable; all other tasks load the icon URL supplied by
        // the server.
        if (task.getId() == 10086) {
            GlideUtil.loadIcon(mContext, R.mipmap.icon_tax_calculation, taskIv);
        } else {
            GlideUtil.loadIcon(mContext, task.getIcon(), taskIv);
        }
        taskTitleTv.setText(task.getName());
        taskContentTv.setText(task.getInfo());
        doTaskTv.setText(task.getButton());
        // setTaskOnClickListener must be called before any button is tapped; the handler calls it
        // without a null check.
        doTaskTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTaskOnClickListener.taskClick(task.getId(), task.getUrl());
            }
        });

        // Until setWithdrawHomeBean supplies data, task 101 shows no progress and keeps the
        // default button.
        if (homeBean != null) {
            int taskId = task.getId();
            if (taskId == 101) {
                adTaskScheduleTv.setVisibility(View.VISIBLE);
                // Progress shows while views are below the total, e.g. 3 of 5 gives "(3/5)"; at 5
                // of 5 it shows the done text and the button turns grey with "明天继续".
                if (homeBean.getAdViewNum() < homeBean.getAdViewTotal()) {
                    adTaskScheduleTv.setText(String.format("(%d/%d)", homeBean.getAdViewNum(), homeBean.getAdViewTotal()));
                } else {
                    adTaskScheduleTv.setText("(已完成)");
                    doTaskTv.setText("明天继续");
                    doTaskTv.setTextColor(mContext.getResources().getColor(R.color.color_707070));
                    doTaskTv.setBackgroundResource(R.drawable.shape_e2e2e2_r);
                }
            }
        }
    }

    public void setTaskOnClickListener(taskOnClickListener mTaskOnClickListener) {
        this.mTaskOnClickListener = mTaskOnClickListener;
    }

    /**
     * Stores the bean without notifying, so the caller must refresh the list for the task 101
     * progress to update.
     */
    public void setWithdrawHomeBean(WithdrawHomeBean bean) {
        homeBean = bean;
    }
}
