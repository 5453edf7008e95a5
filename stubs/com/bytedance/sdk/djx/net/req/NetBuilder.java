// Stand-in for the request builder of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.net.req.NetBuilder), which no registry here serves.
package com.bytedance.sdk.djx.net.req;

import com.bytedance.sdk.djx.net.cb.NetCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Collects url, headers and form parameters of a request; subclasses send it. */
public abstract class NetBuilder<T extends NetBuilder<T>> {

    protected String mUrl;
    protected final Map<String, String> mHeaders = new LinkedHashMap<>();
    protected final Map<String, String> mParams = new LinkedHashMap<>();
    public Map<String, String> mResponseHeaders = new HashMap<>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        mUrl = url;
        return self();
    }

    public T addHeader(String key, String value) {
        mHeaders.put(key, value);
        return self();
    }

    public T params(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
        return self();
    }

    public T addParam(String key, String value) {
        mParams.put(key, value);
        return self();
    }

    public String getUrl() {
        return mUrl;
    }

    public abstract void go(NetCallback<String> callback);
}
