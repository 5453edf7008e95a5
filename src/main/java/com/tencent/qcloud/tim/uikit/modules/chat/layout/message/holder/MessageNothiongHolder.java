/*
 * A holder whose layoutViews does nothing, so no message data is ever bound to its row.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageNothiongHolder extends MessageBaseHolder {

    public MessageNothiongHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
    }
}
