// Stand-in for the network helpers of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.utils.NetUtils), which no registry here serves.
package com.bytedance.sdk.djx.utils;

import com.bytedance.sdk.djx.model.DJXError;

import java.util.Map;

public final class NetUtils {

    private NetUtils() {
    }

    /** Copies the server's request id from the response headers onto the error, when both exist. */
    public static void injectReqId(DJXError error, Map<String, String> headers) {
        if (error == null || headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("x-tt-logid")) {
                error.reqId = entry.getValue();
                return;
            }
        }
    }
}
