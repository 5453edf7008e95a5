package com.milavex.sdk.share.common.track;

import com.milavex.sdk.AdSdkContext;
import com.milavex.sdk.HttpException;
import com.milavex.sdk.Logger2;
import com.milavex.sdk.Request2;
import com.milavex.sdk.Response2;
import com.milavex.sdk.RetryPolicy;
import com.milavex.sdk.SdkConfig2;

/**
 * GET request for a tracking URL with no caching and a fixed timeout; server errors are retried.
 */
public class TrackingRequest extends Request2 {
    private final ResponseListener responseListener;

    public TrackingRequest(String url, int maxRetryNum, int timeoutMillis,
                           ResponseListener listener) {
        super(0, url, listener);
        this.responseListener = listener;

        // retries are clamped to 0..3
        int retry = maxRetryNum;
        if (maxRetryNum < 0) {
            retry = 0;
        } else if (maxRetryNum > 3) {
            retry = 3;
        }
        setShouldRetryServerErrors(true);
        // Backoff multiplier 0.0f; the same timeoutMillis is given for both timeout arguments.
        setRetryPolicy(new RetryPolicy(timeoutMillis, timeoutMillis, retry, 0.0f));
        setShouldCache(false);
    }
    @Override
    public int getRequestType() {
        return 100;
    }

    /**
     * Creates a new retry request with the specific customized request parameters,
     * and the system default timeout to be used while processing the request
     * @param url                   The URL to send the request to
     * @param maxRetryNum          The max number of retries for the request
     * @param listener              Listener to receive the response notification
     */
    public TrackingRequest(String url, int maxRetryNum, ResponseListener listener) {
        // Timeout comes from SdkConfig2 at construction time.
        this(url, maxRetryNum, SdkConfig2.getInstance().getTimeoutMillis(), listener);
    }

    @Override
    public Response2<AdSdkContext> parseNetworkResponse(AdSdkContext t) {
        // The raw AdSdkContext is passed through as the result; the null second argument goes to
        // Response2.success.
        return Response2.success(t, null);
    }

    @SuppressWarnings("unchecked")
    public void deliverSuccess(AdSdkContext response)
    {
        final ResponseListener r;
        // The listener is read under the Request2 lock and called outside it.
        synchronized (lock) {
            r = responseListener;
        }
        Logger2.d("send tracking: 4  success   url = " + getUrl());
        if (r != null) {
            r.onSuccess(response);
        }
    }

    public interface ResponseListener extends Response2.ResponseListener {
        void onSuccess(AdSdkContext response);
    }

    @Override
    public void deliverError(HttpException error) {
        Logger2.e("send tracking: 1 fail url = " + getUrl());
        super.deliverError(error);
    }

    @Override
    public void deliverResponse(Object response) {
        this.deliverSuccess((AdSdkContext) response);
    }
}
