/*
 * Opens the gift wall screen when the gift wall area is tapped, using the context and member bean
 * that the consumer's fetcher holds at click time.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.view.View;

class GiftWallClickListener implements View.OnClickListener {

    final GiftWallConsumer consumer;

    public GiftWallClickListener(GiftWallConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onClick(View v) {
        GroupMemberProfileDialogUtil.jumpGiftWallPreview(
                consumer.fetcher.context,
                consumer.fetcher.bean);
    }
}
