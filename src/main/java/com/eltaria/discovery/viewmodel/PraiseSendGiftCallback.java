/*
 * Relays a successful free gift send from the discovery flow to the view model, which creates a
 * message entry using the context of the like consumer it reaches through the listener.
 */
package com.eltaria.discovery.viewmodel;

import com.tencent.qcloud.tim.uikit.component.face.FreeGiftManager;
import com.eltaria.bean.FreeGiftBean;

class PraiseSendGiftCallback extends FreeGiftManager.OnSendGiftCallbackImp {
    final PraiseSendGiftListener listener;

    public PraiseSendGiftCallback(PraiseSendGiftListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSendGiftFromDiscovery(FreeGiftBean freeGiftBean, String uid) {
        // The base implementation runs first, then the view model step.
        super.onSendGiftFromDiscovery(freeGiftBean, uid);
        listener.praiseConsumer.viewModel.createMessageDynamic(listener.praiseConsumer.context,
                freeGiftBean, uid);
    }
}
