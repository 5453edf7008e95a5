/*
 * Fills each auto-renewal contract row with its title, validity, next renewal time, payment
 * channel and prices. Taps on the close-payment button go to a listener set through
 * setOnOffAutoRenewalListener. The listener field is read when the tap happens, not when the row
 * is bound, so a listener set after binding still takes effect. With no listener set, a tap does
 * nothing.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.AutoRenewalInfoBean;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class VipAutoRenewalInfoAdapter extends ListBaseAdapter<AutoRenewalInfoBean.ListBean> {

    /**
     * Receives the contract id when the user asks to turn off auto-renewal. It may stay null.
     */
    private OnOffAutoRenewalListener onOffAutoRenewalListener;

    public VipAutoRenewalInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_auto_renewal_info;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        AutoRenewalInfoBean.ListBean bean = getDataList().get(position);
        CircleImageView infoIv = holder.getView(R.id.infoIv);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView validityTv = holder.getView(R.id.validityTv);
        TextView nextRenewalTv = holder.getView(R.id.nextRenewalTv);
        TextView closePaymentTv = holder.getView(R.id.closePaymentTv);
        TextView paymentTitleTv = holder.getView(R.id.paymentTitleTv);
        TextView currentPriceTv = holder.getView(R.id.currentPriceTv);
        TextView originalPriceTv = holder.getView(R.id.originalPriceTv);
        TextView validMonthsTv = holder.getView(R.id.validMonthsTv);
        titleTv.setText(String.format("闲趣岛%s会员%s",bean.getIsVipType()==1?"VIP":"SVIP",bean.getTitle()));
        validityTv.setText(String.format("有效期：%s",bean.getContractExpiredTime()));
        nextRenewalTv.setText(String.format("下次自动续费时间：%s",bean.getPayTime()));
        // Only plat 1 gets the first label, and any other value shows the second.
        paymentTitleTv.setText(bean.getPlat()==1?"微信支付":"支付宝支付");
        // Both prices are passed through fen2yuanconvert before the unit suffix is added, so the
        // same conversion applies to current and original money.
        currentPriceTv.setText(String.format("%s元",ToolNumberFormatBigNum.fen2yuanconvert(bean.getMoney())));
        originalPriceTv.setText(String.format("(%s元)",ToolNumberFormatBigNum.fen2yuanconvert(bean.getOriginalMoney())));
        // This is applied on every bind, so a recycled row always keeps the struck-through
        // original price.
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        validMonthsTv.setText(String.format("到期前由微信支付扣费，扣费成功后，会员有效期增加%d月",bean.getVipLength()));
        // A new listener is attached on every bind and captures this row's bean, so a recycled
        // view always reports the id of the entry it currently shows.
        closePaymentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOffAutoRenewalListener!=null)
                    onOffAutoRenewalListener.onOffAutoRenewal(bean.getId());
            }
        });

    }

    public void setOnOffAutoRenewalListener(OnOffAutoRenewalListener onOffAutoRenewalListener){
        this.onOffAutoRenewalListener = onOffAutoRenewalListener;
    }

    public interface OnOffAutoRenewalListener{

        /**
         * agreementId is the getId value of the bean for the tapped row.
         */
        void onOffAutoRenewal(int agreementId);
    }
}
