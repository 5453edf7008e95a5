/*
 * Shows exchangeable gifts from GiftGoosEntity.ListBean items, with each cell holding an icon, a
 * name and a price in gold coins. Tapping a cell logs an analytics event and opens the gift's
 * detail page in the H5 site, built from the configured base URL and the gift id. Rows are created
 * in onCreateViewHolder and filled, including their click listener, in onBindViewHolder.
 */
package com.eltaria.gold;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.gold.bean.GiftGoosEntity;

import org.jetbrains.annotations.NotNull;

public class PhysicalExchangeAdapter extends BaseRecycleViewAdapter {
    public PhysicalExchangeAdapter(Context mContext) {
        super(mContext);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // The casts rely on this adapter creating only PhysicalExchangeViewHolder rows and holding
        // only ListBean items.
        PhysicalExchangeViewHolder viewHolder = (PhysicalExchangeViewHolder) holder;
        GiftGoosEntity.ListBean entity = (GiftGoosEntity.ListBean) getItem(position);
        GlideUtil.loadIcon(mContext,entity.getIcon(),viewHolder.ivGift);
        viewHolder.tvGiftName.setText(entity.getName());
        // The price text is the points value with the Chinese word for gold coins appended, e.g.
        // 300 becomes "300金币".
        viewHolder.tvGiftPrice.setText(entity.getPoints()+"金币");
        // A new listener replaces the old one on every bind, so a recycled cell always opens the
        // gift it currently shows.
        viewHolder.itemView.setOnClickListener(v -> {
            Tracker.onClick(v);
            MobAgentUtils.addAgent(mContext, "xqd_coins_exchange_details");
            // The %d placeholder needs an integral id: id 42 gives "<H5
            // base>/album/pages/integral/integralDes?gid=42".
            String url = String.format(NetContants.getH5URL() + "/album/pages/integral/integralDes?gid=%d", entity.getId());
            ActivityConTroller.toPage(mContext, url, false);
        });
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_exchange, parent, false);
        return new PhysicalExchangeViewHolder(view);
    }

    /**
     * Caches the three child views of item_adapter_exchange so that binding does not repeat the
     * lookups.
     */
    public class PhysicalExchangeViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivGift;
        private TextView tvGiftName;
        private TextView tvGiftPrice;

        public PhysicalExchangeViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            ivGift = itemView.findViewById(R.id.iv_gift);
            tvGiftName = itemView.findViewById(R.id.tv_gift_name);
            tvGiftPrice = itemView.findViewById(R.id.tv_gift_price);
        }
    }
}
