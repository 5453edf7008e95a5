/*
 * Shows a single-choice list of countries using the province item layout. selectedPosition starts
 * at -1, so no row is selected until a tap. A tap stores the row's position, rebinds all rows so
 * only that one is marked selected, then notifies the listener set through setOnItemClickListener.
 * There is no constructor that takes a listener.
 */
package com.eltaria.login.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.bean.CountryEntity;
import com.eltaria.login.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class SelectCountryAdapter extends ListBaseAdapter<CountryEntity> {
    private OnItemClickListener itemClickListener;
    /**
     * Position of the chosen row; -1 matches no row.
     */
    private int selectedPosition = -1;

    public SelectCountryAdapter(Context context) {
        super(context);
    }




    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_province;
    }


    public OnItemClickListener getOnProvinceItemClickListener() {
        return itemClickListener;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int mPosition) {
        final CountryEntity countryEntity = mDataList.get(mPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = mPosition;
                // Rebinding every row clears the old selection and marks the new one in a single
                // pass.
                notifyDataSetChanged();
                if (itemClickListener != null){
                    itemClickListener.onItemClick(v, mPosition);
                }
            }
        });
        TextView view = (TextView) holder.getView(R.id.tv_title);
        // Derived on every bind from the shared position rather than stored per view, so recycled
        // rows do not carry a stale state.
        holder.itemView.setSelected(selectedPosition == mPosition);


        view.setText(countryEntity.getName());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
