package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * 监听消息对用户是否可见
 */
public abstract class IMessageExposeListener {
    /**
     * 发生消息曝光
     *
     * @param position 位置
     * @param msg      消息
     */
    public void onExposeMsg(int position, MessageInfo msg) {

    }
}
