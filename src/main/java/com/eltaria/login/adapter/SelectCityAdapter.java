/*
 * Shows a single-choice list of city names. selectedPosition holds the chosen row, and -1 means no
 * row is chosen. A tap stores the row's position, rebinds every row so that only the matching row
 * is marked selected, and then notifies the optional listener. setSelectedPosition lets a caller
 * preselect a row.
 */
package com.eltaria.login.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.bean.Citys;
import com.eltaria.login.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class SelectCityAdapter extends ListBaseAdapter<Citys> {
    private OnItemClickListener itemClickListener;
    /**
     * Compared with each row's position during binding; -1 matches no row, so nothing starts
     * selected.
     */
    private int selectedPosition = -1;


    public SelectCityAdapter(Context context) {
        super(context);
    }

    public SelectCityAdapter(Context context, OnItemClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_city;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int mPosition) {
        final Citys citys = mDataList.get(mPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = mPosition;
                // A full rebind is needed because the previously selected row must also be
                // cleared, not just the tapped one.
                notifyDataSetChanged();
                if (itemClickListener != null){
                    itemClickListener.onItemClick(v, mPosition);
                }
            }
        });
        TextView view = (TextView) holder.getView(R.id.tv_title);
        // Set from the shared position on every bind, so recycled views always reflect the current
        // choice.
        holder.itemView.setSelected(selectedPosition == mPosition);

        view.setText(citys.getName());
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Does not refresh the list itself; the new choice appears only when rows are next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
