/*
 * Shows the gift rewards of a multi-month VIP plan, one row per gift. Each row has the gift icon,
 * the name with its count text in full-width brackets and a value line.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.VipGiftBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class VipManyMonthRewardAdapter extends ListBaseAdapter<VipGiftBean> {

    public VipManyMonthRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_many_month_reward;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        VipGiftBean vipGiftBean = getDataList().get(position);
        ImageView giftIconIv = (ImageView) holder.getView(R.id.giftIconIv);
        MediumTextView giftNameTv = (MediumTextView) holder.getView(R.id.giftNameTv);
        TextView giftPriceTv = (TextView) holder.getView(R.id.giftPriceTv);

        GlideMediaUtil.loadIcon(mContext,vipGiftBean.getIcon(),giftIconIv);

        // The count text goes inside full-width brackets after the name, e.g. name "A" and count
        // text "x2" give "A（x2）".
        giftNameTv.setText(String.format("%s（%s）", vipGiftBean.getName(), vipGiftBean.getNum_text()));
        // The money amount is formatted by ToolNumberFormatBigNum before it is put into the value
        // label.
        giftPriceTv.setText(String.format("价值：%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(vipGiftBean.getMoney())));
    }
}
