/*
 * Binds credit records to list rows showing the remark, date and point count. The count's colour
 * and sign are chosen once per adapter by the isIncome flag.
 */
package com.eltaria.credit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.credit.bean.CreditRecordEntity;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class CreditRecordAdapter extends BaseRecycleViewAdapter {
    /**
     * Fixed at construction; CreditFragment passes true for its index 0 tab.
     */
    private boolean isIncome = false;

    public CreditRecordAdapter(Context context,boolean isIncome) {
        super(context);
        this.isIncome = isIncome;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_credit_record, parent, false);
        return new FollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FollowViewHolder holder = (FollowViewHolder) viewHolder;
        // Items must be CreditRecordEntity instances, because the cast is unchecked.
        CreditRecordEntity releaseEntryEntity = (CreditRecordEntity) getItem(position);
        holder.titleTV.setText(releaseEntryEntity.getRemark());
        holder.dateTV.setText(releaseEntryEntity.getDate());
        // Colour and text are set on every bind, since recycled rows would otherwise keep values
        // from an earlier record.
        holder.creditCountTV.setTextColor(Color.parseColor(isIncome ? "#1896FF" : "#FF1D64"));
        // Only income rows get a prefix: 15 points show as +15 when isIncome is true and as 15
        // otherwise. Any sign already in the points value is shown as returned.
        holder.creditCountTV.setText((isIncome ? "+" : "")+releaseEntryEntity.getPoints());
    }

    /**
     * Holds row view references found once at inflation and reused on each bind.
     */
    public class FollowViewHolder extends SuperViewHolder {
        TextView titleTV;
        TextView dateTV;
        TextView creditCountTV;

        public FollowViewHolder(View view) {
            super(view);
            titleTV = (TextView) view.findViewById(R.id.titleTV);
            dateTV = (TextView) view.findViewById(R.id.dateTV);
            creditCountTV = (TextView) view.findViewById(R.id.creditCountTV);
        }
    }
}
