/*
 * Displays a big-gift message as a single line of wish text without a bubble, parsed from the
 * custom payload's content into a BigGiftBean. Taps on the whole row are forwarded to the shared
 * item listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.bean.BigGiftBean;

public class MessageCustomGroupBigGiftHolder extends MessageContentHolder {
    public MessageCustomGroupBigGiftHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_group_big_gift;
    }

    private TextView tvGiftWish;

    @Override
    public void initVariableViews() {
        tvGiftWish = rootView.findViewById(R.id.tvGiftWish);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        msgContentFrame.setBackground(null);

        String customStr = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom message = gson.fromJson(customStr, MessageCustom.class);
            final BigGiftBean bigGiftBean = gson.fromJson(message.content, BigGiftBean.class);

            // On a parse failure only the stack trace is printed, and the text from any earlier
            // bind stays.
            tvGiftWish.setText(bigGiftBean.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is set outside the try block, so the row stays tappable even when parsing
        // fails.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageClick(v, position, msg);
                }
            }
        });

    }

    @Override
    public boolean showBuble() {
        // False keeps the base holder from drawing a bubble for this row.
        return false;
    }
}
