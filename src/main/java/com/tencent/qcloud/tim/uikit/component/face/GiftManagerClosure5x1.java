/*
 * Callback for a gift send attempt, reading its shared state from the GiftManagerClosure5 passed
 * in. It first closes that listener's dialog, then, only on success, broadcasts a local notice and
 * builds a gift chat message whose fields depend on whether messageDynamic is set and whether
 * sourceFrom is 3. For sourceFrom 3 the message is not sent; the listener's messageGift goes out
 * as JSON instead. Otherwise the message is sent through chatManager if set, or the static C2C
 * path with uid and name, and GiftManagerClosure5x1x1 reports the result.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.base.common.APPConfigs;

public class GiftManagerClosure5x1 implements GiftManager.Callback {
    public final GiftManagerClosure5 giftListener;
    public final Gift gift;
    public GiftManagerClosure5x1(GiftManagerClosure5 giftListener, Gift gift) {
        this.giftListener=giftListener;
        this.gift=gift;
    }

    @Override
    public void onResult(boolean success) {
        // The dialog is dismissed before success is checked, so it closes on failure too.
        giftListener.fragDialog.dismissDialog();
        if (!success) return;
        // The action name is the app package name plus ".dynamicGiftSendSuccess", and it is sent
        // before any message is built.
        LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".dynamicGiftSendSuccess"));
        MessageInfo info;
        if (giftListener.messageDynamic == null) {
            if (giftListener.sourceFrom == 3) {
                giftListener.messageGift.setGiftId(gift.getId());
                giftListener.messageGift.setGiftNum(String.valueOf(gift.getSelectNumber()));
                giftListener.messageGift.setTitle(gift.getName());
                giftListener.messageGift.setIcon(gift.getIcon());
                giftListener.messageGift.setAnim(gift.getMoveIcon());
                giftListener.messageGift.setAnimation(gift.getAnimation());
                info = MessageInfoUtil.buildGiftMsg(giftListener.messageGift);
            } else {
                // The gift count is stored as text, so a selected number of 5 becomes "5".
                MessageGift gift1 = new MessageGift(gift.getId(), gift.getMessage(), gift.getIcon(), gift.getMoveIcon(), gift.getAnimation());
                gift1.setAnim(gift.getMoveIcon());
                //禮物數量
                gift1.setGiftNum(String.valueOf(gift.getSelectNumber()));
                info = MessageInfoUtil.buildGiftMsg(gift1);
            }

        } else {
            MessageGift gift1 = new MessageGift(gift.getId(), gift.getMessage(), gift.getIcon(), gift.getMoveIcon(), gift.getAnimation());
            gift1.setAnim(gift.getMoveIcon());
            gift1.setMessageDynamic(giftListener.messageDynamic);
            //禮物數量
            gift1.setGiftNum(String.valueOf(gift.getSelectNumber()));
            info = MessageInfoUtil.buildGiftMsg(gift1);
        }
        // With sourceFrom 3 the built info is never sent, and nothing happens when
        // mLiveGiftMsgListener is null.
        if (giftListener.sourceFrom == 3){
            if (giftListener.mLiveGiftMsgListener != null){
                giftListener.mLiveGiftMsgListener.onGiftSuccess(new Gson().toJson(giftListener.messageGift));
            }
        }else {
            // One callback object serves both send paths.
            GiftManagerClosure5x1x1 callBack = new GiftManagerClosure5x1x1(this);
            if (giftListener.chatManager != null) {
                giftListener.chatManager.sendMessage(info, false, callBack);
            } else {
                C2CChatManagerKit.sendMessage(info, giftListener.uid, giftListener.name, callBack);
            }
        }
    }
}
