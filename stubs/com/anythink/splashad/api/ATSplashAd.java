// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: splash ad; serves a plain placeholder ad that is skipped by a tap (no placement id answers no ad).
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    /** The dismiss type reported when the placeholder is tapped away: the user skipped it. */
    private static final int DISMISS_TYPE_SKIP = 1;

    private final String placementId;
    private ATSplashExListener listener;
    private ATAdRevenueListener revenueListener;
    private ATAppDownloadListener downloadListener;
    private ATAdSourceStatusListener sourceStatusListener;
    private boolean adReady;

    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdListener(ATSplashExListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        this.sourceStatusListener = listener;
    }

    /** Answers onAdLoaded on the main thread, or onNoAdError when there is no placement id. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) {
                        listener.onNoAdError(new AdError(AdError.NO_FILL, "no ad for " + placementId));
                    }
                    return;
                }
                adReady = true;
                if (listener != null) {
                    listener.onAdLoaded(false);
                }
            }
        });
    }

    public boolean isAdReady() {
        return adReady;
    }

    /** Puts the placeholder into the container and reports onAdShow; a tap on it removes it and reports onAdDismiss. */
    public void show(Activity activity, final ViewGroup container) {
        if (!adReady) {
            return;
        }
        adReady = false;
        final ATAdInfo adInfo = new ATAdInfo(placementId);
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(v);
                if (listener != null) {
                    listener.onAdDismiss(adInfo, new ATSplashAdExtraInfo(DISMISS_TYPE_SKIP));
                }
            }
        });
        container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (listener != null) {
            listener.onAdShow(adInfo);
        }
    }
}
