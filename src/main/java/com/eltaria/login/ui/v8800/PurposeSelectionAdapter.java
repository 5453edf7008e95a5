/*
 * Single-choice adapter for purpose rows: it binds icon, title, description and selected state. It
 * tracks the chosen row both as an index and as each bean's selected flag, keeps the two in step
 * on every tap, and tells an optional listener after each change. Callers read the result through
 * getSelectedCount and getSelectedPurposeId.
 */
package com.eltaria.login.ui.v8800;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.login.R;
import com.eltaria.login.bean.PurposeBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 目的选择页面适配器
 */
public class PurposeSelectionAdapter extends ListBaseAdapter<PurposeBean> {

    /**
     * Must agree with the beans' flags: at most one bean is true, and it is the one at this index.
     */
    private int selectedPosition = -1; // 当前选中的位置，-1表示未选中

    public PurposeSelectionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_purpose_selection;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final PurposeBean purposeBean = getDataList().get(position);
        ImageView purposeIv = holder.getView(R.id.purposeIv);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView descTv = holder.getView(R.id.descTv);

        GlideMediaUtil.loadIcon(mContext, purposeBean.getPurposeRes(), purposeIv);
        titleTv.setText(purposeBean.getPurposeName());
        descTv.setText(purposeBean.getPurposeDesc());

        // 设置选中状态
        holder.itemView.setSelected(purposeBean.isSelected());

        // Tapping the selected row clears it; tapping another row first clears the old one, then
        // selects the new one, refreshing both rows. Example: with row 0 selected, tapping row 2
        // unsets bean 0, sets bean 2 and stores 2.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只能单选，如果点击的是当前选中的项，则取消选中
                if (selectedPosition == position) {
                    purposeBean.setSelected(false);
                    selectedPosition = -1;
                    notifyItemChanged(position);
                } else {
                    // 取消之前选中的项
                    if (selectedPosition != -1) {
                        getDataList().get(selectedPosition).setSelected(false);
                        notifyItemChanged(selectedPosition);
                    }
                    // 选中当前项
                    purposeBean.setSelected(true);
                    selectedPosition = position;
                    notifyItemChanged(position);
                }
                
                // 通知父页面状态变化
                if (onPurposeListener != null) {
                    // Carries no data and fires for deselection too, so the listener must ask the
                    // adapter for the new state.
                    onPurposeListener.onSelected();
                }
            }
        });
    }

    /**
     * 获取选中的目的数量
     */
    public int getSelectedCount() {
        // Derived from the index alone, not by counting bean flags.
        return selectedPosition != -1 ? 1 : 0;
    }

    /**
     * 获取选中的目的ID（单选）
     */
    public String getSelectedPurposeId() {
        // Returns the string "-1" when nothing is selected or the stored index is beyond the
        // current list.
        if (selectedPosition != -1 && selectedPosition < getDataList().size()) {
            return getDataList().get(selectedPosition).getPurposeId();
        }
        return "-1";
    }

    private OnPurposeListener onPurposeListener;

    /**
     * 设置目的选择监听器
     */
    public void setOnPurposeListener(OnPurposeListener listener) {
        this.onPurposeListener = listener;
    }

    /**
     * 目的选择监听接口
     */
    public interface OnPurposeListener {
        /**
         * 目的选择变化回调
         */
        void onSelected();
    }
}
