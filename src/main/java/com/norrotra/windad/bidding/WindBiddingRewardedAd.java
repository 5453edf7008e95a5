/*
 * Wraps a bidding rewarded-video ad for one placement. The constructor records the placement id
 * and the shared handler. loadAd checks SDK init, the placement id and the bid token before
 * handing the request to a WindAdRequestController, and show passes an activity to that
 * controller. The controller calls back through the listener interfaces this class implements, and
 * each callback is re-posted on the shared handler and forwarded to the app's
 * WindRewardedVideoAdListener if one is set when it runs. adOutStatus is set on play start and
 * close; it blocks a second show during playback and sends loads made during playback into
 * pendingController, which becomes the active controller on close.
 */
package com.norrotra.windad.bidding;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.norrotra.logger.SigmobLog;
import com.norrotra.sdk.common.models.ADStrategy;
import com.norrotra.sdk.common.models.AdStatus;
import com.norrotra.sdk.common.mta.PointEntityWindError;
import com.norrotra.windad.WindAdAdapterError;
import com.norrotra.windad.WindAdError;
import com.norrotra.windad.WindAds;
import com.norrotra.windad.base.WindAdRequestController;
import com.norrotra.windad.rewardedVideo.WindRewardAdRequest;
import com.norrotra.windad.rewardedVideo.WindRewardInfo;
import com.norrotra.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.HashMap;

public class WindBiddingRewardedAd implements WindAdRequestController.WindAdRequestLoadLister, WindAdRequestController.WindAdRequestShowLister, WindAdRequestController.WindAdInitListener{

    /**
     * Read inside each posted Runnable through getAdListener, so whichever listener is set when
     * the Runnable runs decides whether the callback is delivered.
     */
    private WindRewardedVideoAdListener adListener;
    private Handler handler;
    /**
     * Active controller: created by the first loadRequest, used by isReady and show, and replaced
     * by pendingController in onVideoAdClosed.
     */
    private WindAdRequestController controller;
    /**
     * Holds a controller created by loadRequest while adOutStatus is AdStatusPlaying; it is moved
     * into controller and cleared in onVideoAdClosed.
     */
    private WindAdRequestController pendingController;
    private WindRewardAdRequest rewardRequest;
    /**
     * Keeps its empty default when the request or its placement id is missing; the error events
     * below attach this field, not the request's value.
     */
    private String placementId = "";
    /**
     * Written directly in onVideoAdPlayStart and onVideoAdClosed before anything is posted, so
     * show and loadRequest see the new state at once.
     */
    public  AdStatus adOutStatus = AdStatus.AdStatusNone;

    /**
     * Static accessor the anonymous Runnables use to read the listener field at run time rather
     * than capturing it at post time.
     */
    public static WindRewardedVideoAdListener getAdListener(WindBiddingRewardedAd biddingRewardedAd) {
        return biddingRewardedAd.adListener;
    }

    /**
     * A null activity leaves the shared WindAds activity as it was; the request is stored even
     * when null so that loadAd can report the missing placement later.
     */
    public WindBiddingRewardedAd(Activity pActivity, WindRewardAdRequest rewardAdRequest) {
        if (pActivity != null)
            WindAds.sharedAds().setActivity(pActivity);
        if (rewardAdRequest == null || TextUtils.isEmpty(rewardAdRequest.getPlacementId())) {
        } else {
            placementId = rewardAdRequest.getPlacementId();
        }
        this.rewardRequest = rewardAdRequest;
        handler = WindAds.sharedAds().getHandler();
    }

    /**
     * Clearing adListener means callbacks already posted to the handler find no listener when they
     * run and do nothing.
     */
    public void destroy() {
        if (controller != null)
            controller.destroy();
        if (adListener != null) {
            adListener = null;
        }
    }

    /**
     * Returns false until a load has created a controller.
     */
    public boolean isReady() {
        return controller != null ? controller.isReady() : false;
    }

    /**
     * Three cases: with no controller, a new one is created and kept; with a controller while
     * playing, a separate one goes to pendingController; otherwise the existing controller loads
     * again. Any Throwable is recorded as ERROR_SIGMOB_REQUEST, reported through
     * onVideoAdLoadFail, and makes the result false.
     */
    private boolean loadRequest(WindRewardAdRequest request) {
        boolean isSuccess = true;
        try {
            WindAdRequestController loadController = controller;
            if (loadController == null) {
                loadController = new WindAdRequestController(request, this, this, this);
                controller = loadController;
            } else if (adOutStatus == AdStatus.AdStatusPlaying) {
                // while an ad is playing, load into a separate controller that replaces the current one on close
                loadController = new WindAdRequestController(request, this, this, this);
                pendingController = loadController;
            }
            loadController.loadAd(request);
        } catch (Throwable e) {
            isSuccess = false;
            WindAdError error = WindAdError.ERROR_SIGMOB_REQUEST;
            PointEntityWindError windError = PointEntityWindError.WindError("error", error.getErrorCode(), e.getMessage());
            windError.setAdtype(String.valueOf(1));
            windError.setPlacement_id(placementId);
            windError.commit();
            onVideoAdLoadFail(error, request.getPlacementId());
        }
        return isSuccess;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener pRewardedVideoAdListener) {
        adListener = pRewardedVideoAdListener;
    }

    /**
     * Checks run in the order SDK init, placement id, then channel as the bid token, and only the
     * last path reaches loadRequest, so only that path can return true. Each failure also calls
     * onVideoAdLoadFail, which posts to the handler instead of calling the listener directly.
     */
    public boolean loadAd(String channel){
        boolean isSuccess = false;
        try {
            if (!WindAds.isInit) {
                WindAdError error = WindAdError.ERROR_SIGMOB_NOT_INIT;
                SigmobLog.e("WindAds not initialize");
                PointEntityWindError windError = PointEntityWindError.WindError("error", error.getErrorCode(), "WindAds not initialize");
                windError.setAdtype(String.valueOf(1));
                windError.setPlacement_id(placementId);
                windError.commit();
                // A load before SDK init is reported through the load-error callback.
                onVideoAdLoadFail(error, placementId);
            } else {
                if (rewardRequest != null && !TextUtils.isEmpty(rewardRequest.getPlacementId())) {
                    if (TextUtils.isEmpty(channel)){
                        WindAdError error = WindAdError.ERROR_SIGMOB_BID_TOKEN_IS_EMPTY;
                        PointEntityWindError windError = PointEntityWindError.WindError("error", error.getErrorCode(), "bidToken can't is null");
                        windError.setAdtype(String.valueOf(1));
                        windError.commit();
                        SigmobLog.e("BidToken with WindAdRequest can't is null");
                        onVideoAdLoadFail(error, placementId);
                    }else {
                        // The channel argument is written onto the stored request as its bid
                        // token, so each load replaces the token of the previous one.
                        rewardRequest.setBidToken(channel);
                        isSuccess = loadRequest(rewardRequest);
                    }

                } else {
                    WindAdError error = WindAdError.ERROR_SIGMOB_PLACEMNT_ID_IS_EMPTY;
                    PointEntityWindError windError = PointEntityWindError.WindError("error", error.getErrorCode(), "WindVideoAdRequest can't is null");
                    windError.setAdtype(String.valueOf(1));
                    windError.commit();
                    SigmobLog.e("PlacementId with WindAdRequest can't is null");
                    onVideoAdLoadFail(error, placementId);
                }
            }
        } catch (Throwable e) {
            WindAdError error = WindAdError.ERROR_SIGMOB_REQUEST;
            PointEntityWindError windError = PointEntityWindError.WindError("error", error.getErrorCode(), e.getMessage());
            windError.setAdtype(String.valueOf(1));
            windError.setPlacement_id(placementId);
            windError.commit();
            onVideoAdLoadFail(error, placementId);
        }
        return isSuccess;
    }

    /**
     * Returns false when the activity is null, an ad is already playing, or no load has created a
     * controller; each of these also posts onVideoAdPlayError to the listener.
     */
    public boolean show(final Activity activeActivity, final HashMap<String,String> hashMap) {
        boolean hasAdShowing = true;
        try {
            if (activeActivity == null) {
                SigmobLog.e("activity can't is null");
                WindAdError error = WindAdError.ERROR_SIGMOB_AD_PLAY;
                PointEntityWindError windError = PointEntityWindError.WindError("error", error.getErrorCode(), "activity can't is null");
                windError.setAdtype(String.valueOf(1));
                windError.setPlacement_id(placementId);
                windError.commit();
                onVideoAdPlayError(error, placementId);
                hasAdShowing = false;
            } else {
                // The activity is registered with WindAds before the playing check, so a refused
                // show still updates it.
                WindAds.sharedAds().setActivity(activeActivity);
                if (adOutStatus == AdStatus.AdStatusPlaying) {
                    WindAdError error = WindAdError.ERROR_AD_LOAD_FAIL_PLAYING;
                    onVideoAdPlayError(error, placementId);
                    hasAdShowing = false;
                } else {
                    if (controller != null) {
                        // Readiness is left to the controller; this method does not consult
                        // isReady before showing.
                        controller.showAd(activeActivity,hashMap);
                    } else {
                        WindAdError error = WindAdError.ERROR_SIGMOB_NOT_READY;
                        SigmobLog.e("can't find  controller object");
                        PointEntityWindError windError = PointEntityWindError.WindError("error", error.getErrorCode(), "can't find  controller object");
                        windError.setAdtype(String.valueOf(1));
                        windError.setPlacement_id(placementId);
                        windError.commit();
                        onVideoAdPlayError(error, placementId);
                        hasAdShowing = false;
                    }
                }
            }
        } catch (Throwable e) {
            PointEntityWindError windError = PointEntityWindError.WindError("error", WindAdError.ERROR_SIGMOB_REQUEST.getErrorCode(), e.getMessage());
            windError.setAdtype(String.valueOf(1));
            windError.setPlacement_id(placementId);
            windError.commit();
            SigmobLog.e("show Ad ", e);
        }
        return hasAdShowing;
    }

    /**
     * Like the other forwarding callbacks, this posts to the handler and checks the listener
     * inside the Runnable, so the app receives it on the handler's thread.
     */
    @Override
    public void onVideoAdPreLoadFail(final String placementId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getAdListener(WindBiddingRewardedAd.this) != null) {
                    SigmobLog.i("onVideoAdPreLoadFail  " + placementId);
                    getAdListener(WindBiddingRewardedAd.this).onVideoAdPreLoadFail(placementId);
                }
            }
        });
    }

    @Override
    public void onVideoAdPreLoadSuccess(final String placementId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getAdListener(WindBiddingRewardedAd.this) != null) {
                    SigmobLog.i("onVideoAdPreLoadSuccess |" + placementId);
                    getAdListener(WindBiddingRewardedAd.this).onVideoAdPreLoadSuccess(placementId);

                }
            }
        });
    }

    /**
     * Load start is not forwarded to the app listener.
     */
    @Override
    public void onVideoAdLoadStart(String placementId) {

    }

    @Override
    public void onVideoAdLoadSuccess(final String placementId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getAdListener(WindBiddingRewardedAd.this) != null) {
                    SigmobLog.i("onVideoAdLoadSuccess |" + placementId);
                    getAdListener(WindBiddingRewardedAd.this).onVideoAdLoadSuccess(placementId);
                }
            }
        });
    }

    @Override
    public void onVideoAdLoadFail(final WindAdError error, final String placementId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getAdListener(WindBiddingRewardedAd.this) != null) {
                    SigmobLog.i("onVideoAdLoadFail " + error.toString() + "|" + placementId);
                    getAdListener(WindBiddingRewardedAd.this).onVideoAdLoadError(error, placementId);
                }
            }
        });

    }

    @Override
    public void onVideoAdPlayStart(final String placementId) {
        // Set before posting, so a show call made right after play start is refused even before
        // the listener hears of the start.
        adOutStatus = AdStatus.AdStatusPlaying;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getAdListener(WindBiddingRewardedAd.this) != null) {
                    SigmobLog.i("onVideoAdPlayStart |" + placementId);
                    getAdListener(WindBiddingRewardedAd.this).onVideoAdPlayStart(placementId);
                }
            }
        });
    }

    @Override
    public void onVideoAdPlayEnd(final String placementId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getAdListener(WindBiddingRewardedAd.this) != null) {
                    SigmobLog.i("onVideoAdPlayEnd |" + placementId);
                    getAdListener(WindBiddingRewardedAd.this).onVideoAdPlayEnd(placementId);
                }
            }
        });
    }

    /**
     * Play completion is not forwarded; the listener learns of the end through onVideoAdPlayEnd
     * and onVideoAdClosed.
     */
    @Override
    public void onVideoAdPlayComplete(String placementId) {

    }

    @Override
    public void onVideoAdPlayError(final WindAdError error, final String placementId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getAdListener(WindBiddingRewardedAd.this) != null) {
                    SigmobLog.i("onVideoAdPlayError " + error + "|" + placementId);
                    getAdListener(WindBiddingRewardedAd.this).onVideoAdPlayError(error, placementId);
                }
            }
        });
    }

    @Override
    public void onVideoAdClicked(final String placementId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getAdListener(WindBiddingRewardedAd.this) != null) {
                    SigmobLog.i("onVideoAdClicked |" + placementId);
                    getAdListener(WindBiddingRewardedAd.this).onVideoAdClicked(placementId);
                }
            }
        });
    }

    @Override
    public void onVideoAdClosed(final WindRewardInfo rewardInfo, final String placementId) {
        // AdStatusClose allows show again and makes later loads reuse controller instead of
        // creating a pending one.
        adOutStatus = AdStatus.AdStatusClose;
        if (pendingController != null) {
            // on close, destroy the played controller and switch to the one loaded during playback
            if (controller != null)
                controller.destroy();

            controller = pendingController;
            pendingController = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getAdListener(WindBiddingRewardedAd.this) != null) {
                    SigmobLog.i("onVideoAdClosed " + rewardInfo.toString() + "|" + placementId);
                    getAdListener(WindBiddingRewardedAd.this).onVideoAdClosed(rewardInfo, placementId);
                }
            }
        });
    }

    /**
     * Adapter init results are only logged and are not passed to the listener.
     */
    @Override
    public void adapterDidInitSuccessWithStrategy(ADStrategy strategy) {
        SigmobLog.i("adapterDidInitSuccessVideoAdWithStrategy() called with: strategy = [" + strategy.getName() + "]");
    }

    @Override
    public void adapterDidInitFailWithStrategy(ADStrategy strategy, WindAdAdapterError error) {
        SigmobLog.i("adapterDidInitFailVideoAdWithStrategy() called with: strategy = [" + strategy.getName() + "], error = [" + error + "]");
    }
}
