/*
 * Binds each activation-history entry into a row with three parts: a title built from the VIP tier
 * and the type name, a formatted activation date, and a payment-channel label.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.VipActivationHistoryBean;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.Date;

public class VipActivationHistoryAdapter extends ListBaseAdapter<VipActivationHistoryBean.ListBean> {

    public VipActivationHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_activation_history;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        VipActivationHistoryBean.ListBean bean = getDataList().get(position);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView openTimeTv = holder.getView(R.id.openTimeTv);
        TextView methodTv = holder.getView(R.id.methodTv);
        // getIsVipType 1 yields "VIP". Any other value, including 0, yields "SVIP".
        titleTv.setText(String.format("闲趣岛%s会员%s",bean.getIsVipType()==1?"VIP":"SVIP",bean.getTypeName()));
        // getPay_time is in seconds. Multiplying by the long literal 1000L makes the product a
        // long, so 2,000,000,000 seconds becomes 2,000,000,000,000 ms without wrapping an int.
        openTimeTv.setText(String.format("开通时间：%s",DateUtil.convertDate(new Date(bean.getPay_time()*1000L),DateUtil.YYYY_MM_DD)));
        // plat 1 and plat 2 each pick their own named channel, and every other code falls through
        // to the third label.
        methodTv.setText(String.format("开通方式：%s支付",bean.getPlat()==1?"微信":bean.getPlat()==2?"支付宝":"苹果"));
    }
}
