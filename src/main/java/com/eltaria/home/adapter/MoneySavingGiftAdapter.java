/*
 * Binds each gift to a fixed item layout that shows its icon, its name, its card price as the
 * current price and its money value as a struck-through original price. Both prices are formatted
 * by ToolNumberFormatBigNum.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.Gift;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MoneySavingGiftAdapter extends ListBaseAdapter<Gift> {

    public MoneySavingGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_money_saving_gift;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Gift item = getDataList().get(position);
        ImageView giftIv = holder.getView(R.id.giftIv);
        TextView giftTitleTv = holder.getView(R.id.giftTitleTv);
        TextView currentPriceTv = holder.getView(R.id.currentPriceTv);
        TextView originalPriceTv = holder.getView(R.id.originalPriceTv);

        GlideMediaUtil.loadIcon(mContext, item.getIcon(), giftIv);
        giftTitleTv.setText(item.getName());
        // getCardMoney supplies the current price and getMoney the original price shown beside it.
        currentPriceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(item.getCardMoney()));
        originalPriceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(item.getMoney()));
        // The strike-through is applied on every bind, and every row uses it, so recycled rows
        // always show it.
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
