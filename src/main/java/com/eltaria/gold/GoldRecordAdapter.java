/*
 * Shows a list of gold-coin records, one row per GoldRecordEntity taken from the base adapter's
 * data by position. Each row shows an icon, the record's remark, its date and a signed amount
 * whose sign and color come from the record's type. onCreateViewHolder inflates the row layout and
 * wraps it in FollowViewHolder, and onBindViewHolder casts back to that holder to fill it.
 */
package com.eltaria.gold;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 金币明细
 */
public class GoldRecordAdapter extends BaseRecycleViewAdapter {
    public GoldRecordAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both casts assume this adapter holds only GoldRecordEntity items and only creates
        // FollowViewHolder rows.
        FollowViewHolder viewHolder = (FollowViewHolder) holder;
        GoldRecordEntity audioEntity = (GoldRecordEntity) getItem(position);
        // The default header icon is passed as the fallback image for rows whose icon does not
        // load.
        GlideUtil.loadImage(mContext,audioEntity.getIcon(),viewHolder.giftImg, R.mipmap.default_header_icon);
        viewHolder.giftNameTV.setText(audioEntity.getRemark());

        viewHolder.timeTV.setText(audioEntity.getDate());
        // Type 1 is shown as a gain, so points "50" becomes "+50". Any other type, including 0,
        // becomes "-50".
        viewHolder.countTV.setText((audioEntity.getType() == 1?"+":"-")+audioEntity.getPoints());
        // The color follows the same type test as the sign, so a row's sign and color always
        // agree.
        viewHolder.countTV.setTextColor(Color.parseColor(audioEntity.getType() == 1?"#FF3E3E":"#1896FF"));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_gold_record, parent, false);
        return new FollowViewHolder(itemView);
    }

    /**
     * The views are looked up once per holder, so binding a recycled row only sets values.
     */
    public class FollowViewHolder extends SuperViewHolder {
        public ImageView giftImg;
        public TextView countTV;
        public TextView timeTV;
        public TextView giftNameTV;

        public FollowViewHolder(View itemView) {
            super(itemView);
            countTV = itemView.findViewById(R.id.countTV);
            giftNameTV = itemView.findViewById(R.id.giftNameTV);
            timeTV = itemView.findViewById(R.id.timeTV);
            giftImg = itemView.findViewById(R.id.giftImg);
        }
    }
}
