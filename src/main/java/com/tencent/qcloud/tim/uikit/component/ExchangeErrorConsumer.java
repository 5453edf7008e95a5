/*
 * Handles a failed exchange request: it cancels the progress dialog, shows the server message as a
 * toast and returns whether the error code is positive.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.text.TextUtils;

import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

class ExchangeErrorConsumer extends ThrowableConsumer {
    final ExchangeClickListener parent;

    public ExchangeErrorConsumer(ExchangeClickListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public boolean onErrorAll(int code, String message) throws Exception {
        ProgressDialog.cancel();
        // A null or empty message shows no toast, but the progress dialog is still cancelled.
        if (!TextUtils.isEmpty(message)) {
            AppToast.showCustomText1(parent.parent.parent.context, message);
        }
        return code > 0;
    }
}
