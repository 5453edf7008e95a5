/*
 * Binds Gift items into item_adapter_gold_gift rows. Each row shows the icon, name, price,
 * remaining count, a lock label and a charm deduction, and one selected row gets a highlight. The
 * selected index is kept in defItem and set through setDefSelect, which rebinds every row. Row
 * clicks pass their position to the IOnItemListener, which has to be set before any row is tapped.
 * Because holders are recycled, the selected and unselected branches each set the visibility of
 * the selection-only views explicitly.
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

import com.eltaria.R;
import com.eltaria.bean.Gift;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.net.glide.GlideMediaUtil;

public class BuyGiftAdapter extends BaseRecycleViewAdapter {

    /**
     * -1 means no row is selected, and the selection block at the end of onBindViewHolder is then
     * skipped.
     */
    private int defItem = -1;
    private IOnItemListener iOnItemListener;

    public BuyGiftAdapter(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BuyGiftViewHolder viewHolder = (BuyGiftViewHolder) holder;
        Gift item = (Gift) getItem(position);

        viewHolder.tvLocked.setVisibility(item.isLock() ? View.VISIBLE : View.GONE);

        GlideMediaUtil.loadIcon(mContext, item.getIcon(), R.mipmap.default_icon, viewHolder.giftImage);

        viewHolder.tvTitle.setText(item.getName());
        viewHolder.tvLeftCount.setText(String.valueOf(item.getNumber()));
        // A money value of 0 shows the free label, and 50 shows "50金币". tvMoneySelected always
        // shows the number, even when it is 0.
        viewHolder.tvMoney.setText(item.getMoney() == 0 ? "免费" : item.getMoney() + "金币");
        viewHolder.tvMoneySelected.setText(item.getMoney() + "金币");

        viewHolder.tvLeftCount.setVisibility(item.getNumber() > 0 ? View.VISIBLE : View.GONE);

        // Locked items get a plain background, and their send, selected-price and count views are
        // hidden. If this row is also defItem, the selection block below shows the price and send
        // views again.
        if (item.isLock()) {
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_ffffff_r5);
            viewHolder.tvSend.setVisibility(View.GONE);
            viewHolder.tvMoneySelected.setVisibility(View.GONE);
            viewHolder.tvLeftCount.setVisibility(View.GONE);
        }

        // The charm deduction appears only when upDown is 2 and charm is positive. For example,
        // upDown 2 with charm 10 shows "魅力-10". A charm of 0, or any other upDown, hides it.
        if (item.getUpDown() == 2) {
            if (item.getCharm() > 0) {
                viewHolder.tvReduceCharm.setVisibility(View.VISIBLE);
                viewHolder.tvReduceCharm.setText("魅力-" + item.getCharm());
            } else {
                viewHolder.tvReduceCharm.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvReduceCharm.setVisibility(View.GONE);
        }

        // The lambda captures the position from this bind, and a later setDefSelect rebinds every
        // row, so the captured value is refreshed then.
        viewHolder.itemView.setOnClickListener(view -> iOnItemListener.onItemClick(view, position));

        if (defItem != -1) {
            // In the selected row, a charm gift moves its deduction from tvReduceCharm to
            // tvSelectCharm and hides the count. Other gifts show the count instead.
            if (defItem == position) {
                holder.itemView.setBackgroundResource(R.drawable.shape_stroke_f93704_f96249_r5);

                viewHolder.tvMoneySelected.setVisibility(View.VISIBLE);
                viewHolder.tvSend.setVisibility(View.VISIBLE);

                if (item.getUpDown() == 2 && item.getCharm() > 0) {
                    viewHolder.tvLeftCount.setVisibility(View.GONE);
                    viewHolder.tvSelectCharm.setVisibility(View.VISIBLE);
                    viewHolder.tvReduceCharm.setVisibility(View.GONE);
                    viewHolder.tvSelectCharm.setText("魅力-" + item.getCharm());
                } else {
                    viewHolder.tvLeftCount.setVisibility(View.VISIBLE);
                    viewHolder.tvSelectCharm.setVisibility(View.GONE);
                }

            } else {
                // Unselected rows clear the stroke background and the selection-only views that a
                // recycled holder may still carry from a selected row.
                viewHolder.itemView.setBackgroundResource(R.drawable.shape_ffffff_r5);
                viewHolder.tvMoneySelected.setVisibility(View.GONE);
                viewHolder.tvSend.setVisibility(View.GONE);

                if (item.getUpDown() == 2 && item.getCharm() > 0) {
                    viewHolder.tvReduceCharm.setVisibility(View.VISIBLE);
                    viewHolder.tvReduceCharm.setText("魅力-" + item.getCharm());
                    viewHolder.tvSelectCharm.setVisibility(View.GONE);
                } else {
                    viewHolder.tvSelectCharm.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, so both the old and the new selected row redraw.
     */
    public void setDefSelect(int defItem) {
        this.defItem = defItem;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_gold_gift, parent, false);

        return new BuyGiftViewHolder(view);
    }

    /**
     * Looks up each child view once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public class BuyGiftViewHolder extends RecyclerView.ViewHolder {

        private ImageView giftImage;

        private TextView tvMoneySelected;

        private TextView tvSelectCharm;

        private TextView tvTitle;

        private TextView tvMoney;

        private TextView tvSend;

        private TextView tvLeftCount;

        private TextView tvLocked;

        private TextView tvReduceCharm;

        public BuyGiftViewHolder(@NonNull View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.giftImage);
            tvMoneySelected = itemView.findViewById(R.id.tvMoneySelected);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvSend = itemView.findViewById(R.id.tvSend);
            tvLeftCount = itemView.findViewById(R.id.tvLeftCount);
            tvLocked = itemView.findViewById(R.id.tvLocked);
            tvReduceCharm = itemView.findViewById(R.id.tv_reduce_charm);
            tvSelectCharm = itemView.findViewById(R.id.tv_select_charm);
        }
    }

    public void setIOnItemListener(IOnItemListener onItemListener) {
        this.iOnItemListener = onItemListener;
    }

    public interface IOnItemListener {

        void onItemClick(View view, int position);
    }
}
