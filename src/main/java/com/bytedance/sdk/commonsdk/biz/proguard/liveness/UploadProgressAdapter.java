/*
 * Adapts UploadClient listener events to a ResponseCallBack. Start is ignored, progress and
 * context creation are only logged, success forwards the event message, and failure is logged and
 * reported as error code 5 whatever code the event carries.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.liveness;

import com.bytedance.sdk.commonsdk.biz.proguard.upload.UploadEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.upload.UploadListener;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

public final class UploadProgressAdapter implements UploadListener {
    public final HttpUtil.ResponseCallBack callback;

    public UploadProgressAdapter(HttpUtil.ResponseCallBack callBack) {
        callback = callBack;
    }

    @Override
    public void onStart(UploadEvent request) {
    }

    @Override
    public void onProgress(Object progress, long p1, long p2) {
        // p1 is logged as the progress so far and p2 as the total.
        Logger.d("AliveDetector", "on process: " + p1 + ", total: " + p2);
    }

    @Override
    public void onSuccess(UploadEvent event) {
        callback.onSuccess(event.getMessage());
    }

    @Override
    public void onFailure(UploadEvent failure) {
        Logger.e("AliveDetector", "on failure code: " +  failure.getCode() + ", msg:" + failure.getMessage() + ", context:" + failure.getUploadContext() + ", param:" + failure.getParam());

        // The event's own code appears only in the log; the callback always receives 5.
        callback.onError(5, failure.getMessage());
    }

    @Override
    public void onContextCreated(Object req, String oldContext,
                                 String newUploadContext) {
        Logger.d("AliveDetector", "context create: " + req + ", newUploadContext: " + newUploadContext);
    }

}
