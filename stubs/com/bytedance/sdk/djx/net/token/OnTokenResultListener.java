// Stand-in for the token result listener of the ByteDance DJX SDK (com.bytedance.sdk.djx.net.token.OnTokenResultListener), which no registry here serves.
package com.bytedance.sdk.djx.net.token;

import com.bytedance.sdk.commonsdk.api.model.CommonError;

/** Told once whether a token could be had; the error is null or carries the server's answer. */
public interface OnTokenResultListener {

    void onTokenResult(boolean isSuccess, CommonError commonError);
}
