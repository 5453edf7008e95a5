/*
 * Supplies only a fixed card layout for a custom message; it looks up no views and binds no
 * message data of its own.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import com.tencent.qcloud.tim.uikit.R;

public class MessageCustomChatTrunkCardHolder extends MessageEmptyHolder{

    public MessageCustomChatTrunkCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_chat_trunk_card;
    }

    @Override
    public void initVariableViews() {

    }
}
