/*
 * Received-message listener whose handler does nothing; a subclass overrides onReceiveMsg to react
 * to messages.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatManagerKitImpl implements ChatManagerKitListener {

    @Override
    public void onReceiveMsg(MessageInfo info) {

    }
}
