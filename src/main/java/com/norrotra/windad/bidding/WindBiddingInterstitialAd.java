/*
 * Wraps a bidding interstitial ad for one placement. It checks SDK initialization, the request and
 * the bid token, then hands loading and showing to a WindAdRequestController, and acts as that
 * controller's init, load and show listener. Controller events are posted to the shared WindAds
 * handler and turned into WindInterstitialAdListener calls; each call is skipped if no listener is
 * set when the runnable runs. adOutStatus tracks playback: a load made while an ad is playing goes
 * to a backup controller, which replaces the primary one when the ad closes. Validation and
 * unexpected failures commit a PointEntityWindError tagged with ad type 4 and report a load or
 * play error through the same listener path.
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
import com.norrotra.windad.interstitial.WindInterstitialAdListener;
import com.norrotra.windad.interstitial.WindInterstitialAdRequest;
import com.norrotra.windad.rewardedVideo.WindRewardInfo;

import java.util.HashMap;

/**
 * The same instance is passed three times to every controller it creates, once for each of these
 * roles.
 */
public class WindBiddingInterstitialAd implements WindAdRequestController.WindAdInitListener, WindAdRequestController.WindAdRequestLoadLister, WindAdRequestController.WindAdRequestShowLister {

    /**
     * Keeps its initial value unless the constructor's request has a non-empty placement id; it
     * tags error records and error callbacks.
     */
    private String placementId = "";
    /**
     * Primary controller, created on the first load that passes validation and reused by later
     * loads unless an ad is playing.
     */
    private WindAdRequestController requestController;
    /**
     * Non-null only between a load issued during playback and the next onVideoAdClosed, which
     * promotes it.
     */
    private WindAdRequestController backupRequestController;
    private WindInterstitialAdListener listener;
    /**
     * Every listener callback is posted here, so listener code runs on this handler's thread, not
     * the caller's.
     */
    private Handler handler;
    /**
     * Starts as None, becomes Playing on onVideoAdPlayStart and Close on onVideoAdClosed; show and
     * loadWithRequest branch on the Playing value.
     */
    public AdStatus adOutStatus = AdStatus.AdStatusNone;
    private WindInterstitialAdRequest request;

    /**
     * A non-null activity is stored on the WindAds singleton, so this constructor has a global
     * side effect.
     */
    public WindBiddingInterstitialAd(Activity coatActivity, WindInterstitialAdRequest request) {
        if (coatActivity != null) {
            WindAds.sharedAds().setActivity(coatActivity);
        }
        if (request != null && !TextUtils.isEmpty(request.getPlacementId())) {
            this.placementId = request.getPlacementId();
        }
        this.request = request;
        this.handler = WindAds.sharedAds().getHandler();
    }

    /**
     * 返回插屏广告监听
     */
    public static WindInterstitialAdListener listenerOf(WindBiddingInterstitialAd wind) {
        // Posted runnables read the field through this at run time, so a listener set or cleared
        // after posting still takes effect.
        return wind.listener;
    }

    /**
     * 关闭此次广告播放并释放占用内存
     */
    public void destroy() {
        // Clearing the listener turns any callbacks already posted to the handler into no-ops,
        // since each runnable re-reads it.
        if (this.requestController != null) {
            this.requestController.destroy();
        }
        if (this.listener != null) {
            this.listener = null;
        }
    }

    /**
     * 初始化成功回调
     */
    @Override
    public void adapterDidInitSuccessWithStrategy(ADStrategy strategy) {
        SigmobLog.i("adapterDidInitSuccessWithStrategy() called with: strategy = [" + strategy.getName() + "]");
    }

    /**
     * 初始化失败回调
     */
    @Override
    public void adapterDidInitFailWithStrategy(ADStrategy strategy, WindAdAdapterError error) {
        SigmobLog.i("adapterDidInitFailWithStrategy() called with: strategy = [" + strategy.getName() + "], error = [" + error + "]");
    }


    /**
     * Checks run in order: SDK initialized, then request and placement id, then bid token. The
     * first failing check commits an error record and posts a load error, and the method returns
     * false. It returns true only when loadWithRequest starts a load; for example, a valid request
     * with an empty bidToken gives ERROR_SIGMOB_BID_TOKEN_IS_EMPTY and false.
     */
    public boolean loadAd(final String bidToken) {
        try {
            if (!WindAds.isInit) {
                SigmobLog.e("WindAds not initialize");
                final WindAdError errorCode = WindAdError.ERROR_SIGMOB_NOT_INIT;
                PointEntityWindError pointEntity = PointEntityWindError.WindError("error", errorCode.getErrorCode(), "WindAds not initialize");
                // Ad type 4 is the tag every error record in this class carries.
                pointEntity.setAdtype(String.valueOf(4));
                pointEntity.setPlacement_id(placementId);
                pointEntity.commit();
                // Like the other validation branches, this one reports a load error.
                onVideoAdLoadFail(errorCode, placementId);

            } else if (request == null || TextUtils.isEmpty(request.getPlacementId())) {
                SigmobLog.e("PlacementId with WindAdRequest can't is null");
                final WindAdError errorCode = WindAdError.ERROR_SIGMOB_PLACEMNT_ID_IS_EMPTY;
                PointEntityWindError pointEntity = PointEntityWindError.WindError("error", errorCode.getErrorCode(), "WindVideoAdRequest can't is null");
                pointEntity.setAdtype(String.valueOf(4));
                pointEntity.commit();
                onVideoAdLoadFail(errorCode, placementId);
            } else if (TextUtils.isEmpty(bidToken)) {
                SigmobLog.e("BidToken with WindAdRequest can't is null");
                final WindAdError errorCode = WindAdError.ERROR_SIGMOB_BID_TOKEN_IS_EMPTY;
                PointEntityWindError pointEntity = PointEntityWindError.WindError("error", errorCode.getErrorCode(), "bidToken can't is null");
                pointEntity.setAdtype(String.valueOf(4));
                pointEntity.commit();
                onVideoAdLoadFail(errorCode, placementId);

            } else {
                // The token is written into the shared request object the controller loads from,
                // so each later call overwrites it.
                request.setBidToken(bidToken);
                return loadWithRequest(request);
            }
        } catch (final Throwable e) {
            SigmobLog.e("load Ad error", e);
            final WindAdError errorCode = WindAdError.ERROR_SIGMOB_REQUEST;
            PointEntityWindError pointEntity = PointEntityWindError.WindError("error", errorCode.getErrorCode(), e.getMessage());
            pointEntity.setAdtype(String.valueOf(4));
            pointEntity.setPlacement_id(placementId);
            pointEntity.commit();
            onVideoAdLoadFail(errorCode, placementId);
        }
        return false;
    }

    /**
     * 显示广告
     */
    public boolean show(Activity activity, final HashMap<String, String> userId) {
        // Returns true once the controller has the show request; whether the ad actually plays
        // arrives later through onVideoAdPlayStart or onVideoAdPlayError.
        try {
            if (activity == null) {
                SigmobLog.e("activity can't is null");
                final WindAdError errorCode = WindAdError.ERROR_SIGMOB_AD_PLAY;
                PointEntityWindError pointEntity = PointEntityWindError.WindError("error", errorCode.getErrorCode(), "activity can't is null");
                pointEntity.setAdtype(String.valueOf(4));
                pointEntity.setPlacement_id(placementId);
                pointEntity.commit();
                onVideoAdPlayError(errorCode, placementId);
                return false;
            } else {
                // The activity is stored globally before the status check, even if the show is
                // then rejected.
                WindAds.sharedAds().setActivity(activity);
                // While an ad is playing, another show is rejected with ERROR_AD_LOAD_FAIL_PLAYING
                // and no error record is committed.
                if (adOutStatus != AdStatus.AdStatusPlaying) {
                    if (requestController != null) {
                        requestController.showAd(activity, userId);
                        return true;
                    }
                    SigmobLog.e("can't find  controller object");
                    final WindAdError errorCode = WindAdError.ERROR_SIGMOB_NOT_READY;
                    PointEntityWindError pointEntity = PointEntityWindError.WindError("error", errorCode.getErrorCode(), "can't find  controller object");
                    pointEntity.setAdtype(String.valueOf(4));
                    pointEntity.setPlacement_id(placementId);
                    pointEntity.commit();
                    // Goes through onInterstitialAdPlayError, which ends at the same listener
                    // method as onVideoAdPlayError.
                    onInterstitialAdPlayError(errorCode, placementId);
                    return false;
                } else {
                    final WindAdError errorCode = WindAdError.ERROR_AD_LOAD_FAIL_PLAYING;
                    onVideoAdPlayError(errorCode, placementId);
                    return false;
                }
            }
        } catch (final Throwable e) {
            PointEntityWindError pointEntity = PointEntityWindError.WindError("error", WindAdError.ERROR_SIGMOB_REQUEST.getErrorCode(), e.getMessage());
            pointEntity.setAdtype(String.valueOf(4));
            pointEntity.setPlacement_id(placementId);
            pointEntity.commit();
            SigmobLog.e("show Ad error", e);
            return true;
        }
    }

    /**
     * 加载广告；播放中时用备用控制器加载，关闭后再替换
     *
     * @return 是否已发起加载
     */
    private boolean loadWithRequest(final WindInterstitialAdRequest request) {
        // With no controller, one is created and loaded. With a controller and no ad playing, it
        // is reused. While Playing, a backup controller loads instead, so the playing ad's
        // controller is left alone until onVideoAdClosed swaps them.
        try {
            if (requestController == null) {
                requestController = new WindAdRequestController(request, this, this, this);
            } else {
                if (adOutStatus == AdStatus.AdStatusPlaying) {
                    backupRequestController = new WindAdRequestController(request, this, this, this);
                    backupRequestController.loadAd(request);
                    return true;
                }
            }
            requestController.loadAd(request);
            return true;
        } catch (final Throwable e) {
            final WindAdError errorCode = WindAdError.ERROR_SIGMOB_REQUEST;
            PointEntityWindError pointEntity = PointEntityWindError.WindError("error", errorCode.getErrorCode(), e.getMessage());
            pointEntity.setAdtype(String.valueOf(4));
            pointEntity.setPlacement_id(placementId);
            pointEntity.commit();
            SigmobLog.e("load Ad error", e);
            // Reports with the request's own placement id rather than the field, though both come
            // from the same request.
            onVideoAdLoadFail(errorCode, request.getPlacementId());
        }
        return false;
    }

    /**
     * 判断广告是否准备完成
     */
    public boolean isReady() {
        // Reflects only the primary controller; an ad loaded by a backup during playback counts as
        // ready only after the close swap.
        if (requestController != null) {
            return requestController.isReady();
        }
        return false;
    }

    public void onInterstitialAdPlayError(final WindAdError windAdError, final String s) {
        this.handler.post(new Runnable() {
            public void run() {
                if (WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this) != null) {
                    SigmobLog.i("onInterstitialAdPlayError " + windAdError + "|" + s);
                    WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this).onInterstitialAdPlayError(windAdError, s);
                }
            }
        });
    }


    @Override
    public void onVideoAdClicked(final String placementId) {
        this.handler.post(new Runnable() {
            public void run() {
                if (WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this) != null) {
                    SigmobLog.i("onVideoAdClicked |" + placementId);
                    WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this).onInterstitialAdClicked(placementId);
                }
            }
        });
    }

    @Override
    public void onVideoAdClosed(final WindRewardInfo rewardInfo, final String placementId) {
        // Status is set on the calling thread before the swap and the post, so show and
        // loadWithRequest see Close at once.
        adOutStatus = AdStatus.AdStatusClose;
        // Destroys the old primary and promotes the backup, so later isReady, show and loads use
        // the ad that was loaded during playback.
        if (backupRequestController != null) {
            if (requestController != null) {
                requestController.destroy();
            }
            requestController = backupRequestController;
            backupRequestController = null;
        }
        this.handler.post(new Runnable() {
            public void run() {
                if (WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this) != null) {
                    SigmobLog.i("onVideoAdClosed " + rewardInfo.toString() + "|" + placementId);
                    WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this).onInterstitialAdClosed(placementId);
                }
            }
        });
    }

    @Override
    public void onVideoAdLoadFail(final WindAdError windAdError, final String placementId) {
        this.handler.post(new Runnable() {
            public void run() {
                if (WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this) != null) {
                    SigmobLog.i("onVideoAdLoadFail " + windAdError + "|" + placementId);
                    WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this).onInterstitialAdLoadError(windAdError, placementId);
                }
            }
        });
    }

    /**
     * Load start is not forwarded; the interstitial listener never hears of it.
     */
    @Override
    public void onVideoAdLoadStart(final String placementId) {
    }

    @Override
    public void onVideoAdLoadSuccess(final String placementId) {
        this.handler.post(new Runnable() {
            public void run() {
                if (WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this) != null) {
                    SigmobLog.i("onVideoAdLoadSuccess |" + placementId);
                    WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this).onInterstitialAdLoadSuccess(placementId);
                }
            }
        });
    }

    /**
     * Play completion is not forwarded either; listeners learn of the end through
     * onVideoAdPlayEnd.
     */
    @Override
    public void onVideoAdPlayComplete(final String placementId) {
    }


    @Override
    public void onVideoAdPlayEnd(final String placementId) {
        this.handler.post(new Runnable() {
            public void run() {
                if (WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this) != null) {
                    SigmobLog.i("onVideoAdPlayEnd |" + placementId);
                    WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this).onInterstitialAdPlayEnd(placementId);
                }
            }
        });
    }

    @Override
    public void onVideoAdPlayError(final WindAdError windAdError, final String placementId) {
        this.handler.post(new Runnable() {
            public void run() {
                if (WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this) != null) {
                    SigmobLog.i("onVideoAdPlayError " + windAdError + "|" + placementId);
                    WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this).onInterstitialAdPlayError(windAdError, placementId);
                }
            }
        });
    }


    @Override
    public void onVideoAdPlayStart(final String placementId) {
        // Set before posting, so a show call made right after this already sees Playing, even
        // before the listener runs.
        adOutStatus = AdStatus.AdStatusPlaying;
        this.handler.post(new Runnable() {
            public void run() {
                if (WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this) != null) {
                    SigmobLog.i("onVideoAdPlayStart |" + placementId);
                    WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this).onInterstitialAdPlayStart(placementId);
                }
            }
        });

    }

    @Override
    public void onVideoAdPreLoadFail(final String placementId) {
        this.handler.post(new Runnable() {
            public void run() {
                if (WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this) != null) {
                    SigmobLog.i("onVideoAdPreLoadFail  " + placementId);
                    WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this).onInterstitialAdPreLoadFail(placementId);
                }
            }
        });
    }


    @Override
    public void onVideoAdPreLoadSuccess(final String placementId) {
        this.handler.post(new Runnable() {
            public void run() {
                if (WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this) != null) {
                    SigmobLog.i("onVideoAdPreLoadSuccess |" + placementId);
                    WindBiddingInterstitialAd.listenerOf(WindBiddingInterstitialAd.this).onInterstitialAdPreLoadSuccess(placementId);
                }
            }
        });
    }

    /**
     * Can be called before or after loadAd, since posted runnables read the listener only when
     * they run.
     */
    public void setWindInterstitialAdListener(WindInterstitialAdListener windInterstitialAdListener) {
        this.listener = windInterstitialAdListener;
    }
}
