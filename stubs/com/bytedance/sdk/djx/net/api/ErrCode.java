// Stand-in for the error codes of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.net.api.ErrCode), which no registry here serves.
package com.bytedance.sdk.djx.net.api;

/** Error codes used by the SDK's network layer and the message for each. */
public final class ErrCode {

    public static final int ERR_OK = 0;
    public static final int ERR_NET = -1;
    public static final int ERR_NET_HTTP = -2;
    public static final int ERR_PARSE = -3;

    private ErrCode() {
    }

    public static String msg(int code) {
        switch (code) {
            case ERR_OK:
                return "success";
            case ERR_NET:
                return "network error";
            case ERR_NET_HTTP:
                return "http error";
            case ERR_PARSE:
                return "data parse error";
            default:
                return "unknown error";
        }
    }
}
