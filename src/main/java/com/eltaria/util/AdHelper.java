/*
 * Loads a rewarded video through MGAdsManager and, when the ad closes, tells one registered
 * listener whether the reward was granted. A shared instance keeps the listener and the adFinish
 * flag between loadAd and the SDK callbacks, so setAdFinishedCallback has to be called before the
 * ad closes, and each loadAd clears the flag first. Every SDK event is also logged through
 * MobAgentUtils.
 */
package com.eltaria.util;

import android.content.Context;
import android.util.Pair;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;

public class AdHelper {
    private final String TAG = AdHelper.class.getSimpleName();
    private TTRewardVideoAd mttRewardVideoAd;
    private AdSlot adSlot;
    private static AdHelper instance = new AdHelper();
    private OnAdsScanImp callback;
    private boolean adFinish;
    private TTAdNative mTTAdNative;


    public AdHelper() {
    }


    public static AdHelper getInstance() {
        return instance;
    }


    /**
     * 激励视频 广告
     */
    public void loadAd(final Context context, String codeId) {

        // Cleared on each load so a reward from an earlier ad cannot carry over into this ad's
        // onClose result.
        adFinish = false;
        MGAdsManager.with(context)
                .setPreLoad(false)
                .setAdsType(1)
                .setAdsCodeId(codeId)
                .setPageFrom("ad_h5_game")
                .setAdsCallBack(new MGAdsCallBack() {
            @Override
            public void onReward(Object status) {
                // Set only on a verified reward; onClose reports it, so closing without a verified
                // reward passes false.
                adFinish = Boolean.TRUE.equals(status);

                MobAgentUtils.addAgent(context, "xqd_ad_Verification", new Pair<String, String>("type", (boolean) status?"看广告得饲料通过":"看广告得饲料没通过"));
            }


            @Override
            public void onClose(Object obj) {
                MobAgentUtils.addAgent(context, "xqd_ad_close", new Pair<String, String>("type", "看广告得饲料"));
                // Only onClose reaches the listener; with no listener set, the result is dropped.
                if (callback != null) {
                    callback.onFinishAds(adFinish);
                }
            }


            @Override
            public void onError(Object obj) {

                MobAgentUtils.addAgent(context, "xqd_ad_error", new Pair<String, String>("type", "看广告得饲料 error" + obj.toString()));
                // An error shows a dialog but does not call the listener, so a caller waiting on
                // onFinishAds hears nothing in that case.
                DialogUtil.showNotBindAccountError(context, "温馨提示", "暂时没有广告了，稍后再试吧");
            }


            @Override
            public void onAdShow(Object obj) {
                MobAgentUtils.addAgent(context, "xqd_page_withdraw_task_watchad");
            }

        }).loadVideoAd(context);

    }

    public interface OnAdsScanListener {
        void onFinishAds(boolean fish);
    }

    /**
     * Abstract adapter with an empty onFinishAds, so a subclass can be created without overriding
     * anything.
     */
    public abstract static class OnAdsScanImp implements OnAdsScanListener {

        @Override
        public void onFinishAds(boolean fish) {
        }
    }


    /**
     * Replaces any earlier listener on this object and returns the shared instance, which is the
     * same object when reached through getInstance.
     */
    public AdHelper setAdFinishedCallback(OnAdsScanImp callback) {
        this.callback = callback;
        return instance;
    }


}
