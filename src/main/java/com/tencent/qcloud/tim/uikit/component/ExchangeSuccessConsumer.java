/*
 * Handles a successful exchange request: it cancels the progress dialog and replaces the shared
 * adapter's rows with the new result list, which the item and launch listeners then read.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;

import com.tencent.bean.HotTalkBean;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.http.base.ProgressDialog;

class ExchangeSuccessConsumer extends JsonConsumer<HotTalkBean> {
    final ExchangeClickListener parent;

    public ExchangeSuccessConsumer(ExchangeClickListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onSuccess(HotTalkBean data) throws Exception {
        ProgressDialog.cancel();
        parent.adapter.setDataList(data.result);
    }
}
