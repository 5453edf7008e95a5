/*
 * Final step of the reveal: closes the blind-box dialog and opens the follow-up dialog for the
 * drawn gift, reading every value back through the chain to BlindBoxFetcher.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.app.Activity;
import android.content.Context;

class ScaleInDelayTask implements Runnable {
    final ScaleInListener listener;

    public ScaleInDelayTask(ScaleInListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Context mContext = (Context) listener.spinEnd.spin.reveal.contextRef.get();
        // If the activity is finishing by now, nothing is dismissed or opened.
        if (mContext instanceof Activity)
            if (((Activity) mContext).isFinishing()) return;
        // The current dialog closes before the next one opens. A draw count of 1 leads to the
        // single-draw reward dialog, and any other count to the continuous one.
        listener.spinEnd.spin.reveal.dismissController.dismissDialog();
        //展示继续弹框
        if (listener.spinEnd.spin.reveal.fetcher.number == 1) {
            listener.spinEnd.spin.reveal.fetcher.builder.showOneDrawRewardDialog(listener.spinEnd.spin.reveal.fetcher.blindGiftBean);
        } else {
            listener.spinEnd.spin.reveal.fetcher.builder.showContinuousBlindBoxDialog(listener.spinEnd.spin.reveal.fetcher.blindGiftBean);
        }
    }
}
