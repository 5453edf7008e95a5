/*
 * Binds withdrawal records to list rows. Each CashOutRecordEntity shows its date, its amount
 * behind a leading dash and a status label.
 */
package com.eltaria.credit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.credit.bean.CashOutRecordEntity;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 提现记录
 */
public class CashOutRecordAdapter extends BaseRecycleViewAdapter {

    public CashOutRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, since RecyclerView adds the view to parent
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_cashout_record, parent, false);
        return new FollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FollowViewHolder holder = (FollowViewHolder) viewHolder;
        // Items must be CashOutRecordEntity instances, because the result of getItem is cast
        // without a check.
        CashOutRecordEntity releaseEntryEntity = (CashOutRecordEntity) getItem(position);
        holder.dateTV.setText(releaseEntryEntity.getDate());
        // The dash is prepended as text, so money 50 displays as —50.
        holder.moneyTV.setText("—"+releaseEntryEntity.getMoney());

        // Status 0 shows the processing label and status 2 the failure label. Every other value,
        // including 1 or any unknown code, shows the success label.
        switch (releaseEntryEntity.getStatus()){
            case 0:
                holder.statusTV.setText("处理中");
                break;
            case 2:
                holder.statusTV.setText("提现失败");
                break;
            default:
                holder.statusTV.setText("提现成功");
                break;
        }
    }

    /**
     * Holds row view references found once when the row is inflated and reused on each bind.
     */
    public class FollowViewHolder extends SuperViewHolder {
        TextView titleTV;
        TextView dateTV;
        TextView moneyTV;
        TextView statusTV;

        public FollowViewHolder(View view) {
            super(view);
            titleTV = (TextView) view.findViewById(R.id.titleTV);
            dateTV = (TextView) view.findViewById(R.id.dateTV);
            moneyTV = (TextView) view.findViewById(R.id.moneyTV);
            statusTV = (TextView) view.findViewById(R.id.statusTV);
        }
    }
}
