/*
 * Renders each Gift as a tile in a gold-coin gift grid and reports which position's send label was
 * tapped. The list position in selected controls the highlighted look: setSelected stores it and
 * redraws every row. During binding, locked gifts get a fixed plain layout and return early, so
 * they never get a click handler. Unlocked gifts switch between the unselected and selected
 * layouts, and only the selected layout shows the send label, which calls back through the
 * sendGoldBuy listener.
 */
package com.eltaria.gold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.Gift;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GoldGiftAdapter extends ListBaseAdapter<Gift> {
    /**
     * Position of the highlighted tile; -1 matches no position, so no tile starts highlighted.
     */
    private int selected = -1;

    public GoldGiftAdapter(Context context) {
        super(context);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_gold_gift;
    }

    /**
     * Callback that receives the adapter position of the tile whose send label was tapped.
     */
    public interface sendGoldBuy {
        void sendBuy(int position);
    }

    private sendGoldBuy mSendGoldBuy;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        // Rows holding a null gift are skipped, so such a row keeps whatever a recycled holder
        // last showed.
        final Gift gift = getDataList().get(position);
        if (gift == null)
            return;

        ImageView giftImage = holder.getView(R.id.giftImage);
        TextView tvMoneySelected = holder.getView(R.id.tvMoneySelected);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvMoney = holder.getView(R.id.tvMoney);
        TextView tvSend = holder.getView(R.id.tvSend);
        TextView tvLeftCount = holder.getView(R.id.tvLeftCount);
        TextView tvLocked = holder.getView(R.id.tvLocked);
        TextView tvReduceCharm = holder.getView(R.id.tv_reduce_charm);
        TextView tvSelectCharm = holder.getView(R.id.tv_select_charm);

        tvLocked.setVisibility(gift.isLock() ? View.VISIBLE : View.GONE);

        GlideMediaUtil.loadIcon(mContext, gift.getIcon(), R.mipmap.default_icon, giftImage);
        tvTitle.setText(gift.getName());
        tvLeftCount.setText(String.valueOf(gift.getNumber()));

        // A price of 0 shows the free label; any other price shows the amount plus the coin
        // suffix, e.g. 50 becomes "50金币". The selected-state text below always shows the amount,
        // so 0 becomes "0金币".
        tvMoney.setText(gift.getMoney() == 0 ? "免费" : (gift.getMoney() + "金币"));
        tvMoneySelected.setText(gift.getMoney() + "金币");

        // A stock of 0 hides the count; the locked branch and the selected charm branch can still
        // hide it when the stock is above 0.
        tvLeftCount.setVisibility(gift.getNumber() > 0 ? View.VISIBLE : View.GONE);
        // Locked gifts show only the lock and price, and the early return skips the click handler.
        if (gift.isLock()) {
            holder.itemView.setBackgroundResource(R.drawable.shape_ffffff_r5);
            tvSend.setVisibility(View.GONE);
            tvMoneySelected.setVisibility(View.GONE);
            tvLeftCount.setVisibility(View.GONE);
            tvLocked.setVisibility(View.VISIBLE);
            tvMoney.setVisibility(View.VISIBLE);
            tvReduceCharm.setVisibility(View.GONE);
            tvSelectCharm.setVisibility(View.GONE);
            return;
        } else {
            tvLocked.setVisibility(View.GONE);
            // Unselected tiles show the plain price; gifts with up/down value 2 and positive charm
            // add a charm badge, e.g. charm 10 gives "魅力-10".
            if (selected != position) {
                holder.itemView.setBackgroundResource(R.drawable.shape_ffffff_r5);
                tvMoneySelected.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                tvMoney.setVisibility(View.VISIBLE);
                if (gift.getUpDown() == 2 && gift.getCharm() > 0) {
                    tvReduceCharm.setVisibility(View.VISIBLE);
                    tvReduceCharm.setText("魅力-" + gift.getCharm());
                    tvSelectCharm.setVisibility(View.GONE);
                } else {
                    tvReduceCharm.setVisibility(View.GONE);
                    tvSelectCharm.setVisibility(View.GONE);
                }
            } else {
                // The selected tile uses the highlighted border and shows the send label and
                // selected price; the charm text moves to tvSelectCharm and replaces the count.
                holder.itemView.setBackgroundResource(R.drawable.shape_stroke_f93704_f96249_r5);
                tvMoneySelected.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.VISIBLE);
                tvMoney.setVisibility(View.GONE);
                if (gift.getUpDown() == 2 && gift.getCharm() > 0) {
                    tvLeftCount.setVisibility(View.GONE);
                    tvSelectCharm.setVisibility(View.VISIBLE);
                    tvReduceCharm.setVisibility(View.GONE);
                    tvSelectCharm.setText("魅力-" + gift.getCharm());
                } else {
                    tvReduceCharm.setVisibility(View.GONE);
                    tvSelectCharm.setVisibility(View.GONE);
                }
            }
        }

        // setSendGoldBuy must be called before any send label is tapped, because the handler calls
        // the listener without a null check.
        tvSend.setOnClickListener(v -> {
            mSendGoldBuy.sendBuy(position);
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelected(int position) {
        selected = position;
        // Every row is rebound because both the old and the new selected tile must change
        // appearance.
        notifyDataSetChanged();
    }

    public void setSendGoldBuy(sendGoldBuy sendGoldBuy) {
        mSendGoldBuy = sendGoldBuy;
    }
}
