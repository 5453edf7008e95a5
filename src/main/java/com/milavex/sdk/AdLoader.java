/*
 * Starts an asynchronous ad bid request and reports early failures straight to the listener.
 * loadAd checks the shared request queue, then the configured ads URL, then whether that URL's
 * host is reachable. If all pass, it adds an AdBidRequest carrying the listener to the queue.
 */
package com.milavex.sdk;

import android.text.TextUtils;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.net.URL;
import java.util.List;

public class AdLoader {

    public interface LoadListener {
        void onSuccess(List<MilavexAdUnit> adUnits, AdRequest2 adRequest);

        void onError(int code, String message, String detail, AdRequest2 bidRequest);
    }

    /**
     * Every early failure calls onError with a null detail and the original request. A null
     * listener makes those failures silent.
     */
    public static void loadAd(AdRequest2 bidRequest, LoadListener loadListener) {
        if (RequestQueueHolder.getQueue() == null) {
            if (loadListener != null) {
                loadListener.onError(AdError.ERROR_AD_NETWORK.getErrorCode(), "request queue exception", null, bidRequest);
            }
        } else {
            try {
                String adsUrl = SdkConfigManager.getInstance().getAdsUrl();
                if (TextUtils.isEmpty(adsUrl)) {
                    if (loadListener != null) {
                        loadListener.onError(AdError.ERROR_AD_BAD_REQUEST.getErrorCode(), AdError.ERROR_AD_BAD_REQUEST.getMessage(), null, bidRequest);
                    }
                    return;
                }
                // new URL throws on a malformed address. The catch below turns that into a network
                // error carrying the exception message.
                if (HostValidator.isReachable(new URL(adsUrl).getHost())) {
                    AdBidRequest adBidRequest = new AdBidRequest(adsUrl, bidRequest, loadListener);
                    RequestQueueHolder.getQueue().add(adBidRequest);
                } else if (loadListener != null) {
                    loadListener.onError(AdError.ERROR_AD_NETWORK.getErrorCode(), "no network exception", null, bidRequest);
                }
            } catch (Throwable e) {
                Logger2.error("RequestFactory loadAd error: ", e);
                if (loadListener != null) {
                    loadListener.onError(AdError.ERROR_AD_NETWORK.getErrorCode(), e.getMessage(), null, bidRequest);
                }
            }
        }
    }
}
