/*
 * Binds VIP purchase plans into fixed-width price cards, choosing rebate text and a per-month or
 * per-day tip from the first-charge, continuous-renewal and length fields, with money values
 * divided by 100 for display. Selection is single-choice: tempIndex holds the selected position,
 * and each tap clears the old bean's flag, sets the new one, rebinds both rows and then reports
 * the bean through the callback. The first bind on the adapter also reports its bean once, and
 * every bind logs an analytics event whose name depends on pageSource.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashSet;

/**
 * VIP支付
 *
 */
public class VipMarkedV2Adapter extends ListBaseAdapter<BuyGoldEntity.ListBean> {

    private itemClickInterface callBack;
    /**
     * Position of the selected bean, or -1 until a tap or setTempIndex sets it.
     */
    private int tempIndex = -1;
    /**
     * Gets the marker 1001 once the initial callback has fired; nothing in this class removes it,
     * so that callback runs once per adapter.
     */
    private HashSet<Integer> hashSet = new HashSet<>();
    /**
     * 1 selects the member-page analytics event name; any other value, including the default 0,
     * selects the member-pay one.
     */
    private int pageSource;

    public VipMarkedV2Adapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_marked;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final BuyGoldEntity.ListBean bean = mDataList.get(position);
        TextView rebateTv = (TextView) holder.getView(R.id.rebateTv);
        ConstraintLayout vipPriceCl = (ConstraintLayout) holder.getView(R.id.vipPriceCl);
        TextView vipMonthTv = (TextView) holder.getView(R.id.vipMonthTv);
        TextView priceTipTv1 = (TextView) holder.getView(R.id.priceTipTv1);
        TextView vipPriceTipTv = (TextView) holder.getView(R.id.vipPriceTipTv);
        TextView priceTipTv2 = (TextView) holder.getView(R.id.priceTipTv2);
        TextView currentPriceTv = (TextView) holder.getView(R.id.currentPriceTv);
        TextView originalPriceTv = (TextView) holder.getView(R.id.originalPriceTv);
        TextView rmbLogoTv = (TextView) holder.getView(R.id.rmbLogoTv);
        ImageView vipClickIv = (ImageView) holder.getView(R.id.vipClickIv);
        currentPriceTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));

        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int padding = DisplayUtil.dip2px(mContext, 40f);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Sizes each card so three and a half fit across the screen minus 40dp; for example,
        // 1080px wide at density 3 gives (1080 - 120) / 3.5 = 274px.
        params.width = (int) ((screenWidth - padding) / 3.5);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(params);
        vipClickIv.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
        // This is the default rebate visibility; only the first-charge branch keeps it, and the
        // other branch overrides it below.
        rebateTv.setVisibility(bean.getDiscount() > 0 ? View.VISIBLE : View.INVISIBLE);
        currentPriceTv.setTextColor(bean.isSelected() ? Color.parseColor("#9B4C16") : Color.parseColor("#1F1F1F"));
        rmbLogoTv.setTextColor(bean.isSelected() ? Color.parseColor("#9B4C16") : Color.parseColor("#1F1F1F"));
        float discount = bean.getDiscount();
        if (bean.getIsFirst() == 1) {    //首充价格
            originalPriceTv.setVisibility(View.VISIBLE);
            // The amount is printed with %d, so the expression must yield an integral type for
            // String.format to accept it.
            rebateTv.setText(String.format("首充立减%d元", bean.getMoney() / bean.getDiscount() - (bean.getMoney() / 100)));
            vipPriceTipTv.setText(String.format("%s元/月", ToolNumberFormatBigNum.vipPrice(bean.getMoney() / 100f)));
            currentPriceTv.setText(String.valueOf(bean.getMoney() / 100));
            originalPriceTv.setText("￥"+bean.getOriginalMoney() / 100);
        } else {  //普通价格
            // Hides the rebate for continuous type 5002 and for one-month non-continuous plans,
            // and shows it otherwise, whatever the discount.
            if ((bean.getIsContinuous() == 1 && bean.getType() == 5002) || (bean.getIsContinuous() != 1 && bean.getVipLength() == 1)) {
                rebateTv.setVisibility(View.INVISIBLE);
            } else {
                rebateTv.setVisibility(View.VISIBLE);
            }
            if(bean.getIsContinuous() == 1) {
                switch (bean.getType()) {
                    case 5001:  //连续包月
                        rebateTv.setText(String.format("优惠%s元", ToolNumberFormatBigNum.vipPrice((bean.getOriginalMoney() - bean.getMoney()) / 100)));
                        vipPriceTipTv.setText(String.format("原价￥%d/月", (bean.getOriginalMoney() / 100)));
                        break;
                    case 5002:  //连续季卡
                        rebateTv.setText("");
                        // Dividing by 9000f is the same as dividing cents by 100 and then by 90;
                        // for example, money 4500 gives "折合0.5元/天".
                        vipPriceTipTv.setText(String.format("折合%.1f元/天", bean.getMoney() / 9000f));
                        break;
                    case 5003:  //连续年卡
                        rebateTv.setText("价格最低");
                        // Same formatting over 36500; for example, money 36500 gives "折合1.0元/天".
                        vipPriceTipTv.setText(String.format("折合%.1f元/天",bean.getMoney() / 36500f));
                        break;
                }
            } else {
                // For example, money 6000 over a vipLength of 3 gives 2000, then 20.0 for the
                // per-month tip.
                float vipPrice = (bean.getMoney() / bean.getVipLength()) / 100f;
                // The discount is held in tenths of the shown 折 value; for example, 85 becomes
                // "限时8.5折".
                rebateTv.setText("限时" + discount / 10 + "折");
                vipPriceTipTv.setText(String.format("¥%s元/月", ToolNumberFormatBigNum.vipPrice(vipPrice)));
            }
            currentPriceTv.setText(String.valueOf(bean.getMoney() / 100));
            originalPriceTv.setText("￥"+bean.getOriginalMoney() / 100);
        }

        if (bean.getIsContinuous() == 1) {
            vipMonthTv.setText(bean.getTitle());
        } else {
            vipMonthTv.setText(bean.getVipLength() + "个月");
        }

        vipPriceCl.setSelected(bean.isSelected());
        // setFlags replaces the paint's whole flag set with the strike-through flag instead of
        // adding to it.
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the tapped card at once; the notifyItemChanged calls below then
                // rebind it from the bean.
                vipPriceCl.setSelected(true);
                // With no earlier selection, only the tapped bean needs its flag set.
                if (tempIndex == -1) {
                    tempIndex = position;
                    bean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    if (tempIndex == position) {
                        // Tapping the selected card again does nothing, not even the callback.
                        return;
                    }
                    // Clears the previous bean before tempIndex moves, so both rows rebind with
                    // their new state.
                    mDataList.get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    mDataList.get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }
                if (callBack != null) {
                    callBack.markedClick(bean);
                }
            }
        });
        // Reports whichever bean is bound first, so the caller has a plan before any tap.
        if (!hashSet.contains(1001)) {
            hashSet.add(1001);
            if (callBack != null) {
                callBack.markedClick(bean);
            }
        }
        //埋点统计
        if (pageSource == 1) {
            // Runs on every bind, including rebinds from taps and scrolling, so one plan can be
            // logged many times.
            MobAgentUtils.addAgent(mContext, "xqd_show_new_memberpage_popup_payportion", new Pair<>("name", String.valueOf(bean.getVipLength())));
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_show_new_memberpay_popup_payportion", new Pair<>("name", String.valueOf(bean.getVipLength())));

        }
    }

    /**
     * The next tap on another card clears the bean at this index, so the value is expected to
     * point at the bean already flagged selected.
     */
    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    public void setCallBack(itemClickInterface callBack) {
        this.callBack = callBack;
    }

    public interface itemClickInterface {
        void markedClick(BuyGoldEntity.ListBean vipType);
    }

    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

}
