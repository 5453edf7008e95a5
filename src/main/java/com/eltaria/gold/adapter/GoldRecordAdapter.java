/*
 * Shows a gold-coin history list in which each row has an icon, remark, date, a signed point
 * change and an optional balance. The base adapter supplies the items, and onBindViewHolder casts
 * each one to GoldRecordEntity.ListsBean. FollowViewHolder looks up the row views once when it is
 * created, so binding only sets their values.
 */
package com.eltaria.gold.adapter;

import android.annotation.SuppressLint;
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
import com.eltaria.gold.bean.GoldRecordEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GoldRecordAdapter extends BaseRecycleViewAdapter {

    public GoldRecordAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row inflates the same layout, so viewType is ignored.
        return new FollowViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_adapter_gold_record, parent, false));
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FollowViewHolder viewHolder = (FollowViewHolder) holder;
        // The cast means every item in the base adapter's list must be a
        // GoldRecordEntity.ListsBean, or binding throws ClassCastException.
        GoldRecordEntity.ListsBean bean = (GoldRecordEntity.ListsBean) getItem(position);

        GlideMediaUtil.loadIcon(mContext, bean.getIcon(), R.mipmap.default_header_icon, viewHolder.giftImg);
        viewHolder.giftNameTV.setText(bean.getRemark());
        viewHolder.timeTV.setText(bean.getDate());
        // Type 1 counts as income and any other type counts as spending: 20 points of type 1 shows
        // "+20" in red (#FF3E3E), and 20 points of type 2 shows "-20" in orange (#ff7011). The
        // balance text uses the same colour.
        viewHolder.countTV.setText((bean.getType() == 1 ? "+" : "-") + bean.getPoints());
        viewHolder.countTV.setTextColor(bean.getType() == 1 ? Color.parseColor("#FF3E3E") : Color.parseColor("#ff7011"));
        viewHolder.balanceTv.setTextColor(bean.getType() == 1 ? Color.parseColor("#FF3E3E") : Color.parseColor("#ff7011"));
        // A balance of 0 or less is hidden instead of being shown as "余额 0".
        if (bean.getNow_points() > 0) {
            viewHolder.balanceTv.setVisibility(View.VISIBLE);
            viewHolder.balanceTv.setText(String.format("余额 %d", bean.getNow_points()));
        } else {
            viewHolder.balanceTv.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the five row views so they can be bound without repeated findViewById lookups.
     */
    public class FollowViewHolder extends SuperViewHolder {

        TextView countTV;
        TextView giftNameTV;
        TextView timeTV;
        ImageView giftImg;
        TextView balanceTv;

        public FollowViewHolder(View itemView) {
            super(itemView);

            countTV = itemView.findViewById(R.id.countTV);
            giftNameTV = itemView.findViewById(R.id.giftNameTV);
            timeTV = itemView.findViewById(R.id.timeTV);
            giftImg = itemView.findViewById(R.id.giftImg);
            balanceTv = itemView.findViewById(R.id.balanceTv);
        }
    }
}
