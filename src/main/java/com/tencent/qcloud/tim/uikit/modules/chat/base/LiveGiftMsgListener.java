package com.tencent.qcloud.tim.uikit.modules.chat.base;

/**
 * Hears that a gift was sent from a live room; giftJson is the sent MessageGift as JSON.
 */
public interface LiveGiftMsgListener {
    void onGiftSuccess(String giftJson);
}
