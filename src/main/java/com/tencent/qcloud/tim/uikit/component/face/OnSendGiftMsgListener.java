/*
 * Provides gift-related callbacks as empty hooks, so a subclass overrides only the events it
 * handles and gets no-ops for the rest. No method returns a value or keeps state. Callers notify
 * the instance when a gift, dress transfer, batch send, wallet or guard send, or dialog dismissal
 * happens.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDressTransfer;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.bean.Gift;
import com.eltaria.bean.UserSimple;

/**
 * The class is abstract but has no abstract methods, so it is used only through a subclass, often
 * an anonymous one that overrides just a few callbacks.
 */
public abstract class OnSendGiftMsgListener {
     public void onSendGift(MessageGift Msg, int photoMsg) {

     }

     public void onSendGiftFromDiscovery(String singleText) {

     }

     public void onSendGiftToDetailFromDiscovery(String singleText) {

     }

     public void onSendDiscoverGiftSuccess() {

     }

     public void onGiftDialogDismiss() {

     }

     public void onSendDressTransfer(MessageDressTransfer giftPanelMsg) {

     }

     public void onChatSendSpecialGiftSuccess(MessageGift mMsg) {

     }

     public void onGroupSendSpecialGiftSuccess(MessageGift mMsg) {

     }

     public void onSendGiftSuccess(MessageGift mMsg) {

     }

     public void onSendGiftWallMessageGiftSuccess(MessageGift mMsg) {

     }


     public void onBatchSendGift(MessageGift messageGift,int position, UserSimple userSimple) {

     }

     public void onBatchSendFlow(MessageGift messageGift,int position, UserSimple userSimple) {

     }

     public void onSendLivePropsSuccess(MessageGift msg) {
     }
     public void onSendGiftWalletSuccess(Gift gift,int flag) {
     }

     public void onSendGuardGiftSuccess() {

    }
}
