/*
 * Binds EarningsRecordBean.ListsBean entries into itme_earnings_record rows. Each row shows an
 * avatar, the remark, the date, a signed amount, an optional source line and an optional balance.
 * Money values pass through ToolsUtils.changeF2Y before display. Type 1 gets a plus sign and one
 * colour; every other type gets a minus sign and another colour. giftSourceTitle prefixes the
 * source line according to the numeric source code.
 */
package com.eltaria.gold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.gold.bean.EarningsRecordBean;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class EarningsRecordAdapter extends ListBaseAdapter<EarningsRecordBean.ListsBean> {

    private Context mContext;

    public EarningsRecordAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.itme_earnings_record;
    }

    /**
     * Source codes 2 to 5 map to fixed label prefixes. Any other code yields an empty prefix, so
     * only the source title shows.
     */
    public String giftSourceTitle(int source) {
        if (source == 2) {
            return "动态：";
        } else if (source == 3) {
            return "直播间：";
        } else if (source == 4) {
            return "群组：";
        } else if (source == 5) {
            return "唱歌房：";
        } else {
            return "";
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        EarningsRecordBean.ListsBean bean = getDataList().get(position);

        UserHeaderView incomeIv = holder.getView(R.id.incomeIv);
        TextView incomeTitleTv = holder.getView(R.id.incomeTitleTv);
        TextView incomeContentTv = holder.getView(R.id.incomeContentTv);
        TextView incomeRecordTv = holder.getView(R.id.incomeRecordTv);
        TextView balanceTv = holder.getView(R.id.balanceTv);
        TextView incomeSourceTv = holder.getView(R.id.incomeSourceTv);
        TextView withdrawalStatusTv = holder.getView(R.id.withdrawalStatusTv);

        // The sender's avatar is preferred, and an empty one falls back to the record's icon.
        incomeIv.with()
                .setAvatar(TextUtils.isEmpty(bean.getFromUserAvatar()) ? bean.getIcon() : bean.getFromUserAvatar())
                .setShowDefaultDecoration(true)
                .build();

        incomeTitleTv.setText(bean.getRemark());
        incomeContentTv.setText(bean.getDate());

        // Type 1 with money m shows "+" followed by changeF2Y(m). Type 2, or any other type, shows
        // "-" before the same value.
        incomeRecordTv.setText((bean.getType() == 1 ? "+" : "-") + ToolsUtils.changeF2Y(bean.getMoney()));
        incomeRecordTv.setTextColor(bean.getType() == 1 ?
                Color.parseColor("#FF3E3E") :
                Color.parseColor("#1896FF"));

        // The balance uses the same colour as the amount, so a row reads in one colour.
        balanceTv.setTextColor(bean.getType() == 1 ?
                Color.parseColor("#FF3E3E") :
                Color.parseColor("#1896FF"));

        // The source line is hidden when its title is empty, and the prefix is added only when the
        // line is shown.
        if (TextUtils.isEmpty(bean.getSourceTitle())) {
            incomeSourceTv.setVisibility(View.GONE);
        } else {
            incomeSourceTv.setVisibility(View.VISIBLE);
            incomeSourceTv.setText(giftSourceTitle(bean.getSource()) + bean.getSourceTitle());
        }

        // A balance of zero or less hides the line entirely instead of showing a zero amount.
        if (bean.getNow_money() > 0) {
            balanceTv.setVisibility(View.VISIBLE);
            balanceTv.setText(String.format("余额 ￥%s", ToolsUtils.changeF2Y(bean.getNow_money())));
        } else {
            balanceTv.setVisibility(View.GONE);
        }
    }
}
