/*
 * Sends a tracking request and parses the reply body as a JSON object for an optional listener.
 * Failures are logged with the request path and then passed to the base class.
 */
package com.milavex.sdk;

import org.json.JSONObject;

public class JsonTrackingRequest extends SdkRequest<JSONObject> {

    private final TrackingListener listener;

    public JsonTrackingRequest(String httpUrl, TrackingListener listener, int httpMethod) {
        super(httpUrl, 0, listener);
        this.listener = listener;
        setRetryPolicy(new RetryPolicy(5000, 2, 0.0F));
        setShouldCache(false);
    }

    /**
     * 解析部分
     */
    @Override
    public Response2<JSONObject> parseNetworkResponse(AdSdkContext response) {
        try {
            // The charset comes from the response headers, falling back to utf-8. Null data or a
            // body that is not JSON is turned into an error response.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response2.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable e) {
            Logger.error("Json req parseNetworkResponse error: ", e);
            return Response2.error(new MilavexSdkException(e));
        }
    }

    @Override
    public void deliverError(HttpException exp) {
        Logger.error("send tracking: 2 fail url = " + getRequestPath());
        super.deliverError(exp);
    }

    /**
     * 回调部分
     */
    @Override
    public void deliverResponse(JSONObject json) {
        TrackingListener listener;
        // Copies the listener under the inherited lock, then calls it outside the lock.
        synchronized (lock) {
            listener = this.listener;
        }
        Logger.info("send tracking: 3 success  url = " + getRequestPath());
        if (listener != null) {
            listener.onSuccess(json);
        }
    }

    /**
     * Extends the base listener given to the superclass, so errors follow the base handling while
     * success arrives here.
     */
    public interface TrackingListener extends Response2.ResponseListener {
        void onSuccess(JSONObject obj);
    }
}
