// Stand-in for the token API of the ByteDance DJX SDK (com.bytedance.sdk.djx.net.api.TokenApi), which no registry here serves.
package com.bytedance.sdk.djx.net.api;

import com.bytedance.sdk.commonsdk.api.model.CommonError;
import com.bytedance.sdk.djx.net.ICommonApiCallback;

import java.util.Map;

/** The content service is not present, so a register always fails. */
public final class TokenApi {

    private TokenApi() {
    }

    public static void register(Map<String, String> params, TokenApiConfig config, ICommonApiCallback callback) {
        if (callback != null) {
            callback.onApiFailure(CommonError.build(ErrCode.ERR_NET, "token service unavailable"), null);
        }
    }
}
