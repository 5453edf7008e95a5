/*
 * Shows exchangeable gift goods in a list, each with an icon, a name and a point price, and opens
 * a web detail page for the tapped item. Items come from the base adapter's getItem and are cast
 * to GiftGoosEntity.ListBean, so the data must hold only that type.
 */
package com.eltaria.gold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.gold.bean.GiftGoosEntity;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideUtil;

public class PhysicalExchangeAdapter extends BaseRecycleViewAdapter {

    public PhysicalExchangeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_exchange, parent, false);
        return new PhysicalExchangeViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhysicalExchangeViewHolder viewHolder = (PhysicalExchangeViewHolder) holder;
        GiftGoosEntity.ListBean giftInfo = (GiftGoosEntity.ListBean) getItem(position);
        GlideUtil.loadIcon(mContext, giftInfo.getIcon(), viewHolder.ivGift);
        viewHolder.tvGiftName.setText(giftInfo.getName());
        viewHolder.tvGiftPrice.setText(giftInfo.getPoints() + "金币");
        viewHolder.itemView.setOnClickListener(v->{
            // Records an analytics event first, then builds the page URL from the H5 base plus the
            // shop detail path, with the item id filling %d.
            MobAgentUtils.addAgent(mContext,"xqd_coins_exchange_details");
            String hRUL = String.format(NetContants.getH5URL() + "/album/pages/shop/shopDetail?id=%d&app=1", giftInfo.getId());
            ActivityConTroller.toPage(mContext,hRUL,false);
        });
    }


    /**
     * Finds the three views once per holder, so each bind only sets their content.
     */
    public class PhysicalExchangeViewHolder extends RecyclerView.ViewHolder{

        private ImageView ivGift;
        private TextView tvGiftName;
        private TextView tvGiftPrice;

        public PhysicalExchangeViewHolder(@NonNull View itemView) {
            super(itemView);
            ivGift = itemView.findViewById(R.id.iv_gift);
            tvGiftName = itemView.findViewById(R.id.tv_gift_name);
            tvGiftPrice = itemView.findViewById(R.id.tv_gift_price);
        }
    }

}
