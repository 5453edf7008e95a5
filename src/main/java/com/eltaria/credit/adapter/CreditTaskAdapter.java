/*
 * Renders a credit task list where String items become section titles and CreditTaskEntity items
 * become task rows, choosing the row type and layout from each item's runtime class. A finished
 * task gets a grey button with no click handler. A pending task gets a yellow button labelled by
 * its task id, and a tap on it passes the row position to the OnTaskClickListener given at
 * construction. Every task row also gets its icon, name and info text.
 */
package com.eltaria.credit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.credit.bean.CreditTaskEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class CreditTaskAdapter extends ListBaseAdapter<Object> {

    /**
     * These are the type codes returned by getItemViewType; getLayoutId maps TYPE_TITLE to the
     * title layout and any other code to the task layout.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CREDITTASK = 2;

    /**
     * It is set in the constructor and may be null, so the button handler checks it before each
     * call.
     */
    public OnTaskClickListener onTaskClickListener;

    public CreditTaskAdapter(Context context, OnTaskClickListener onTaskClickListener) {
        super(context);
        this.onTaskClickListener = onTaskClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element or any non-String object gets the task type, but onBindItemHolder fills
        // the row only when the item is a CreditTaskEntity.
        Object data = mDataList.get(position);
        if (data instanceof String) {
            return TYPE_TITLE;
        }
        return TYPE_CREDITTASK;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == TYPE_TITLE) {
            return R.layout.item_adapter_credit_title;
        }
        return R.layout.item_adapter_credit_task;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object data = mDataList.get(position);
        if (data instanceof String) {
            TextView titleTV = (TextView) holder.getView(R.id.titleTV);
            String title = (String) data;
            titleTV.setText(title);
        } else if (data instanceof CreditTaskEntity) {
            CreditTaskEntity entity = (CreditTaskEntity) data;
            TextView taskNameTV = (TextView) holder.getView(R.id.taskNameTV);
            TextView taskCreditTV = (TextView) holder.getView(R.id.taskCreditTV);
            TextView finishTaskTV = (TextView) holder.getView(R.id.finishTaskTV);
            // Only a done value of exactly 1 counts as finished; any other value shows the pending
            // button.
            if (entity.getDone() == 1) {
                //已经完成
                finishTaskTV.setBackgroundResource(R.mipmap.bg_task_finish_btn);
                finishTaskTV.setText("已完成");
                finishTaskTV.setTextColor(Color.parseColor("#8F939B"));
                // Rows are recycled, so a listener left by an earlier pending task must be removed
                // here. The pending branch resets the colour and background for the same reason.
                finishTaskTV.setOnClickListener(null);
            } else {
                finishTaskTV.setTextColor(Color.WHITE);
                finishTaskTV.setBackgroundResource(R.mipmap.bg_task_yellow_btn);
                //未完成
                switch (entity.getId()) {
                    case 301:
                        finishTaskTV.setText("去点赞");
                        break;
                    case 302:
                        finishTaskTV.setText("去评论");
                        break;
                    case 303:
                        finishTaskTV.setText("去发布");
                        break;
                    case 304:
                        finishTaskTV.setText("去送花");
                        break;
                    case 305:
                        finishTaskTV.setText("去加入");
                        break;
                    case 306:
                        finishTaskTV.setText("去完成");
                        break;
                    case 100:
                        finishTaskTV.setText("签到");
                        break;
                    case 101:
                        finishTaskTV.setText("邀请");
                        break;
                }
                // The handler reports the position captured at bind time, so a task bound at
                // position 3 calls clickTask(3).
                finishTaskTV.setOnClickListener(v -> {
                    if (onTaskClickListener != null) {
                        onTaskClickListener.clickTask(position);
                    }
                });
            }
            ImageView headIV = (ImageView) holder.getView(R.id.headIV);
            GlideUtil.loadImage(mContext, entity.getIcon(), headIV, R.mipmap.icon_credit_task_logo);
            taskNameTV.setText(entity.getName());
            taskCreditTV.setText(entity.getInfo());
        }
    }

    public interface OnTaskClickListener {
        void clickTask(int position);
    }
}
