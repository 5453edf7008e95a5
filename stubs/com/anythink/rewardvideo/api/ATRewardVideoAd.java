// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: reward video; serves a plain placeholder that is watched to the end by a tap (no placement id answers no ad).
package com.anythink.rewardvideo.api;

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
import com.anythink.core.api.ATAdMultipleLoadedListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoExListener listener;
    private ATAppDownloadListener downloadListener;
    private ATAdSourceStatusListener sourceStatusListener;
    private ATAdMultipleLoadedListener multipleLoadedListener;
    private Map<String, Object> localExtra;
    private boolean adReady;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        this.sourceStatusListener = listener;
    }

    public void setAdMultipleLoadedListener(ATAdMultipleLoadedListener listener) {
        this.multipleLoadedListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /** Answers onRewardedVideoAdLoaded on the main thread, or onRewardedVideoAdFailed when there is no placement id. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailed(new AdError(AdError.NO_FILL, "no ad for " + placementId));
                    }
                    return;
                }
                adReady = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return adReady;
    }

    /**
     * Lays the placeholder over the activity's content and reports the play start; a tap on it ends
     * the play, reports the reward and closes the ad.
     */
    public void show(Activity activity) {
        if (!adReady) {
            return;
        }
        adReady = false;
        final ATAdInfo adInfo = new ATAdInfo(placementId);
        final ViewGroup content = activity.findViewById(android.R.id.content);
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(v);
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd(adInfo);
                }
                if (listener != null) {
                    listener.onReward(adInfo);
                }
                if (listener != null) {
                    listener.onRewardedVideoAdClosed(adInfo);
                }
            }
        });
        content.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (listener != null) {
            listener.onRewardedVideoAdPlayStart(adInfo);
        }
    }
}
