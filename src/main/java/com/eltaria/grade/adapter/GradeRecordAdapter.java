/*
 * Shows GradeRecordEntity items as rows with a remark, a date and a blue experience gain, all from
 * one layout. onCreateViewHolder inflates the row and caches its three text views in
 * FollowViewHolder. onBindViewHolder casts the holder and the item and writes in their values.
 */
package com.eltaria.grade.adapter;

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
import com.eltaria.grade.bean.GradeRecordEntity;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GradeRecordAdapter extends BaseRecycleViewAdapter {

    public GradeRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderz, int position) {

        // The casts expect every holder to come from onCreateViewHolder and every item to be a
        // GradeRecordEntity. Anything else throws ClassCastException.
        FollowViewHolder holder = (FollowViewHolder) holderz;
        GradeRecordEntity bean = (GradeRecordEntity) getItem(position);
        holder.titleTV.setText(bean.getRemark());
        holder.dateTV.setText(bean.getDate());
        holder.creditCountTV.setTextColor(Color.parseColor("#1896FF"));
        // The plus sign is always prepended, so an exp of 20 shows as +20.
        holder.creditCountTV.setText("+" + bean.getExp());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_grade_record, parent, false);
        return new FollowViewHolder(view);
    }

    /**
     * Looks up each text view once per inflated row, so binding needs no findViewById calls.
     */
    public class FollowViewHolder extends SuperViewHolder {
        TextView titleTV;
        TextView dateTV;

        TextView creditCountTV;

        public FollowViewHolder(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.titleTV);
            dateTV = (TextView) itemView.findViewById(R.id.dateTV);
            creditCountTV = (TextView) itemView.findViewById(R.id.creditCountTV);
        }
    }
}
