/*
 * Lists intimacy gifts with icon, name, price, tag and how many of three daily sends have been
 * used. A tap on the send text passes the gift and its row position to the listener registered
 * through setCallback. With no listener set, the tap does nothing, and the adapter never changes
 * the daily count itself.
 */
package com.eltaria.tim.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.eltaria.bean.Gift;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.tim.R;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * Description: 亲密礼物
 */
public class IntimacyHomeSendGiftAdapter extends ListBaseAdapter<Gift> {

    public IntimacyHomeSendGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_intimacy_gift;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Gift bean = getDataList().get(position);
        RoundRectImageView giftIconIv = holder.getView(R.id.giftIconIv);
        TextView currentGiftSizeTv = holder.getView(R.id.currentGiftSizeTv);
        TextView multipleTv = holder.getView(R.id.multipleTv);
        TextView giftNameTv = holder.getView(R.id.giftNameTv);
        TextView giftPriceTv = holder.getView(R.id.giftPriceTv);
        TextView sendGiftTv = holder.getView(R.id.sendGiftTv);
        GlideMediaUtil.loadIcon(mContext, bean.getIcon(), giftIconIv);
        // The daily limit of 3 is fixed here and in the check below. For example, two sends today
        // shows "(2/3)".
        currentGiftSizeTv.setText(String.format("(%d/3)", bean.getDaySendNum()));
        giftNameTv.setText(bean.getName());
        giftPriceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getMoney()));
        multipleTv.setText(bean.getIntimacyTag());

        // At 3 or more sends the label reads "已送完" in grey, and below that it reads "去赠送" in
        // purple. The click listener is attached in both cases, so the receiver also gets taps on
        // used-up gifts.
        if (bean.getDaySendNum() >= 3) {
            sendGiftTv.setText("已送完");
            sendGiftTv.setTextColor(Color.parseColor("#707070"));
        } else {
            sendGiftTv.setText("去赠送");
            sendGiftTv.setTextColor(Color.parseColor("#8080FF"));
        }
        sendGiftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the tap happens, so a listener set after binding still
                // receives it.
                if (callback != null) {
                    callback.onGiftClickListener(bean,position);
                }
            }
        });
    }

    private onGiftSendListener callback;

    public void setCallback(onGiftSendListener callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host screen to handle send taps. The position is the one captured when
     * the row was last bound.
     */
    public interface onGiftSendListener {
        void onGiftClickListener(Gift gift, int position);
    }
}
