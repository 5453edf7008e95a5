/*
 * Holds a RecyclerView adapter's item list, whose size drives getItemCount, with setDatas, addAll
 * and clear editing that one list in place and then telling the view to redraw everything.
 */
package com.eltaria.common.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.discovery.listener.ItemBtnClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public List<T> datas = new ArrayList();
    public Context mContext;
    public ItemBtnClickListener itemListener;

    public BaseRecycleViewAdapter(Context context) {
        mContext = context;
    }
    public List<T> getDatas() {
        // The field is public and may be set to null from outside, so a fresh empty list replaces
        // it here.
        if (datas == null) {
            datas = new ArrayList();
        }
        return datas;
    }
    public T getItem(int position) {
        return datas.get(position);
    }
    public void addAll(List<T> list) {
        if (list == null || list.isEmpty()) {

        } else {
            datas.addAll(list);
        }
        // Runs even when nothing was added, so an empty or null list still triggers a full redraw.
        notifyDataSetChanged();
    }
    public void setItemListener(ItemBtnClickListener itemListener){
        this.itemListener = itemListener;
    }

    public void setDatas(List<T> data) {
        // Old items are dropped first, so null or empty input leaves the adapter empty.
        datas.clear();
        if (data == null || data.isEmpty()) {

        } else {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
