/*
 * Renders a custom welcome message as plain text in the shared text-message layout. The custom
 * element's bytes are parsed with the inherited gson into a MessageCustom, and its content field
 * becomes the text. Font size and colour then come from the inherited properties, with a fixed
 * grey when no colour is set for that side.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageCustomWelcomeHolder extends MessageContentHolder {

    private TextView msgBodyText;

    public MessageCustomWelcomeHolder(View itemView) {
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
        // Forced visible on every bind, whatever state the view had before.
        msgBodyText.setVisibility(View.VISIBLE);

        byte[] data = msg.getTimMessage().getCustomElem().getData();
        String dataStr = new String(data);
        // If parsing fails, nothing is set in the catch, so the text view keeps its earlier text.
        try {
            MessageCustom messageCustom = gson.fromJson(dataStr, MessageCustom.class);
            msgBodyText.setText(messageCustom.content);
        } catch (Exception e) {
        }
        // Zero means no size is configured, so the layout's default size stays.
        if (properties.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }
        int color = Color.parseColor("#4D4D4D");
        // Own messages use the right-side colour setting and others use the left; a zero setting
        // falls back to the grey above.
        if (msg.isSelf()) {
            if (properties.getRightChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getRightChatContentFontColor());
            } else {
                msgBodyText.setTextColor(color);
            }
        } else {
            if (properties.getLeftChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getLeftChatContentFontColor());
            } else {
                msgBodyText.setTextColor(color);
            }
        }
    }
}
