// Stand-in for the API host constants of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.net.ApiConstants), which no registry here serves.
package com.bytedance.sdk.djx.net;

/** The API host (scheme, host and base path) that request urls are built on; empty until set. */
public final class ApiConstants {

    private static volatile String sHostWithPath = "";

    private ApiConstants() {
    }

    public static String getHostWithPath() {
        return sHostWithPath;
    }

    public static void setHostWithPath(String hostWithPath) {
        sHostWithPath = hostWithPath == null ? "" : hostWithPath;
    }
}
