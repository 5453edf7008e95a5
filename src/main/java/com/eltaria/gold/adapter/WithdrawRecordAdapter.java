/*
 * Binds withdrawal records into rows that show the payout channel, date, amount and approval
 * status. The channel icon and title come from getPlat, and the amount is shown with a leading
 * minus after ToolsUtils.changeF2Y. Approval status values 0 to 3 each choose a label and a
 * rounded background colour, and any other value hides the status view.
 */
package com.eltaria.gold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.gold.bean.WithdrawalsRecordBean;
import com.eltaria.util.CreateViewDrawable;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class WithdrawRecordAdapter extends ListBaseAdapter<WithdrawalsRecordBean.ListsBean> {

    public WithdrawRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.itme_earnings_record;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        WithdrawalsRecordBean.ListsBean listsBean = getDataList().get(position);

        UserHeaderView incomeIv = holder.getView(R.id.incomeIv);
        TextView incomeTitleTv = holder.getView(R.id.incomeTitleTv);
        TextView incomeContentTv = holder.getView(R.id.incomeContentTv);
        TextView incomeRecordTv = holder.getView(R.id.incomeRecordTv);
        TextView withdrawalStatusTv = holder.getView(R.id.withdrawalStatusTv);

        // Plat 1 has its own icon and title; every other value, including unknown ones, uses the
        // second channel's icon and title.
        if (listsBean.getPlat() == 1) {
            incomeIv.with().setAvatar(R.mipmap.icon_wechat_pay).setShowDefaultDecoration(true).build();
            incomeTitleTv.setText("微信提现 ");
        } else {
            incomeIv.with().setAvatar(R.mipmap.icon_ali_pay).setShowDefaultDecoration(true).build();
            incomeTitleTv.setText("支付宝提现 ");
        }
        incomeContentTv.setText(listsBean.getDate());
        incomeRecordTv.setText("-" + ToolsUtils.changeF2Y(listsBean.getMoney()));
        // 复用的条目可能之前被隐藏过
        withdrawalStatusTv.setVisibility(View.VISIBLE);
        // Each branch sets both the text and the background, so a recycled row keeps nothing of
        // its earlier status.
        if (listsBean.getApproval_status() == 0) {
            withdrawalStatusTv.setText("待提现");
            withdrawalStatusTv.setBackground(CreateViewDrawable.setViewDrawableR4(mContext, "#7C63FB"));
        } else if (listsBean.getApproval_status() == 1) {
            withdrawalStatusTv.setText("提现中");
            withdrawalStatusTv.setBackground(CreateViewDrawable.setViewDrawableR4(mContext, "#ED6A0C"));
        } else if (listsBean.getApproval_status() == 2) {
            withdrawalStatusTv.setText("已提现");
            withdrawalStatusTv.setBackground(CreateViewDrawable.setViewDrawableR4(mContext, "#07C160"));
        } else if (listsBean.getApproval_status() == 3) {
            withdrawalStatusTv.setText("提现失败");
            withdrawalStatusTv.setBackground(CreateViewDrawable.setViewDrawableR4(mContext, "#FF5F55"));
        } else {
            // Unknown status codes hide the view; the setVisibility(VISIBLE) call above brings it
            // back when the row is reused for a known status.
            withdrawalStatusTv.setVisibility(View.GONE);
        }

    }
}
