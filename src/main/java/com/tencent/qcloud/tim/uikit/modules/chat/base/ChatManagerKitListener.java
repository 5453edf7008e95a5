package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Receives chat events such as incoming messages.
 */
public interface ChatManagerKitListener {

    /**
     * Called when a new message is received.
     */
    void onReceiveMsg(MessageInfo info);
}
