/*
 * Binds purchasable popularity cards. The card type picks the colours and artwork, and the price
 * and exposure count are formatted into text. Types 3 and 4 use the daily recommendation wording
 * and the other types use the extra exposure wording. An optional tip line appears only when tips
 * are present. The buy button hands the bound card to OnBuyClickListener.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.PopularityHomeBean;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class PopularityCardAdapter extends ListBaseAdapter<PopularityHomeBean.PopularityCardBean> {
    private OnBuyClickListener onBuyClickListener;

    public PopularityCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_popularity_card;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PopularityHomeBean.PopularityCardBean item = getDataList().get(position);
        ImageView ivBg = holder.getView(R.id.cardBgIv);
        ImageView ivText = holder.getView(R.id.cardTextIv);
        TextView tvPrice = holder.getView(R.id.cardPriceTv);
        TextView tvDiscountTip = holder.getView(R.id.discountTipTv);
        TextView tvDesc = holder.getView(R.id.cardDescTv);
        TextView tvBuy = holder.getView(R.id.buyCardTv);
        // Only types 1 to 4 set colours and images; any other type leaves the view as it was last
        // bound.
        switch (item.getType()){
            case 1:
                tvBuy.setTextColor(Color.parseColor("#ff7011"));
                ivBg.setImageResource(R.mipmap.bg_popularity_card);
                ivText.setImageResource(R.mipmap.icon_popularity_card);
                break;
            case 2:
                tvBuy.setTextColor(Color.parseColor("#ff7011"));
                ivBg.setImageResource(R.mipmap.bg_super_popularity_card);
                ivText.setImageResource(R.mipmap.icon_super_popularity_card);
                break;
            case 3:
                tvBuy.setTextColor(Color.parseColor("#7F4809"));
                ivBg.setImageResource(R.mipmap.bg_popularity_month_card);
                ivText.setImageResource(R.mipmap.icon_popularity_month_card_text);
                break;
            case 4:
                tvBuy.setTextColor(Color.parseColor("#FF5F55"));
                ivBg.setImageResource(R.mipmap.bg_super_popularity_month_card);
                ivText.setImageResource(R.mipmap.icon_super_popularity_month_card_text);
                break;

        }
        // The point amount goes through getTenThousandOfANumber before 金币 is appended.
        tvPrice.setText(String.format("%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(item.getPoints())));
        // A null or empty button label falls back to 立即购买.
        tvBuy.setText(!TextUtils.isEmpty(item.getButton())?item.getButton():"立即购买");

        String descText;
        if(item.getType()==3 || item.getType() == 4){
            descText = String.format("每日自动推荐%d次以上,有效期30天",item.getExposure_num());
        }else {
            descText = String.format("额外增加曝光次数%d次",item.getExposure_num());
        }

        // Locates the exposure count inside the text to enlarge it 1.5 times. Neither template has
        // a digit before the number, so indexOf finds the inserted value. Example: count 20 in
        // "额外增加曝光次数20次" gives indexKey 8 and indexL 10.
        String tempStr = String.valueOf(item.getExposure_num());
        SpannableString spannableString = new SpannableString(descText);
        int indexKey = descText.indexOf(tempStr);
        int indexL = indexKey + tempStr.length();
        spannableString.setSpan(new RelativeSizeSpan(1.5f), indexKey, indexL, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDesc.setText(spannableString.toString());

        // The tip view is shown with its text only when tips is non-empty, and is hidden again on
        // rebinding when it is empty.
        if (!TextUtils.isEmpty(item.getTips())) {
            tvDiscountTip.setVisibility(View.VISIBLE);
            tvDiscountTip.setText(item.getTips());
        } else {
            tvDiscountTip.setVisibility(View.GONE);
        }

        // item is captured at bind time and a new listener is set on each bind, so a tap always
        // sends the card shown in that row.
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBuyClickListener!=null){
                    onBuyClickListener.onBuyCardClickListener(item);
                }
            }
        });
    }


    public void setOnBuyClickListener(OnBuyClickListener onBuyClickListener) {
        this.onBuyClickListener = onBuyClickListener;
    }


    public interface OnBuyClickListener {

        void onBuyCardClickListener(PopularityHomeBean.PopularityCardBean item);
    }
}
