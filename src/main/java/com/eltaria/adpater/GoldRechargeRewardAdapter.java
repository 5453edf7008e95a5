/*
 * Lists the rewards that come with a gold recharge, each with an icon, a name, an optional price
 * and optional validity text. A reward named "赠送会员" uses a bundled membership icon instead of a
 * remote one.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.GoldRechargeRewardBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 金币充值＞赠送列表适配器
 */
public class GoldRechargeRewardAdapter extends ListBaseAdapter<GoldRechargeRewardBean> {

    public GoldRechargeRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_gold_recharge_reward;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final GoldRechargeRewardBean rewardBean = getDataList().get(position);
        RoundRectImageView giftIconIv = holder.getView(R.id.giftIconIv);
        MediumTextView giftNameTv = holder.getView(R.id.giftNameTv);
        TextView giftPriceTv = holder.getView(R.id.giftPriceTv);
        TextView validityTv = holder.getView(R.id.validityTv);

        // Matching is by exact name; any other name loads the bean's icon URL.
        if ("赠送会员".equals(rewardBean.getName())) {
            //设置会员图标
            giftIconIv.setImageResource(R.mipmap.icon_recharge_vip);
        } else {
            GlideMediaUtil.loadIcon(mContext, rewardBean.getIcon(), giftIconIv);
        }

        giftNameTv.setText(rewardBean.getName());

        // 价格
        if (rewardBean.getPrice() > 0) {
            giftPriceTv.setVisibility(View.VISIBLE);
            // Prices are shown through ToolNumberFormatBigNum's ten-thousand formatting.
            giftPriceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(rewardBean.getPrice()));
        } else {
            // INVISIBLE keeps the price's space, so rows with and without a price line up. A
            // missing validity, by contrast, collapses with GONE.
            giftPriceTv.setVisibility(View.INVISIBLE);
        }

        // 有效期
        if (!TextUtils.isEmpty(rewardBean.getValidity())) {
            validityTv.setVisibility(View.VISIBLE);
            validityTv.setText(rewardBean.getValidity());
        } else {
            validityTv.setVisibility(View.GONE);
        }
    }
}
