// Stand-in for the network response of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.net.req.NetResponse), which no registry here serves.
package com.bytedance.sdk.djx.net.req;

import java.util.Map;

/** HTTP status, headers and body of one request. */
public class NetResponse<T> {

    public int code;
    public T data;
    public Map<String, String> headers;
}
