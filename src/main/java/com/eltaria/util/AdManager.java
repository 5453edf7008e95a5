/*
 * Starts a rewarded video through MGAdsManager for the current user's id and turns the SDK
 * callbacks into the four AdCallback methods. A lazily created singleton serves all callers, but
 * each call passes its own callback, so no per-load state is kept between loads. Loading is
 * skipped when the context is an Activity that is finishing or destroyed.
 */
package com.eltaria.util;

import android.app.Activity;
import android.content.Context;

import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.sp.UserConfig;

public class AdManager {

    private static AdManager instance;

    private AdManager() {
    }

    /**
     * Double-checked creation: the outer null test avoids taking the lock after the first call,
     * and the inner one keeps two racing threads from both constructing.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void loadMgaAd(Context context, String codeId, String pageFrom, AdCallback adCallback) {
        // Non-Activity contexts skip this check and go straight to the SDK.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                if (adCallback != null) {
                    // Reported through onAdFailed so the caller still gets an answer even though
                    // no ad is requested.
                    adCallback.onAdFailed("Activity is finishing or destroyed");
                }
                return;
            }
        }
        MGAdsManager.with(context)
                .setAdsType(1)
                .setAdsCodeId(codeId)
                .setPageFrom(pageFrom)
                .setUserId(UserConfig.getInstance().getUid())
                .setAdsCallBack(new MGAdsCallBack() {

                    @Override
                    public void onAdShow(Object obj) {
                        if (adCallback != null) {
                            adCallback.onAdShow();
                        }
                    }

                    @Override
                    public void onReward(Object obj) {
                        // A false reward reaches the caller as onAdFailed rather than
                        // onAdRewarded; with a null adCallback, every event is ignored.
                        boolean fish = (boolean) obj;
                        if (adCallback != null) {
                            if (fish) {
                                adCallback.onAdRewarded();
                            } else {
                                adCallback.onAdFailed("Ad reward failed");
                            }
                        }
                    }

                    @Override
                    public void onClose(Object obj) {
                        if (adCallback != null) {
                            adCallback.onAdClose();
                        }
                    }
                }).loadVideoAd(context);

    }

    public interface AdCallback {
        void onAdShow();

        void onAdRewarded();

        void onAdClose();

        void onAdFailed(String errorMessage);
    }
}
