/*
 * Inflates one layout per tab, leaves filling and highlighting to an ItemHolder, and tracks one
 * selected index. setSelected notifies the old and new rows with a payload, and the payload bind
 * calls refreshItem for just those rows.
 */
package com.eltaria.widget.tablayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    /**
     * Payload marking a change in selection only.
     */
    private static final String NOTIFY_SELECTED = "notify_selected";
    private List<T> dataList;
    private ItemHolder<T> itemHolder;
    private OnItemClickListener onItemClickListener;
    private int layoutId;
    private int selected;
    private final LayoutInflater inflater;
    /**
     * When false and there are at most five items, onCreateViewHolder gives the tabs equal widths.
     */
    boolean wrapWidth;

    public TabAdapter(Context context, int layoutId, boolean wrapWidth) {
        dataList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.wrapWidth = wrapWidth;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * A null itemHolder changes nothing; null or empty data clears the list. Items are copied into
     * this adapter's own list.
     */
    public void setDataList(ItemHolder<T> itemHolder, List<T> dataList) {
        if (itemHolder == null) {
            return;
        }
        this.itemHolder = itemHolder;
        this.dataList.clear();
        if (null != dataList && !dataList.isEmpty()) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The old row is notified as well, so its highlight is cleared; setting the same index
     * notifies that row twice.
     */
    public void setSelected(int selected) {
        final int oldSelected = this.selected;
        this.selected = selected;
        notifyItemChanged(oldSelected, NOTIFY_SELECTED);
        notifyItemChanged(selected, NOTIFY_SELECTED);
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(layoutId, parent, false);
        // 数量小于等于5，需要设置宽度为平均值
        if (dataList.size() <= 5 && !wrapWidth) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = parent.getWidth() / dataList.size();
                itemView.setLayoutParams(layoutParams);
            }
        }
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final SuperViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation runs the full two-argument bind, so the payload branch calls
        // refreshItem a second time for that row.
        super.onBindViewHolder(holder, position, payloads);
        if (!payloads.isEmpty()) {
            final Object o = payloads.get(0);
            if (NOTIFY_SELECTED.equals(o.toString())) {
                boolean itemSelected = selected == position;
                itemHolder.refreshItem(holder, position, itemSelected);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final SuperViewHolder holder, final int position) {
        if (null != onItemClickListener) {
            // The listener is set again on every bind and keeps the position from that bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // Fills content first, then applies the selected or unselected look.
        itemHolder.bindItem(holder, position, dataList.get(position));
        itemHolder.refreshItem(holder, position, selected == position);
    }
}
