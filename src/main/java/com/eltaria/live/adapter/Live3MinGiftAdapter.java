/*
 * Shows gifts with icon, discount amount and price, and tracks one selected gift. Callers set the
 * selection through setSelectValue and read it back through getSelectObj. Setting it redraws every
 * row, and each bind compares its gift against the selection.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.Gift;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class Live3MinGiftAdapter extends ListBaseAdapter<Gift> {

    /**
     * The gift drawn as selected, or null for none. It is compared by reference, not equals.
     */
    private Gift selectObj;

    public Live3MinGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_3min_gift;
    }

    public Gift getSelectObj() {
        return selectObj;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Gift gift = getDataList().get(position);
        int discountMoney = gift.getDiscountMoney();
        int money = gift.getMoney();
        String icon = gift.getIcon();
        ImageView giftIv = holder.getView(R.id.giftIv);
        TextView discountTv = holder.getView(R.id.discountTv);
        TextView priceTv = holder.getView(R.id.priceTv);
        ImageView selectIv = holder.getView(R.id.selectIv);

        GlideUtil.loadIcon(mContext, icon, giftIv);
        // The discount number is plain text, followed by 金币 rendered red through HTML font markup.
        discountTv.setText(Html.fromHtml(discountMoney + "<font color='#FF243A' size='14px'>金币</font>"));
        priceTv.setText(String.valueOf(money));
        // This is a reference comparison, so an equal-content gift held as a different object is
        // not drawn as selected.
        if (selectObj == getDataList().get(position)) {
            selectIv.setBackgroundResource(R.mipmap.icon_3min_gift_select);
        } else {
            selectIv.setBackgroundResource(R.drawable.border_white_00_r6_);
        }
    }

    public void setSelectValue(Gift selectObj) {
        this.selectObj = selectObj;
        notifyDataSetChanged();
    }
}
