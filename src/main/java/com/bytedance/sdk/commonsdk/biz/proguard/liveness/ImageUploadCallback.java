/*
 * Callback for a high-resolution image upload. Success is only logged. Failure is logged and
 * reported through ErrorReporter as type 5, with the error code as headerCheck and the stored
 * imageId as fingerprintAction.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.liveness;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

public final class ImageUploadCallback implements HttpUtil.ResponseCallBack {
    public final String imageId;

    public ImageUploadCallback(final String imageId) {
        this.imageId = imageId;
    }

    @Override
    public void onSuccess(final String reqId) {
        Logger.d("AliveDetector", "上传高清照成功");
    }

    @Override
    public void onError(int errorType, String errorInfo) {
        ErrorReporter.getInstance().report("5",
                "", String.valueOf(errorType), "上传高清图片失败" + errorInfo,
                String.valueOf(imageId));
        Logger.e("AliveDetector", "上传高清照失败:" + errorInfo);
    }
}
