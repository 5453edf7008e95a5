/*
 * Shows a plain greeting text in a bubble. The custom payload's content field is displayed as it
 * is, with no second parse. Size and colour come from the chat properties, with the colour picked
 * by the sender side.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageCustomHelloHolder extends MessageContentHolder {
    private TextView msgBodyText;

    public MessageCustomHelloHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // The body is made visible on every bind before the text is set.
        msgBodyText.setVisibility(View.VISIBLE);
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            // Unlike the card holders, the content string here is the text itself. A parse failure
            // is swallowed and leaves the earlier text.
            msgBodyText.setText(messageCustom.content);
        } catch (Exception e) {

        }

        // A size of 0 counts as unset, so the layout's own size stays.
        if (properties.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }
        //设置默认颜色
        int red = Color.parseColor("#4D4D4D");
        // Own messages use the right-side colour and others use the left-side colour. A configured
        // value of 0 falls back to #4D4D4D, so a colour that is exactly 0 can never be chosen.
        if (msg.isSelf()) {
            if (properties.getRightChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getRightChatContentFontColor());
            } else {
                msgBodyText.setTextColor(red);
            }
        } else {
            if (properties.getLeftChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getLeftChatContentFontColor());
            } else {
                msgBodyText.setTextColor(red);
            }
        }
    }

    /**
     * This holder returns true for showBuble, while the card holders null their content frame
     * background.
     */
    @Override
    public boolean showBuble() {
        return true;
    }
}
