/*
 * Lists stock traffic card texts, one string per row, and shows a purchase record entry only on
 * the last row. Taps on that entry go to the listener the host sets with setCardBuyRecordListener.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 库存流量卡列表适配器，最后一项显示购买记录入口
 */
public class GroupInventoryTrafficCardAdapter extends ListBaseAdapter<String> {

    private OnCardBuyRecordListener cardBuyRecordListener;

    public GroupInventoryTrafficCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_inventory_traffic_card;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final String item = getDataList().get(position);
        TextView inventoryCardTv = holder.getView(R.id.inventoryCardTv);
        TextView recordTv = holder.getView(R.id.recordTv);

        inventoryCardTv.setText(item);

        // Both states are set because holders are recycled. With a single item, that item is also
        // the last one and shows the entry.
        if (position == getDataList().size() - 1) recordTv.setVisibility(View.VISIBLE);
        else recordTv.setVisibility(View.INVISIBLE);

        recordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens if no listener has been set.
                if (cardBuyRecordListener != null) cardBuyRecordListener.onBuyRecordListener();
            }
        });
    }

    /**
     * The listener can be set or replaced at any time, because the click handler reads the field
     * when tapped.
     */
    public void setCardBuyRecordListener(OnCardBuyRecordListener cardBuyRecordListener) {
        this.cardBuyRecordListener = cardBuyRecordListener;
    }

    public interface OnCardBuyRecordListener {
        void onBuyRecordListener();
    }
}
