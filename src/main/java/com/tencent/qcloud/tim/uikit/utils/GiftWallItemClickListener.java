/*
 * Routes a tap on any gift row to the same gift wall screen as a tap on the whole section; the row
 * position is ignored.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.view.View;

import com.eltaria.widget.listener.OnItemClickListener;

class GiftWallItemClickListener implements OnItemClickListener {

    final GiftWallConsumer consumer;

    public GiftWallItemClickListener(GiftWallConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onItemClick(View view, int i) {
        GroupMemberProfileDialogUtil.jumpGiftWallPreview(
                consumer.fetcher.context,
                consumer.fetcher.bean);
    }
}
