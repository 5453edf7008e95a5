/*
 * Shows a single-choice list of provinces whose first row is selected by default, because
 * selectedPosition starts at 0. A tap records the row's position, marks the tapped view, rebinds
 * all rows and then reports the tap to the optional OnProvinceItemClickListener. The
 * ListBaseAdapter and SuperViewHolder used here come from com.cyteno.media.base, not the widget
 * package the sibling adapters use.
 */
package com.eltaria.login.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyteno.media.base.ListBaseAdapter;
import com.cyteno.media.base.SuperViewHolder;
import com.eltaria.bean.Provinces;
import com.eltaria.login.R;

public class SelectProvinceAdapter extends ListBaseAdapter<Provinces> {
    private OnProvinceItemClickListener onProvinceItemClickListener;
    /**
     * Starts at 0, so row 0 shows as selected before any tap; with an empty list no row matches.
     */
    private int selectedPosition = 0;

    public SelectProvinceAdapter(Context context) {
        super(context);
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_province;
    }


    public OnProvinceItemClickListener getOnProvinceItemClickListener() {
        return onProvinceItemClickListener;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int mPosition) {
        final Provinces provinces = mDataList.get(mPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = mPosition;
                // Marks the tapped view immediately; the rebind that follows applies the same
                // result to every row through the position comparison below.
                holder.itemView.setSelected(true);
                notifyDataSetChanged();
                if (onProvinceItemClickListener != null){
                    onProvinceItemClickListener.onProvinceItemClick(v, mPosition);
                }
            }
        });
        TextView view = (TextView) holder.getView(R.id.tv_title);
        holder.itemView.setSelected(selectedPosition == mPosition);


        view.setText(provinces.getName());
    }

    public interface OnProvinceItemClickListener {
        void onProvinceItemClick(View view, int position);
    }

    public void setOnProvinceItemClickListener(OnProvinceItemClickListener onProvinceItemClickListener) {
        this.onProvinceItemClickListener = onProvinceItemClickListener;
    }
}
