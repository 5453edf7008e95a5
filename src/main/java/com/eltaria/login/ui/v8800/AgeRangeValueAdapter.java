/*
 * Shows a grid of numeric ages with the same single-choice toggle as the range list, and reports
 * the tapped age as a string. setSelectedPosition lets the host preselect a row after it replaces
 * the data. Both the tap handler and setSelectedPosition clear the bean at selectedPosition before
 * flagging the new one, which keeps the beans' selected flags and selectedPosition in step.
 */
package com.eltaria.login.ui.v8800;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.login.R;
import com.eltaria.login.bean.LoginAgeRangeValueBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 年龄范围页面底部具体年龄适配器
 */
public class AgeRangeValueAdapter extends ListBaseAdapter<LoginAgeRangeValueBean> {
    private OnSpecificAgeRangeClickListener onSpecificAgeRangeClickListener;
    /**
     * -1 means nothing is selected; otherwise it is an index into getDataList().
     */
    private int selectedPosition = -1; // 当前选中位置

    public AgeRangeValueAdapter(Context context) {
        super(context);
    }

    public void setOnSpecificAgeRangeClickListener(OnSpecificAgeRangeClickListener onSpecificAgeRangeClickListener) {
        this.onSpecificAgeRangeClickListener = onSpecificAgeRangeClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_age_range_value;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LoginAgeRangeValueBean bean = getDataList().get(position);
        TextView ageValueTv = holder.getView(R.id.ageValueTv);
        // The int age is shown as text, and the same String.valueOf conversion produces the value
        // passed to the listener, for example 42 becomes "42".
        ageValueTv.setText(String.valueOf(bean.getUserAge()));
        ageValueTv.setSelected(bean.isSelected());

        holder.itemView.setOnClickListener(v -> {
            // 处理点击状态
            if (selectedPosition != position) {
                // 页面第一次进入，或点击了与上次所点击不同的item项
                if (selectedPosition != -1) {
                    // 取消上一个已选择项的选中状态
                    getDataList().get(selectedPosition).setSelected(false);
                    notifyItemChanged(selectedPosition);
                }
                // 设置当前点击项为选中
                bean.setSelected(true);
                selectedPosition = position;
                notifyItemChanged(position);
            } else {
                // 再次点击已选中的项，取消选中状态
                bean.setSelected(false);
                selectedPosition = -1; // 更新选中位置为未选中
                notifyItemChanged(position);
            }

            // 触发回调
            if (onSpecificAgeRangeClickListener != null) {
                // The listener also runs when a tap deselects the age, and it receives that age's
                // string in that case too.
                onSpecificAgeRangeClickListener.onSpecificAgeRangeClick(String.valueOf(bean.getUserAge()));
            }
        });
    }

    /**
     * 设置初始选中项
     * @param position 默认选中项的索引
     */
    public void setSelectedPosition(int position) {
        // Out-of-range positions, negatives included, are ignored, and the current selection stays
        // as it is. With ten items, 0 to 9 are accepted and 10 does nothing. Unlike a tap, this
        // never calls the listener, so the host has to update its own state itself.
        if (position >= 0 && position < getDataList().size()) {
            // 取消当前选中项
            if (selectedPosition != -1) {
                getDataList().get(selectedPosition).setSelected(false);
                notifyItemChanged(selectedPosition);
            }
            // 设置新选中项
            getDataList().get(position).setSelected(true);
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        }
    }

    public interface OnSpecificAgeRangeClickListener {
        void onSpecificAgeRangeClick(String age);
    }
}
