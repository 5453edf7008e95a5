// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: native ad loader; every request is served a plain placeholder ad (no placement id answers no ad).
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /** Answers onNativeAdLoaded on the main thread, or onNativeAdLoadFail when there is no placement id. */
    public void makeAdRequest() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onNativeAdLoadFail(new AdError(AdError.NO_FILL, "no ad for " + placementId));
                    return;
                }
                nativeAd = new NativeAd(new ATAdInfo(placementId));
                listener.onNativeAdLoaded();
            }
        });
    }

    /** The ad the last request loaded, or null before one has loaded. */
    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
