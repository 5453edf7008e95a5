/*
 * Shows a single-choice list of age-range labels. Tapping a row selects it, tapping the selected
 * row again clears it, and every tap reports the row's label to the registered listener. Selection
 * is kept in two places that the tap handler updates together: the selected flag on each bean,
 * which drives the row's selected look when it is bound, and selectedPosition, which records which
 * bean to clear on the next tap.
 */
package com.eltaria.login.ui.v8800;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.login.R;
import com.eltaria.login.bean.LoginAgeRangeBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 年龄范围页面年龄段适配器
 */
public class AgeRangeAdapter extends ListBaseAdapter<LoginAgeRangeBean> {
    private OnGeneralAgeRangeClickListener onGeneralAgeRangeClickListener;
    /**
     * -1 means no row is selected; any other value is an index into getDataList().
     */
    private int selectedPosition = -1; // 记录当前点击的position

    public AgeRangeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_age_range;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LoginAgeRangeBean bean = getDataList().get(position);
        TextView ageRangeTv = holder.getView(R.id.ageRangeTv);
        ageRangeTv.setText(bean.getAgeRange());
        ageRangeTv.setSelected(bean.isSelected());

        // Example: with row 1 selected, tapping row 3 clears row 1, selects row 3 and sets
        // selectedPosition to 3; tapping row 3 again resets it to -1.
        holder.itemView.setOnClickListener(v -> {
            // 处理点击状态
            if (selectedPosition != position) {
                // 页面第一次进入，或点击了与上次所点击不同的item项
                if (selectedPosition != -1) {
                    // 取消上一个已选择项的选中状态
                    getDataList().get(selectedPosition).setSelected(false);
                    // The previous row has to be redrawn here because only its bean changed;
                    // otherwise it keeps its selected look until it is bound again.
                    notifyItemChanged(selectedPosition);
                }
                // 设置当前点击项为选中
                bean.setSelected(true);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            } else {
                // 再次点击已选中的项，取消选中状态
                bean.setSelected(false);
                selectedPosition = -1; // 更新选中位置为未选中
                notifyItemChanged(position);
            }

            // 触发回调
            if (onGeneralAgeRangeClickListener != null) {
                // The listener runs after a deselecting tap too, so it receives the label even
                // when that row is no longer selected.
                onGeneralAgeRangeClickListener.onGeneralAgeRangeClick(bean.getAgeRange());
            }
        });
    }

    /**
     * 年龄范围点击监听
     * @param onGeneralAgeRangeClickListener
     */
    public void setOnGeneralAgeRangeClickListener(OnGeneralAgeRangeClickListener onGeneralAgeRangeClickListener) {
        this.onGeneralAgeRangeClickListener = onGeneralAgeRangeClickListener;
    }

    public interface OnGeneralAgeRangeClickListener {
        void onGeneralAgeRangeClick(String ageRange);
    }
}
