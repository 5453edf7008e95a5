// Stand-in for the network client of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.net.NetClient), which no registry here serves.
package com.bytedance.sdk.djx.net;

import com.bytedance.sdk.djx.net.req.k.OkPostBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Entry point for requests; holds the parameters sent with every request. */
public final class NetClient {

    private static final Map<String, String> COMMON_PARAMS = Collections.synchronizedMap(new HashMap<>());

    private NetClient() {
    }

    public static OkPostBuilder post() {
        return new OkPostBuilder();
    }

    public static Map<String, String> getCommonParams() {
        synchronized (COMMON_PARAMS) {
            return new HashMap<>(COMMON_PARAMS);
        }
    }

    public static void putCommonParam(String key, String value) {
        COMMON_PARAMS.put(key, value);
    }
}
