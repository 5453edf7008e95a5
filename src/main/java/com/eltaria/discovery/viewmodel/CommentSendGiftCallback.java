/*
 * Relays a successful free gift send from the discovery flow to the view model, which creates a
 * message entry using the context of the comment consumer it reaches through the listener.
 */
package com.eltaria.discovery.viewmodel;

import com.tencent.qcloud.tim.uikit.component.face.FreeGiftManager;
import com.eltaria.bean.FreeGiftBean;

class CommentSendGiftCallback extends FreeGiftManager.OnSendGiftCallbackImp {
    final CommentSendGiftListener listener;

    public CommentSendGiftCallback(CommentSendGiftListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSendGiftFromDiscovery(FreeGiftBean freeGiftBean, String uid) {
        // The base implementation runs first, then the view model step.
        super.onSendGiftFromDiscovery(freeGiftBean, uid);
        listener.commentConsumer.viewModel.createMessageDynamic(listener.commentConsumer.context,
                freeGiftBean, uid);
    }
}
