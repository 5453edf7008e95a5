/*
 * Lists unpaid orders, each with its amount, creation time, points and a pay button. The button's
 * look and behaviour depend on whether the order has passed its expiry time. Bean timestamps are
 * in seconds and are compared with the current time in seconds. The check runs once when the row
 * is bound and again when the button is tapped. An order that expires while it is on screen
 * therefore stops reaching the listener, even though its button keeps the payable look until the
 * row is rebound.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.UnpaidOrderBean;
import com.eltaria.util.DateUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.Date;

public class UnpaidOrderAdapter extends ListBaseAdapter<UnpaidOrderBean.ListBean> {
    private OnPaymentClickListener onPaymentClickListener;
    public UnpaidOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_unpaid_order;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UnpaidOrderBean.ListBean bean=getDataList().get(position);
        TextView orderTitleTv=(TextView)holder.getView(R.id.orderTitleTv);
        TextView amountTv=(TextView)holder.getView(R.id.amountTv);
        TextView orderTimeTv=(TextView)holder.getView(R.id.orderTimeTv);
        TextView goldTv=(TextView)holder.getView(R.id.goldTv);
        TextView payTv=(TextView)holder.getView(R.id.payTv);
        View divideView=holder.getView(R.id.divideView);
        orderTitleTv.setText("待支付订单");
        amountTv.setText(String.format("%s元", ToolsUtils.changeF2Y(bean.getMoney())));
        // created_at is in seconds and is multiplied by 1000L, a long, so the millisecond value
        // for Date cannot overflow int arithmetic. Any value above about 2147483 seconds would
        // overflow as an int.
        orderTimeTv.setText(DateUtil.convertDate(new Date(bean.getCreated_at()*1000L), DateUtil.HH_MM_SS));
        goldTv.setText(String.format("%d金币", bean.getPoints()));
        // An order counts as expired only when the current seconds strictly exceed outed_at, so at
        // exactly outed_at it still shows as payable.
        if (System.currentTimeMillis()/1000>bean.getOuted_at()){
            payTv.setText("已失效");
            payTv.setTextColor(Color.parseColor("#C8C9CC"));
            payTv.setBackgroundResource(R.drawable.shape_f7f8fa_r);

        }else {
            payTv.setText("支付");
            payTv.setTextColor(Color.parseColor("#FFFFFF"));
            payTv.setBackgroundResource(R.drawable.shape_7c63fb_r);

        }
        // The divider is hidden only on the last row, so the list ends without a trailing
        // separator.
        divideView.setVisibility(position==getDataList().size()-1? View.GONE:View.VISIBLE);
        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expiry is checked again at tap time because the row may have been bound before
                // the order expired, and an expired order never reaches the listener.
                if (System.currentTimeMillis()/1000>bean.getOuted_at()){
                    return;
                }
                if (onPaymentClickListener!=null){
                    onPaymentClickListener.onPaymentClick(bean);

                }
            }
        });
    }

    public void setOnPaymentClickListener(OnPaymentClickListener onPaymentClickListener) {
        this.onPaymentClickListener = onPaymentClickListener;
    }

    public interface OnPaymentClickListener {
        void onPaymentClick(UnpaidOrderBean.ListBean bean);
    }
}
