/*
 * Lists group check-in tasks, each with a title, a description and an action button. A task with
 * number 0 shows a purple "去完成" button that hands its bean to the OnAdapterListener. Any other
 * task shows a grey completion count and does nothing on tap. The divider is hidden under the last
 * row.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.GroupSignTaskBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GroupSignTaskAdapter extends ListBaseAdapter<GroupSignTaskBean> {

    int[] taskRes = new int[]{R.mipmap.icon_group_task_gift, R.mipmap.icon_group_task_dynamic};
    OnAdapterListener listener;

    /**
     * The listener may be null, in which case taps on "去完成" do nothing.
     */
    public GroupSignTaskAdapter(Context context, OnAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_group_sign_task;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final GroupSignTaskBean bean = getDataList().get(position);
        ImageView taskIcon = holder.getView(R.id.taskIcon);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView descTv = holder.getView(R.id.descTv);
        TextView doneTv = holder.getView(R.id.doneTv);
        View divideView = holder.getView(R.id.divideView);

        // Both divider states are set because holders are recycled.
        if (position == getDataList().size() - 1) divideView.setVisibility(View.GONE);
        else divideView.setVisibility(View.VISIBLE);

        titleTv.setText(bean.name);
        descTv.setText(bean.desc);
        // Completed tasks clear the click listener, so a recycled button does not fire
        // doTask for the bean it was previously bound to.
        if (bean.number == 0) {
            doneTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            doneTv.setText("去完成");
            doneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.doTask(bean);
                    }
                }
            });

        } else {
            doneTv.setBackgroundResource(R.drawable.shape_dcdee0_r);
            // number counts completions, so 3 shows "已完成3次".
            doneTv.setText(String.format("已完成%d次", bean.number));
            doneTv.setOnClickListener(null);
        }
    }


    /**
     * Implemented by the host to start the task that was tapped.
     */
    public interface OnAdapterListener {
        void doTask(GroupSignTaskBean bean);
    }
}
