/*
 * IOException for an unexpected HTTP status code. It keeps the code together with copies of the
 * request and response headers, and the message lists all three.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.exception;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @desc : 响应的状态码错误
 */
public class ResponseCodeException extends IOException
{

    public final int responseCode;
    public final Map<String, List<String>> requestHeaders;
    public final Map<String, List<String>> responseHeaders;

    public ResponseCodeException(int responseCode, Map<String, List<String>> requestHeaders,
                                 Map<String, List<String>> responseHeaders) {
        // Locale.ROOT keeps the %d rendering of the code independent of the device locale.
        super(String.format(Locale.ROOT, "response code error: %d, \n request headers: %s \n response headers: %s", responseCode,
                requestHeaders, responseHeaders));
        this.responseCode = responseCode;
        this.requestHeaders = copyHeaders(requestHeaders);
        this.responseHeaders = copyHeaders(responseHeaders);
    }

    /**
     * Copies each header list into a new ArrayList inside a new HashMap, so later changes to the
     * caller's maps do not show up here. A null map throws NullPointerException from the
     * constructor.
     */
    public static Map<String, List<String>> copyHeaders(Map<String, List<String>> headers) {
        final Map<String, List<String>> copyMap = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            copyMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copyMap;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
