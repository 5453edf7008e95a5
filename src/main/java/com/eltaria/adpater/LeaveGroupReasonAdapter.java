/*
 * Shows a single-choice list of reasons for leaving a group. The choice is stored in each bean's
 * selected flag, and tempIndex remembers which position is on. A tap clears the old bean, sets the
 * new one and rebinds both rows, then reports the position and bean to the optional listener.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.LeaveGroupReasonBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 退群理由列表
 */
public class LeaveGroupReasonAdapter extends ListBaseAdapter<LeaveGroupReasonBean> {

    /**
     * -1 means nothing has been selected yet.
     */
    private int tempIndex = -1;//选中标识位
    private OnLeaveGroupReasonClickListener onLeaveGroupReasonClickListener;

    public LeaveGroupReasonAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_leave_group_reason;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final LeaveGroupReasonBean bean = getDataList().get(position);

        TextView reasonTv = holder.getView(R.id.reasonTv);
        // The view's selected state comes from the bean, so rebinding a row after its flag changes
        // updates how it looks.
        reasonTv.setSelected(bean.isSelected());
        reasonTv.setText(bean.getReason());
        reasonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first tap only the new row needs setting. Tapping position 2 sets
                // tempIndex to 2, flags bean 2 and rebinds row 2.
                if (tempIndex == -1) {
                    tempIndex = position;
                    bean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    // Tapping the row that is already selected returns early, and the listener is
                    // not called. Going from 2 to 5 clears bean 2, rebinds row 2, sets tempIndex
                    // to 5, flags bean 5 and rebinds row 5.
                    if (tempIndex == position) return;
                    getDataList().get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    getDataList().get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }
                if (null != onLeaveGroupReasonClickListener) {
                    onLeaveGroupReasonClickListener.OnLeaveGroupReasonClick(position, bean);
                }
            }
        });
    }

    public void setOnLeaveGroupReasonClickListener(OnLeaveGroupReasonClickListener onLeaveGroupReasonClickListener) {
        this.onLeaveGroupReasonClickListener = onLeaveGroupReasonClickListener;
    }

    /**
     * This should match the position whose bean is already flagged selected, or be -1. The next
     * tap clears the bean at this index.
     */
    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    public interface OnLeaveGroupReasonClickListener {
        void OnLeaveGroupReasonClick(int position, LeaveGroupReasonBean liveMoneyBean);
    }

}
