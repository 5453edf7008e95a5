/*
 * Sends the free gift chosen in the like reward dialog to the user given by the reply's aboutUid.
 */
package com.eltaria.discovery.viewmodel;

import com.tencent.qcloud.tim.uikit.component.face.FreeGiftDialogBuilder;
import com.tencent.qcloud.tim.uikit.component.face.FreeGiftManager;
import com.eltaria.bean.FreeGiftBean;
import com.eltaria.bean.UserSimple;

class PraiseSendGiftListener implements FreeGiftDialogBuilder.SendFreeGiftListener {
    final PraiseJsonConsumer praiseConsumer;
    final int aboutUid;
    final FreeGiftBean freeGiftBean;

    public PraiseSendGiftListener(PraiseJsonConsumer praiseConsumer, int aboutUid,
                                  FreeGiftBean freeGiftBean) {
        this.praiseConsumer = praiseConsumer;
        this.aboutUid = aboutUid;
        this.freeGiftBean = freeGiftBean;
    }

    /**
     * The dialog's source, count and id arguments are ignored; the gift bean kept from the reply
     * and a user holding only the uid are sent instead.
     */
    @Override
    public void onSendFreeGift(int source, int giftNum, int id) {
        UserSimple user = new UserSimple();
        user.setUid(aboutUid);
        // The callback keeps this listener so it can reach the consumer's view model and context
        // once the send succeeds.
        FreeGiftManager.getInstance().sendFreeGift(praiseConsumer.context, freeGiftBean, user,
                new PraiseSendGiftCallback(this));
    }
}
