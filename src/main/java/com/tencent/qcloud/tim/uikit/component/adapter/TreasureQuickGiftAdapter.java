/*
 * Binds a grid of gifts, each showing an icon, a name, a price formatted by
 * ToolNumberFormatBigNum, and a send button. A tap on the send button goes to one of two listener
 * types, chosen by chatType: 1 picks the one-to-one listener and any other value picks the general
 * one. The chat type, button text and listeners are plain fields set through setters. Taps read
 * the listeners and chatType when they happen, so values set after binding still apply. A listener
 * that was never set makes the tap do nothing.
 */
package com.tencent.qcloud.tim.uikit.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.bean.Gift;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class TreasureQuickGiftAdapter extends ListBaseAdapter<Gift> {


    public TreasureQuickGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_treasure_quick_gift;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        Gift gift = getDataList().get(i);

        ImageView giftIv = (ImageView) holder.getView(R.id.giftIv);
        TextView giftTitleTv = (TextView) holder.getView(R.id.giftTitleTv);
        TextView giftPriceTv = (TextView) holder.getView(R.id.giftPriceTv);
        ImageView sendGiftIv = (ImageView) holder.getView(R.id.sendGiftIv);
        TextView bottomTv = holder.getView(R.id.bottomTv);


        // An empty or unset buttonStr leaves the label as the layout or an earlier bind set it,
        // since only a non-empty value is written.
        if(!TextUtils.isEmpty(buttonStr)){
            bottomTv.setText(buttonStr);
        }

        GlideMediaUtil.loadIcon(mContext, gift.getIcon(), giftIv);
        giftTitleTv.setText(gift.getName());
        // Money is shown through the ten-thousand formatter rather than as a raw number.
        giftPriceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getMoney()));
        sendGiftIv.setOnClickListener(v -> {
            // chatType 1 is a one-to-one chat
            if (chatType == 1) {
                //sendGiftC2CClickListener 为null 不执行
                if (null != sendGiftC2CClickListener) {
                    sendGiftC2CClickListener.onC2CSendGiftClick(gift);
                }
            } else {
                if (null != sendGiftClickListener) {
                    sendGiftClickListener.onSendGiftClick(gift);
                }
            }
        });
    }

    /**
     * Defaults to 0, which sends taps down the general, non one-to-one branch.
     */
    private int chatType;
    public void setChatType(int chatType) {
        this.chatType = chatType;
    }


    private String buttonStr;
    public void setButtonStr(String string) {
        this.buttonStr = string;
    }
    //送礼按钮点击监听
    private OnSendGiftClickListener sendGiftClickListener;
    /**
     * The general listener used when chatType is not 1.
     */
    public void setSendGiftClickListener(OnSendGiftClickListener sendGiftClickListener) {
        this.sendGiftClickListener = sendGiftClickListener;
    }

    public interface OnSendGiftClickListener {
        void onSendGiftClick(Gift gift);
    }

    private OnSendGiftC2CClickListener sendGiftC2CClickListener;
    /**
     * Used only when chatType is 1.
     */
    public void setSendGiftC2CClickListener(OnSendGiftC2CClickListener sendGiftC2CClickListener) {
        this.sendGiftC2CClickListener = sendGiftC2CClickListener;
    }

    public interface OnSendGiftC2CClickListener {
        void onC2CSendGiftClick(Gift gift);
    }
}
