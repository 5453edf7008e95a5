/*
 * Lists recharge packages, showing each one's points and its price converted by fen2yuanconvert,
 * and highlights the position given to setDefSelect. When setRechargeActivity(true) is set, each
 * row also shows its package's gift icon and name. Taps go to the BuyGiftAdapter.IOnItemListener
 * along with the bound position. Items are cast to BuyGoldEntity.ListBean.
 */
package com.eltaria.gold.adapter;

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

import com.eltaria.R;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.math.BigDecimal;

public class RechargeDialogAdapter extends BaseRecycleViewAdapter {

    /**
     * Must be set before the first tap, because the click lambda calls it without a null check.
     */
    private BuyGiftAdapter.IOnItemListener iOnItemListener;

    public void setIOnItemListener(BuyGiftAdapter.IOnItemListener IOnItemListener) {
        this.iOnItemListener = IOnItemListener;
    }

    /**
     * -1 means no highlight, and then bind leaves the background and check icon as they are.
     */
    private int defItem = -1;

    public RechargeDialogAdapter(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RechargeDialogViewHolder rechargeDialogViewHolder = (RechargeDialogViewHolder) holder;
        BuyGoldEntity.ListBean listBean = (BuyGoldEntity.ListBean) getItem(position);
        rechargeDialogViewHolder.tvPhotoPage.setText(String.valueOf(listBean.getPoints()));
        rechargeDialogViewHolder.tvPhotoGold.setText(fen2yuanconvert(listBean.getMoney()) + "元");
        // The position is captured at bind time, so the listener receives the index from the row's
        // last bind.
        rechargeDialogViewHolder.itemView.setOnClickListener(v -> iOnItemListener.onItemClick(v, position));

        // Once defItem is set, every row is styled as either selected or unselected, so recycled
        // views do not keep an earlier highlight.
        if (defItem != -1) {
            if (defItem == position) {
                rechargeDialogViewHolder.rlBuyOldRootView.setBackgroundResource(R.drawable.shape_old_photo_ffffff_r8_);
                rechargeDialogViewHolder.ivDialogSelect.setVisibility(View.VISIBLE);
            } else {
                rechargeDialogViewHolder.rlBuyOldRootView.setBackgroundResource(R.drawable.shape_old_photo_fffaee_r8_);
                rechargeDialogViewHolder.ivDialogSelect.setVisibility(View.GONE);
            }
        }
        if (isRechargeActivity){
            rechargeDialogViewHolder.giftActivityRl.setVisibility(View.VISIBLE);
            // The cast requires the row's parent to be a RelativeLayout; the top margin becomes
            // 20dp converted to pixels.
            ViewGroup.MarginLayoutParams margin = (RelativeLayout.LayoutParams)rechargeDialogViewHolder.photoPageLl.getLayoutParams();
            margin.setMargins(0,ScreenUtils.dip2px(mContext,20),0,0);
            rechargeDialogViewHolder.photoPageLl.setLayoutParams(margin);
            // In activity mode getGiftInfo() is read for every item, so each package must carry
            // gift info then.
            GlideUtil.loadIcon(mContext,listBean.getGiftInfo().getIcon(),rechargeDialogViewHolder.activityTextureIv);
            rechargeDialogViewHolder.giftNameTv.setText(listBean.getGiftInfo().getName());
        }else {
            rechargeDialogViewHolder.giftActivityRl.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_gold_photographs, parent, false);
        return new RechargeDialogViewHolder(itemView);
    }

    /**
     * Rebinds every row because the old highlight may be on any position.
     */
    public void setDefSelect(int position) {
        defItem = position;
        notifyDataSetChanged();
    }

    public interface IOnItemListener {
        void onItemClick(View view, int position);
    }

    public static class RechargeDialogViewHolder extends SuperViewHolder {

        private TextView tvPhotoPage;
        private TextView tvPhotoGold;
        private TextView tvDiscount;
        private RelativeLayout rlBuyOldRootView;
        private ImageView ivDialogSelect;
        private ImageView activityTextureIv;
        private RelativeLayout giftActivityRl;
        private TextView giftNameTv;
        private LinearLayout photoPageLl;


        public RechargeDialogViewHolder(View itemView) {
            super(itemView);
            tvPhotoPage = itemView.findViewById(R.id.tv_photo_page);
            tvPhotoGold = itemView.findViewById(R.id.tv_photo_gold);
            tvDiscount = itemView.findViewById(R.id.tv_discount);
            ivDialogSelect = itemView.findViewById(R.id.iv_dialog_select);
            rlBuyOldRootView = itemView.findViewById(R.id.rl_buy_old_root_view);
            activityTextureIv = itemView.findViewById(R.id.activityTextureIv);
            photoPageLl = itemView.findViewById(R.id.ll_photo_page);
            giftActivityRl = itemView.findViewById(R.id.giftActivityRl);
            giftNameTv = itemView.findViewById(R.id.giftNameTv);
        }
    }

    /**
     * Read at bind time, so rows already on screen change only when they are bound again.
     */
    private boolean isRechargeActivity = false;

    public void setRechargeActivity(boolean isRechargeActivity){
        this.isRechargeActivity = isRechargeActivity;
    }

    /**
     * Divides by 100 to two decimals with half-up rounding: 1999 gives "19.99", 5 gives "0.05" and
     * 100 gives "1.00". A null argument fails when unboxed for the BigDecimal constructor.
     */
    private String fen2yuanconvert(Integer fen) {
        BigDecimal big = new BigDecimal(fen);
        BigDecimal ten = new BigDecimal(100);
        return big.divide(ten, 2, BigDecimal.ROUND_HALF_UP).toString();
    }
}
