/*
 * Renders VIP purchase option cards with price, per-period price and a promotion label derived
 * from each bean's money, discount, type and flags. Single selection is kept in two places, each
 * bean's selected flag and tempIndex, and a tap moves the flag from the tempIndex row to the
 * tapped row, notifies both, then reports the bean. vipStyle picks backgrounds and text colours,
 * and isGiveVip fixes each card to a quarter of the screen width. Until clearHashSet runs again,
 * the first bind after it also reports its bean to the listener once, so a caller learns an
 * initial option without a tap.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.base.R;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashSet;

public class VipRechargeItemAdapter extends ListBaseAdapter<BuyGoldEntity.ListBean> {

    /**
     * Exactly 1 selects the svip background and palette; any other value uses the vip ones.
     */
    private int vipStyle = 1;

    public VipRechargeItemAdapter(Context context) {
        super(context);
    }

    /**
     * -1 means no row is selected; otherwise it must be the position whose bean is flagged
     * selected, because a tap clears the flag only at this index.
     */
    private int tempIndex = -1;
    /**
     * Only the key 1001 is ever stored, so the set works as a one-shot flag for the initial
     * listener call.
     */
    private HashSet<Integer> hashSet = new HashSet<>();

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_recharge_item;
    }

    private boolean isGiveVip = false;

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final BuyGoldEntity.ListBean vipBean = getDataList().get(position);
        final ConstraintLayout vipPriceCl = (ConstraintLayout) holder.getView(R.id.vipPriceCl);
        TextView durationTv = (TextView) holder.getView(R.id.vipDurationTv);
        TextView rmbLogoTv = (TextView) holder.getView(R.id.rmbLogoTv);
        TextView priceTv = (TextView) holder.getView(R.id.vipPriceTv);
        TextView averagePriceTv = (TextView) holder.getView(R.id.vipAveragePriceTv);
        TextView rebateTv = (TextView) holder.getView(R.id.rebateTv);

        // The selector drawable switches on the selected state set from the bean.
        vipPriceCl.setBackgroundResource(vipStyle == 1 ? R.drawable.selector_open_svip_marked_v8600 : R.drawable.selector_open_vip_marked_v8600);
        vipPriceCl.setSelected(vipBean.isSelected());

        if(vipStyle == 1) {
            //svip
            durationTv.setTextColor(vipBean.isSelected() ? Color.parseColor("#FFFFFF") : Color.parseColor("#4D4D4D"));
            priceTv.setTextColor(vipBean.isSelected() ? Color.parseColor("#FFFFFF") : Color.parseColor("#323232"));
            rmbLogoTv.setTextColor(vipBean.isSelected() ? Color.parseColor("#FFFFFF") : Color.parseColor("#4D4D4D"));
            averagePriceTv.setTextColor(vipBean.isSelected() ? Color.parseColor("#ED6A0C") : Color.parseColor("#888888"));
        } else {
            //vip
            durationTv.setTextColor(vipBean.isSelected() ? Color.parseColor("#672610") : Color.parseColor("#323232"));
            priceTv.setTextColor(vipBean.isSelected() ? Color.parseColor("#672610") : Color.parseColor("#323232"));
            rmbLogoTv.setTextColor(vipBean.isSelected() ? Color.parseColor("#672610") : Color.parseColor("#323232"));
            averagePriceTv.setTextColor(vipBean.isSelected() ? Color.parseColor("#FC5F00") : Color.parseColor("#888888"));
        }

        // Other types keep the label INVISIBLE so the card keeps its height.
        if(vipBean.getType() == 5212 || vipBean.getType() == 5213 || vipBean.getType() == 5002 || vipBean.getType() == 5003) {
            rebateTv.setVisibility(View.VISIBLE);
        } else {
            rebateTv.setVisibility(View.INVISIBLE);
        }

        // A one-month option hides the per-month price, which would just repeat the main price.
        averagePriceTv.setVisibility(vipBean.getVipLength() == 1 ? View.INVISIBLE : View.VISIBLE);
        if(vipBean.getIsFirst() == 1) {
            int rebateMoney = 0;
            if(vipBean.getDiscount() > 0) {
                // Integer division throughout: money 3000 and discount 80 give 3000/80 = 37 minus
                // 3000/100 = 30, so 7; a discount of 0 leaves 0 and the label text is not set.
                rebateMoney = vipBean.getMoney() / vipBean.getDiscount() - vipBean.getMoney() / 100;
            }
            if(rebateMoney > 0) {
                rebateTv.setText(String.format("首充立减%d元", rebateMoney));
            }
            // Uses the whole money divided by 100, not divided by vipLength.
            averagePriceTv.setText(String.format("%s元/月", ToolNumberFormatBigNum.vipPrice(vipBean.getMoney() / 100f)));
            priceTv.setText(String.valueOf(vipBean.getMoney() / 100));
        } else {
            if(vipBean.getIsContinuous() == 1) {
                //连续订阅：按类型显示标签和均价
                if(vipBean.getType() == 5002 || vipBean.getType() == 5212) {
                    rebateTv.setText("最多人选");
                    // Money 2700 gives 2700/9000 = 0.3, shown with one decimal as "0.3元/天".
                    averagePriceTv.setText(String.format("%.1f元/天", vipBean.getMoney() / 9000f));
                } else if(vipBean.getType() == 5003 || vipBean.getType() == 5213) {
                    rebateTv.setText("单月最值");
                    averagePriceTv.setText(String.format("%.1f元/天", vipBean.getMoney() / 36500f));
                } else if(vipBean.getType() == 5001 || vipBean.getType() == 5211) {
                    // The difference is integer-divided before formatting: originalMoney 3000 and
                    // money 2550 give 450/100 = 4.
                    rebateTv.setText(String.format("优惠%s元", ToolNumberFormatBigNum.vipPrice((vipBean.getOriginalMoney() - vipBean.getMoney()) / 100)));
                    averagePriceTv.setText(String.format("原价￥%d/月", vipBean.getOriginalMoney() / 100));
                }

            } else {
                float marketPrice = 0f;
                if(vipBean.getVipLength() > 0) {
                    // Guarded against vipLength 0; the integer division runs first, so money 1000
                    // over 3 months gives 333, then 3.33.
                    marketPrice = vipBean.getMoney() / vipBean.getVipLength() / 100f;
                }

                int rebateDiscount = vipBean.getDiscount();
                // Discount 85 gives 85/10 = 8 in integer maths, so "限时8折"; 0 or less falls back to
                // the generic label.
                rebateTv.setText(rebateDiscount > 0 ? "限时" + (rebateDiscount / 10) + "折" : "限时优惠");
                averagePriceTv.setText(String.format("%s元/月", ToolNumberFormatBigNum.vipPrice(marketPrice)));
            }
            priceTv.setText(String.valueOf(vipBean.getMoney() / 100));
        }

        // Continuous options show their own title; others build "N个月" from vipLength.
        if(vipBean.getIsContinuous() == 1) {
            durationTv.setText(vipBean.getTitle());
        } else {
            durationTv.setText(vipBean.getVipLength() + "个月");
        }

        if(isGiveVip) {
            ViewGroup.LayoutParams itemViewLayoutParams = holder.itemView.getLayoutParams();
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int padding = DisplayUtil.dip2px(mContext, 16);
            // Screen 1080 px with 16 dp at density 3 (48 px) gives (1080 - 48) / 4 = 258 px per
            // card.
            itemViewLayoutParams.width = (screenWidth - padding) / 4;
            itemViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(itemViewLayoutParams);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the view selected at once; the notify calls below rebind it from the bean
                // flags.
                vipPriceCl.setSelected(true);
                if(tempIndex == -1) {
                    tempIndex = position;
                    vipBean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    // Tapping the already selected row returns before the listener, so it is not
                    // reported twice.
                    if(tempIndex == position) {
                        return;
                    } else {
                        (getDataList().get(tempIndex)).setSelected(false);
                        notifyItemChanged(tempIndex);

                        tempIndex = position;
                        (getDataList().get(tempIndex)).setSelected(true);
                        notifyItemChanged(tempIndex);
                    }
                }
                if(onVipItemClickListener != null) {
                    onVipItemClickListener.onVipClickListener(vipBean);
                }
            }
        });

        // Runs on whichever row binds first after the set is empty, usually position 0.
        if(!hashSet.contains(1001)) {
            hashSet.add(1001);
            if(onVipItemClickListener != null) {
                onVipItemClickListener.onVipClickListener(vipBean);
            }
        }
    }

    /**
     * Re-arms the one-shot initial report for the next bind.
     */
    public void clearHashSet() {
        if(hashSet != null) {
            hashSet.clear();
        }
    }



    private OnVipItemClickListener onVipItemClickListener;

    public void setOnVipItemClickListener(OnVipItemClickListener onVipItemClickListener) {
        this.onVipItemClickListener = onVipItemClickListener;
    }

    /**
     * Use when preselecting a bean so later taps clear the right row.
     */
    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    /**
     * Stores the flag only; it affects rows bound afterwards.
     */
    public void setGiveVip(boolean isGiveVip) {
        this.isGiveVip = isGiveVip;
    }

    public interface OnVipItemClickListener {
        void onVipClickListener(BuyGoldEntity.ListBean dataBean);
    }

    /**
     * Stores the style only; rebind to recolour visible cards.
     */
    public void setVipStyle(int vipStyle) {
        this.vipStyle = vipStyle;
    }

}
