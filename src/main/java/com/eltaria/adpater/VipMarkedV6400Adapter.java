/*
 * Binds VIP plans into fixed-width price cards that show the plan length, the price divided by
 * 100, and either a struck-through original price or a per-month average, chosen from the
 * first-charge, discount and length fields. A tap moves the single selection through tempIndex: it
 * clears the previous bean, selects the tapped one, rebinds both rows and passes the bean to the
 * callback. The first bind on the adapter also reports its bean once, so the caller has a default
 * plan before any tap.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.base.R;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashSet;

/**
 *
 *          VIP支付条目
 */
public class VipMarkedV6400Adapter extends ListBaseAdapter<BuyGoldEntity.ListBean> {

    private OnItemClickInterface callBack;
    /**
     * Selected position, or -1 until a tap or setTempIndex sets it.
     */
    private int tempIndex = -1;
    /**
     * Gets 1001 after the initial callback; nothing in this class removes it.
     */
    private HashSet<Integer> hashSet = new HashSet<>();
    private int pageSource;

    public VipMarkedV6400Adapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_marked_6400;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final BuyGoldEntity.ListBean bean = mDataList.get(position);
        ConstraintLayout vipPriceCl = (ConstraintLayout) holder.getView(R.id.vipPriceCl);
        TextView rebateTv = (TextView) holder.getView(R.id.rebateTv);
        TextView vipMonthTv = (TextView) holder.getView(R.id.vipMonthTv);
        TextView currentPriceTv = (TextView) holder.getView(R.id.currentPriceTv);
        TextView averagePriceTv = (TextView) holder.getView(R.id.averagePriceTv);
        TextView originalPriceTv = (TextView) holder.getView(R.id.originalPriceTv);

        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int padding = DisplayUtil.dip2px(mContext, 40f);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Sizes three and a half cards per screen width minus 40dp; for example, 1080px at density
        // 3 gives 274px.
        params.width = (int) ((screenWidth - padding) / 3.5);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(params);
        rebateTv.setVisibility(bean.getDiscount() > 0 ? View.VISIBLE : View.INVISIBLE);
        vipMonthTv.setText(String.format("%d个月", bean.getVipLength()));
        currentPriceTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        // For example, money 1990 passes 19.9 to vipPrice for the "￥" label.
        currentPriceTv.setText(String.format("￥%s", ToolNumberFormatBigNum.vipPrice(bean.getMoney() / 100f)));
        vipPriceCl.setSelected(bean.isSelected());
        float discount = bean.getDiscount();
        // Replaces all paint flags with the strike-through flag alone.
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (bean.getIsFirst() == 1) {  //是首充
            // A first charge with a discount shows the rebate and the struck original price;
            // without one, rebateTv is already invisible from the check above and both price
            // extras are hidden.
            if (discount > 0) { //首充打折或立减
                averagePriceTv.setVisibility(View.GONE);
                originalPriceTv.setVisibility(View.VISIBLE);
                // The %d format requires this expression to have an integral type.
                rebateTv.setText(String.format("首充立减%d元", bean.getMoney() / bean.getDiscount() - (bean.getMoney() / 100)));
                originalPriceTv.setText("￥"+bean.getOriginalMoney() / 100);
            } else {
                averagePriceTv.setVisibility(View.GONE);
                originalPriceTv.setVisibility(View.GONE);  //无优惠
            }
        } else {
            // For plans that are not a first charge, a one-month plan shows the struck original
            // price, and longer plans show the per-month average instead.
            if (bean.getVipLength() == 1) {
                // For example, a discount of 85 gives "限时8.5折".
                rebateTv.setText("限时" + discount / 10f + "折");
                averagePriceTv.setVisibility(View.GONE);
                originalPriceTv.setVisibility(View.VISIBLE);

                originalPriceTv.setText("￥"+bean.getOriginalMoney() / 100);
            } else {
                rebateTv.setText("限时" + discount / 10f + "折");
                averagePriceTv.setVisibility(View.VISIBLE);
                originalPriceTv.setVisibility(View.GONE);
                // For example, money 6000 over 3 months gives 2000, which is shown as 20.0 in
                // "仅.../月" after vipPrice.
                averagePriceTv.setText(String.format("仅%s/月", ToolNumberFormatBigNum.vipPrice(bean.getMoney() / bean.getVipLength() / 100f)));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the card at once; rebinding from the bean follows.
                vipPriceCl.setSelected(true);
                if (tempIndex == -1) {
                    tempIndex = position;
                    bean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    // Tapping the current card again returns before the callback.
                    if (tempIndex == position) {
                        return;
                    }
                    // Clears and rebinds the old row before tempIndex moves.
                    mDataList.get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    mDataList.get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }
                if (callBack != null) {
                    callBack.onMarkedVipClick(bean);
                }
            }
        });
        // Runs only on the first bind of this adapter and reports that bean as the initial choice.
        if (!hashSet.contains(1001)) {
            hashSet.add(1001);
            if (callBack != null) {
                callBack.onMarkedVipClick(bean);
            }
        }
    }

    /**
     * Seeds the selected position; the next tap on another card clears the bean at this index.
     */
    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    public void setCallBack(OnItemClickInterface callBack) {
        this.callBack = callBack;
    }

    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

    public interface OnItemClickInterface {
        void onMarkedVipClick(BuyGoldEntity.ListBean vipType);
    }
}
