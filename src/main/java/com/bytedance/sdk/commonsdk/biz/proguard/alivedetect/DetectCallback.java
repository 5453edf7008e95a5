/*
 * Callback contract for a liveness session: the config outcome, errors, camera readiness, action
 * tips, the local pass and the server verdict. In the fallback path, actions carries a digit or an
 * empty string.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.alivedetect;

import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.entity.GetConfigResponse;

public interface DetectCallback {

    void onGetConfigSuccess(String token, String actions, boolean asyncUploadImage, boolean needCloudCheck, String hdImageAction, GetConfigResponse.NosConfig nosConfig);

    void onError(int code, String msg);

    void onReady(boolean isReady);

    void onStateTipChanged(ActionType actionType, String tip);

    void onNativeDetectedPassed();

    void onPassed(boolean isSuccess);
}
