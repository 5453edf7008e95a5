/*
 * Shows a rewarded video ad for the check-in double reward and reports to one shared listener
 * whether the user earned it. loadAds drives the TTAdSdk path: an optional channel gate, a
 * progress dialog, an ad load, then the show. loadMgoAd drives the MGAdsManager path instead. Both
 * paths reset isFinishScan at the start, set it true from their reward callbacks, and pass it to
 * mListener.onFinishAds when the ad closes or fails. The helper is a single eager instance, so
 * callers chain getInstance().setListener(...) before a load; a second load or listener replaces
 * those of one still in flight, because both are read when callbacks fire.
 */
package com.eltaria.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.Constants;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.log.LogUtil;

/**
 * 签到双倍奖励广告
 */
public class AdsScanHelper {
    private final String TAG = AdsScanHelper.class.getSimpleName();
    /**
     * Created eagerly when the class loads; getInstance and setListener both hand back this same
     * object.
     */
    private static AdsScanHelper instance = new AdsScanHelper();
    private TTAdNative mTTAdNative;
    private AdSlot adSlot;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Result for the ad in progress: cleared at the start of each load, set true by video
     * completion or a valid reward, and read whenever the outcome is reported.
     */
    private boolean isFinishScan;
    /**
     * Receiver of every outcome from both ad paths; while it is null, outcomes are dropped.
     */
    private OnAdsScanImp mListener;

    public static AdsScanHelper getInstance() {
        return instance;
    }

    /**
     * Loads a rewarded video and shows it as soon as it arrives. The result reaches mListener once
     * per call: through the error dialog on a gate or load failure, or through onAdClose after
     * playback.
     */
    public void loadAds(final Context context) {
        // Reset first so the gate and error paths below report false rather than the previous ad's
        // result.
        isFinishScan = false;
        String channel = SpManager.getCommonInstance().getString("CHANNEL");
        // 华为、荣耀管控
        if (SpManager.getUserInstance().getInt(SpContants.AD_SIGN__DOUBLE_REWARD_HUAWEI, 0) == 0
                && ("huawei_appstore".equals(channel) || "honor_appstore".equals(channel))) {
            // The gate blocks when the user flag reads 0, which is also its default when unset,
            // and the channel is one of the two stores named; the dialog's callback then reports
            // false, since the flag was just reset.
            DialogUtil.showNotAdErrorDialog(context, () -> {
                if (mListener != null)
                    mListener.onFinishAds(isFinishScan);
            });
            // Returning here skips the progress dialog, so there is nothing to cancel on this
            // path.
            return;
        }

        // Cancelled in onError and onRewardVideoAdLoad; neither cached callback touches it.
        ProgressDialog.show(context, false, "加载中...");

        // A fresh loader and slot are built on every call, replacing the ones left in the fields
        // by the previous load.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // The height passed is 0.
        adSlot = new AdSlot.Builder()
                .setCodeId(Constants.ADS_DOUBLE_AWARD)
                .setUserID(UserConfig.getInstance().getUid())
                .setExpressViewAcceptedSize(DensityUtil.getScreenWidth(context), Float.parseFloat("0"))
                .setOrientation(TTAdConstant.VERTICAL)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtil.d("--------穿山甲广告Err  code=" + code + "    错误： " + message);
                // Cancel the progress dialog first, then report through the error dialog's
                // callback, which passes false because no reward callback has run.
                ProgressDialog.cancel();
                DialogUtil.showNotAdErrorDialog(context, () -> {
                    if (mListener != null)
                        mListener.onFinishAds(isFinishScan);
                });
                // The event carries the error code appended to the reward label; for example, code
                // 5 gives a type value ending in "errorCode5".
                MobAgentUtils.addAgent(context, "xqd_ad_error", new Pair<>("type", "签到双倍奖励 errorCode" + code));

            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "Callback --> " + "onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> " + "onRewardVideoAdLoad");
                ProgressDialog.cancel();
                mttRewardVideoAd = ad;
                MobAgentUtils.addAgent(context, "xqd_ad_Loadsuccess", new Pair<>("type", "签到双倍奖励"));

                // The interaction listener is attached before showRewardVideoAd so that no
                // playback callback is missed.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        MobAgentUtils.addAgent(context, "xqd_ad_close", new Pair<>("type", "签到双倍奖励"));

                        // Reports whatever the earlier callbacks left in isFinishScan: true after
                        // full playback or a valid reward, false if the ad was skipped or closed
                        // without either.
                        if (mListener != null)
                            mListener.onFinishAds(isFinishScan);
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        // Finishing the video alone counts as earned, whatever onRewardArrived
                        // later reports.
                        isFinishScan = true;
                        MobAgentUtils.addAgent(context, "xqd_ad_Playcompleted", new Pair<>("type", "签到双倍奖励"));
                    }

                    @Override
                    public void onVideoError() {
                        MobAgentUtils.addAgent(context, "xqd_ad_PlayError", new Pair<>("type", "签到双倍奖励"));
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Verification is only logged here; the reward decision comes from
                        // onVideoComplete and onRewardArrived.
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e(TAG, "Callback --> " + logString);
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        MobAgentUtils.addAgent(context, "xqd_ad_Verification", new Pair<>("type", isRewardValid ? "签到双倍奖励通过" : "签到双倍奖励没通过"));
                        // An invalid reward leaves the flag untouched, so it cannot undo a true
                        // already set by onVideoComplete.
                        if (isRewardValid) {
                            isFinishScan = true;
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        MobAgentUtils.addAgent(context, "xqd_ad_skipped", new Pair<>("type", "签到双倍奖励"));
                    }
                });
                // The context given to loadAds must be an Activity, because any other Context
                // throws ClassCastException here.
                mttRewardVideoAd.showRewardVideoAd((Activity) context,
                        TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }

            @Override
            public void onRewardVideoCached(final TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> " + "onRewardVideoCached");

            }
        });
    }


    /**
     * Same flow through MGAdsManager. Here onError reports false outright instead of the flag,
     * while onClose reports the flag.
     */
    public void loadMgoAd(Context mContext) {
        isFinishScan = false;
        MGAdsManager.with(mContext)
                .setAdsType(1)
                .setAdsCodeId("YOUR_MG_AD_CODE_ID")
                .setPageFrom("double_check_in")
                .setUserId(UserConfig.getInstance().getUid())
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onReward(Object o) {
                        // The payload is unboxed as a Boolean, so the callback must pass a
                        // non-null Boolean; false leaves the flag unchanged.
                        if ((boolean) o) {
                            isFinishScan = true;
                        }

                        // Logged after the update, so the event reflects the flag, including a
                        // true set earlier.
                        MobAgentUtils.addAgent(mContext, "xqd_ad_Verification", new Pair<>("type", isFinishScan ? "签到双倍奖励通过" : "签到双倍奖励没通过"));
                    }

                    @Override
                    public void onError(Object o) {
                        if (mListener != null)
                            mListener.onFinishAds(false);
                    }

                    @Override
                    public void onClose(Object o) {
                        MobAgentUtils.addAgent(mContext, "xqd_ad_close", new Pair<>("type", "签到双倍奖励"));
                        if (mListener != null)
                            mListener.onFinishAds(isFinishScan);

                    }

                    @Override
                    public void onAdShow(Object o) {
                        // Other channels get no show event, and nothing else happens on show.
                        if (ToolsUtils.isDouYinChannel()) {
                            MobAgentUtils.addAgent(mContext, "xqd_show_ad_mango", new Pair<>("type", "签到双倍奖励-激励广告"));
                        }

                    }
                }).loadVideoAd(mContext);
    }


    /**
     * Stores the listener and returns the singleton so that a load can be chained after it. Set it
     * before loading, since the callbacks read the field only when they fire.
     */
    public AdsScanHelper setListener(OnAdsScanImp listener) {
        this.mListener = listener;
        return instance;
    }

    public interface OnAdsScanListener {
        void onFinishAds(boolean isReward);
    }

    /**
     * Gives onFinishAds an empty body so subclasses override only what they need; setListener
     * accepts this type, not the bare interface.
     */
    public abstract static class OnAdsScanImp implements OnAdsScanListener {
        @Override
        public void onFinishAds(boolean isReward) {
        }
    }
}
