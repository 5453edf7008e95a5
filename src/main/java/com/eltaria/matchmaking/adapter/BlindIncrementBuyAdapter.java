/*
 * Lists purchasable exposure options as single-choice rows, each showing the option text, its coin
 * price formatted by ToolNumberFormatBigNum with a 金币 suffix, and its day count. The selection is
 * held in two places: each bean's isSelected flag, which binding reads, and tempIndex, the
 * position of the chosen row, which the click handler uses to clear the earlier choice. A caller
 * that preselects a bean should pass its position to setIndex so the two agree. The callback fires
 * only after a click that changes the choice.
 */
package com.eltaria.matchmaking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.matchmaking.bean.BuyBlindExposureBean;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class BlindIncrementBuyAdapter extends ListBaseAdapter<BuyBlindExposureBean.BuyInfoBean> {

    /**
     * 临时下标
     */
    private int tempIndex = -1;

    /**
     * Receives the clicked bean. While it is null, clicks still move the highlight.
     */
    private changeSelectTitleCallback callback;

    public BlindIncrementBuyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_blind_increment_duration;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final BuyBlindExposureBean.BuyInfoBean bean = getDataList().get(position);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView priceTv = holder.getView(R.id.priceTv);
        TextView bindDayTv = holder.getView(R.id.bindDayTv);
        titleTv.setText(bean.getText());
        priceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getCoin())+"金币");
        bindDayTv.setText(String.valueOf(bean.getDay()));

        // Set on every bind because a recycled view keeps the selected state of the row it showed
        // before.
        holder.itemView.setSelected(bean.isSelected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Highlights at once for feedback. The notifyItemChanged calls below rebind rows
                // from the bean flags.
                holder.itemView.setSelected(true);
                // -1 means nothing is selected yet, so only the clicked bean is flagged and
                // refreshed.
                if (tempIndex == -1) {
                    tempIndex = position;
                    bean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    if (tempIndex == position) { // 当前选中状态不变
                        return;
                    } else {
                        // 之前选中的变正常
                        getDataList().get(tempIndex).setSelected(false);
                        // The old row is cleared and refreshed before tempIndex moves. Otherwise
                        // two rows would stay highlighted, since tempIndex can then no longer find
                        // the old one.
                        notifyItemChanged(tempIndex);
                        // 保存当前选中下标
                        tempIndex = position;
                        getDataList().get(tempIndex).setSelected(true);
                        notifyItemChanged(tempIndex);
                    }
                }

                if (callback != null) {
                    callback.selectTitleCallback(bean);
                }
            }
        });
    }

    public void setCallback(changeSelectTitleCallback callback) {
        this.callback = callback;
    }

    public void setIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    public interface changeSelectTitleCallback {
        void selectTitleCallback(BuyBlindExposureBean.BuyInfoBean infoBean);
    }
}
