/*
 * Shows recharge options, one BuyGoldEntity.ListBean per item, with the points and a price
 * converted from fen to yuan. One item can be highlighted through setDefSelect, which redraws
 * every row with the selected or unselected background and check mark. When recharge-activity mode
 * is on, each item also shows a gift icon and name and moves its points row down. Item taps go to
 * the listener set with setIOnItemListener, which must be set before any item is clicked.
 */
package com.eltaria.gold;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.eltaria.R;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

public class RechargeDialogAdapter extends BaseRecycleViewAdapter {

    /**
     * -1 means no item is selected. While it stays -1, bind leaves the backgrounds and the check
     * mark as the layout sets them.
     */
    private int defItem = -1;
    private boolean isRechargeActivity = false;

    public RechargeDialogAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Divides fen by 100 to two decimals with half-up rounding. 1999 becomes "19.99" and 5 becomes
     * "0.05". Dividing an integer by 100 needs at most two decimals, so the rounding never changes
     * a value.
     */
    private String fen2yuanconvert(Integer money) {
        BigDecimal bigDecimal = new BigDecimal(money);
        BigDecimal UNIT = new BigDecimal(100);
        BigDecimal bigDecimal1 = bigDecimal.divide(UNIT, 2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal1.toString();
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        RechargeDialogViewHolder dialogViewHolder = (RechargeDialogViewHolder) holder;
        BuyGoldEntity.ListBean bean = (BuyGoldEntity.ListBean) getItem(position);
        dialogViewHolder.tvPhotoPage.setText(String.valueOf(bean.getPoints()));
        dialogViewHolder.tvPhotoGold.setText(fen2yuanconvert(Integer.valueOf(bean.getMoney())) + "元");
        dialogViewHolder.itemView.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The position is captured when the row is bound, so the callback receives the
            // position the row had at that bind.
            iOnItemListener.onItemClick(v, position);
        });


        if (defItem != -1) {
            // Exactly one row gets the selected background and the visible check mark, and every
            // other row gets the unselected look.
            if (defItem == position) {
                dialogViewHolder.rlBuyOldRootView.setBackgroundResource(R.drawable.shape_old_photo_ffffff_r8_);
                dialogViewHolder.ivDialogSelect.setVisibility(View.VISIBLE);
            } else {
                dialogViewHolder.rlBuyOldRootView.setBackgroundResource(R.drawable.shape_old_photo_fffaee_r8_);
                dialogViewHolder.ivDialogSelect.setVisibility(View.GONE);
            }
        }


        if (isRechargeActivity) {
            dialogViewHolder.giftActivityRl.setVisibility(View.VISIBLE);
            // In activity mode the points row gets a 20dp top margin to make room for the gift
            // banner. The else branch leaves the margin as it is.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dialogViewHolder.photoPageLl.getLayoutParams();
            lp.setMargins(0, ScreenUtils.dip2px(mContext,20), 0, 0);
            dialogViewHolder.photoPageLl.setLayoutParams(lp);
            // Activity mode requires every bean to carry gift info, because its icon and name are
            // read without a null check.
            GlideUtil.loadIcon(mContext,bean.getGiftInfo().getIcon(),dialogViewHolder.activityTextureIv);
            dialogViewHolder.giftNameTv.setText(bean.getGiftInfo().getName());
        }else{
            dialogViewHolder.giftActivityRl.setVisibility(View.GONE);
        }
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_buy_gold_photographs, parent, false);
        return new RechargeDialogViewHolder(view);
    }

    /**
     * The field uses BuyGiftAdapter's listener type, not the IOnItemListener declared at the end
     * of this class.
     */
    private BuyGiftAdapter.IOnItemListener iOnItemListener;

    public void setIOnItemListener(BuyGiftAdapter.IOnItemListener iOnItemListener) {
        this.iOnItemListener = iOnItemListener;
    }

    /**
     * The new mode takes effect only for rows bound after this call, because no notify is made
     * here.
     */
    public void setRechargeActivity(boolean rechargeActivity) {
        isRechargeActivity = rechargeActivity;
    }

    public static class RechargeDialogViewHolder extends SuperViewHolder {

        private TextView tvPhotoPage;
        private TextView tvPhotoGold;
        private TextView tvDiscount;
        private ImageView ivDialogSelect;
        private RelativeLayout rlBuyOldRootView;
        private ImageView activityTextureIv;
        private TextView giftNameTv;
        private LinearLayout photoPageLl;
        private RelativeLayout giftActivityRl;

        public RechargeDialogViewHolder(View itemView) {
            super(itemView);
            tvPhotoPage = itemView.findViewById(R.id.tv_photo_page);
            tvPhotoGold = itemView.findViewById(R.id.tv_photo_gold);
            tvDiscount = itemView.findViewById(R.id.tv_discount);
            ivDialogSelect = itemView.findViewById(R.id.iv_dialog_select);
            rlBuyOldRootView = itemView.findViewById(R.id.rl_buy_old_root_view);
            activityTextureIv =  itemView.findViewById(R.id.activityTextureIv);
            photoPageLl = itemView.findViewById(R.id.ll_photo_page);
            giftActivityRl = itemView.findViewById(R.id.giftActivityRl);
            giftNameTv = itemView.findViewById(R.id.giftNameTv);
        }
    }

    /**
     * Redraws the whole list, so the old highlight is cleared and the new position is highlighted
     * in one pass.
     */
    public void setDefSelect(int defItem) {
        this.defItem = defItem;
        notifyDataSetChanged();
    }

    public interface IOnItemListener {
        void onItemClick(View v, int position);
    }
}
