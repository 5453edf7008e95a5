/*
 * Shows an interstitial or rewarded ad by launching BaseAdActivity after registering it with
 * AdTracker2. When the listener is an InterstitialListener, it first starts an
 * InterstitialSession, held in a field until stopSession releases and clears it.
 */
package com.milavex.sdk;

import android.content.Context;
import android.os.Bundle;

import com.milavex.sdk.AdCallbacks.AdInteractionListener;
import com.milavex.sdk.AdCallbacks.LifecycleListener;
import com.milavex.sdk.base.activity.BaseAdActivity;
import com.milavex.sdk.base.models.MilavexAdUnit;

public class InterstitialAdController extends BaseAdController {

    private final AdInteractionListener listener;
    private InterstitialSession session;

    public InterstitialAdController(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Context context, MilavexAdUnit ad, Bundle bundle) {
        AdUnitConfig config = (AdUnitConfig) ad.getAdConfig();

        // Initialize session
        if (listener instanceof InterstitialListener) {

            String uuid = ad.getUuid();

            // If the bundle has a uuidList, the session uses that list's toString form (for
            // example "[a, b]") instead of the ad's own uuid.
            if (bundle != null && bundle.containsKey("uuidList")) {
                uuid = bundle.getStringArrayList("uuidList").toString();
            }

            session = new InterstitialSession(ad, (InterstitialListener) listener, uuid);
            session.start();
        }

        AdTracker2.register(ad);

        // rewardType chooses the activity type string passed to launch.
        String actType = ad.rewardType() ? "reward_act" : "interstitial_act";

        // The flag is set only on a non-null bundle, so a null bundle reaches launch unchanged.
        if (bundle != null) {
            bundle.putBoolean("isHalfInterstitial", true);
        }

        // Always launched with the ad's own uuid, even when the session used the uuidList string.
        BaseAdActivity.launch(
                context,
                ad.getUuid(),
                bundle,
                actType
        );
    }

    public void stopSession(MilavexAdUnit ad) {
        // A second call does nothing, because the field is cleared after release.
        if (session != null) {
            session.release();
            session = null;
        }
    }

    public boolean isDisplayable(MilavexAdUnit ad) {
        // A null ad, or one that is neither image nor video, gives false.
        return ad != null && (ad.isImageAd() || ad.isVideoAd());
    }

    public interface InterstitialListener extends AdInteractionListener, LifecycleListener {
        void onAdShown();
        void onAdClosed();
    }
}
