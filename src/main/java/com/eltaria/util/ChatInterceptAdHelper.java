/*
 * Runs a rewarded video ad that unblocks single chat, through one of two providers: the Pangle SDK
 * (loadAd, then showAd) or the in-app ad manager (loadMgaAd, whose callbacks cover showing, reward
 * and close). Both paths share this singleton's state. adFinish records whether a valid reward
 * arrived since the last load, and the callback set through setAdFinishedCallback receives that
 * flag when the ad closes. For Pangle, showAd only plays after onRewardVideoAdLoad has stored an
 * ad; otherwise it shows the busy notice. Each step also reports analytics events through
 * MobAgentUtils.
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
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.util.log.LogUtil;

public class ChatInterceptAdHelper {

    /**
     * Created eagerly when the class loads, so every caller shares one stored ad, one reward flag
     * and one callback.
     */
    private static ChatInterceptAdHelper instance = new ChatInterceptAdHelper();


    public static ChatInterceptAdHelper getInstance(){
        return instance;
    }

    private final String TAG= ChatInterceptAdHelper.class.getSimpleName();
    private TTAdNative mTTAdNative;
    /**
     * Holds the last Pangle ad that loaded successfully; showAd will not run while this is null.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    private AdSlot adSlot;

    public void loadAd(Context context) {
        // Returns without loading only when the context is an Activity that is finishing or
        // destroyed; a non-Activity context passes this check.
        if (context!=null && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity)context).isDestroyed())){
            return;
        }
        // Clears the reward flag so a reward from an earlier ad is not reported for this one.
        adFinish=false;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
         // The express view accepts the full screen width and a height of 0; the code id and the
         // current user's id go to the SDK with the request.
         adSlot = new AdSlot.Builder()
                .setCodeId("PANGLE_REWARD_CODE_ID")
                .setUserID(UserConfig.getInstance().getUid())
                .setExpressViewAcceptedSize(DensityUtil.getScreenWidth(context), Float.parseFloat("0"))
                .setOrientation(TTAdConstant.VERTICAL)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String s) {
                LogUtil.d("--------穿山甲广告Err  code="+code+"    错误： "+s);
                MobAgentUtils.addAgent(context,"xqd_ad_error",new Pair<String,String>("type","单聊阻断 errorCode"+code));
                // A load failure shows the same busy notice that showAd shows when no ad is ready.
                DialogUtil.showNotBindAccountError(context, "温馨提示" , "看广告的人太多了,\n请先尝试别的方式解锁聊天吧");

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtil.d("--------穿山甲广告 onRewardVideoAdLoad: "+ttRewardVideoAd);
                MobAgentUtils.addAgent(context,"xqd_ad_Loadsuccess",new Pair<String,String>("type","单聊阻断"));
                // Storing the ad here is what lets a later showAd call play it.
                mttRewardVideoAd=ttRewardVideoAd;

            }

            @Override
            public void onRewardVideoCached() {
                LogUtil.d("--------穿山甲广告 onRewardVideoCached");

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                LogUtil.d("--------穿山甲广告 onRewardVideoCached: "+ttRewardVideoAd);

            }
        });
    }

    public void loadMgaAd(Context mContext){
        if (mContext != null && mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        // Same reset as in loadAd, for the in-app manager path.
        adFinish=false;
        //开始加载激励广告
        MGAdsManager.with(mContext)
                .setAdsType(1)
                .setAdsCodeId("MG_REWARD_CODE_ID")
                .setPageFrom("c2c_chat_single_block")
                .setUserId(UserConfig.getInstance().getUid())
                .setAdsCallBack(new MGAdsCallBack() {

                    @Override
                    public void onAdShow(Object o) {
                        if(ToolsUtils.isDouYinChannel()){ //抖音才有埋点
                            MobAgentUtils.addAgent(mContext, "xqd_show_ad_mango", new Pair<String, String>("type","单聊阻断-激励广告"));
                        }
                    }
                    @Override
                    public void onReward(Object rewardVerify) {
                        // Precondition: the provider must pass a non-null Boolean here, or the
                        // unboxing cast throws.
                        boolean isRewardVerify = ((boolean) rewardVerify);
                        // A false verification does not reset adFinish, so on this path only a
                        // granted reward changes the flag.
                        if (isRewardVerify){
                            adFinish=true;
                        }
                        // adFinish is reset in loadMgaAd, so the event reflects only grants
                        // made since this load.
                        MobAgentUtils.addAgent(mContext,"xqd_ad_Verification",new Pair<String,String>("type", adFinish ?"看广告单聊阻断通过":"看广告单聊阻断没通过"));
                    }


                    @Override
                    public void onClose(Object o) {
                        MobAgentUtils.addAgent(mContext,"xqd_ad_close",new Pair<String,String>("type","单聊阻断"));
                        // Reports the flag on close; if no callback has been set, the result is
                        // dropped.
                        if (callback!=null){
                            callback.onChatFinishAds(adFinish);
                        }
                    }

                }).loadVideoAd(mContext);
    }

    /**
     * Shared by both ad paths and read when an ad closes. It is true once a valid reward has
     * arrived since the last loadAd or loadMgaAd.
     */
    private boolean adFinish;
    /**
     * Holds one listener at a time; setting a new one replaces the old one for both providers.
     */
    private OnChatAdsScanImp callback;
    public interface OnChatAdsScanListener {
        void onChatFinishAds(boolean isFinish);
    }
    /**
     * Adapter with an empty onChatFinishAds; setAdFinishedCallback accepts this type, not the bare
     * interface.
     */
    public static abstract class OnChatAdsScanImp implements OnChatAdsScanListener{
        @Override
        public void onChatFinishAds(boolean isFinish) {

        }
    }

    public ChatInterceptAdHelper setAdFinishedCallback(OnChatAdsScanImp listener){
        callback=listener;
        // Returns the singleton so calls can chain, for example
        // setAdFinishedCallback(listener).loadMgaAd(context).
        return instance;
    }

    /**
     * The context must be an Activity, because the final show call casts it to one.
     */
    public void showAd(Context context) {

        // Null when no load has succeeded yet, for example after loadAd's onError fired.
        if (mttRewardVideoAd == null) {
            DialogUtil.showNotBindAccountError(context, "温馨提示", "看广告的人太多了,\n请先尝试别的方式解锁聊天吧");
            return;
        }
        //设置广告互动监听回调
        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                // On close, reports adFinish, which onRewardArrived may have set during playback.
                MobAgentUtils.addAgent(context,"xqd_ad_close",new Pair<String,String>("type","单聊阻断"));
                if (callback!=null){
                    callback.onChatFinishAds(adFinish);
                }
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                MobAgentUtils.addAgent(context,"xqd_ad_Playcompleted",new Pair<String,String>("type","单聊阻断"));

            }

            //视频播放失败回调
            @Override
            public void onVideoError() {
                MobAgentUtils.addAgent(context,"xqd_ad_PlayError",new Pair<String,String>("type","单聊阻断"));

            }

            //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // Only logs here; on this path, adFinish is set solely by onRewardArrived.
                String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                        " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                Log.e(TAG, "Callback --> " + logString);
            }

            @Override
            public void onSkippedVideo() {
                MobAgentUtils.addAgent(context,"xqd_ad_skipped",new Pair<String,String>("type","单聊阻断"));
            }

            //视频广告到达奖励
            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // The analytics event is sent for both valid and invalid rewards, while the flag
                // changes only for valid ones.
                MobAgentUtils.addAgent(context,"xqd_ad_Verification",new Pair<String,String>("type",isRewardValid?"看广告单聊阻断通过":"看广告单聊阻断没通过"));
                if (isRewardValid){
                    adFinish=true;
                }
            }

            //视频广告展示回调
            @Override
            public void onAdShow() {

            }
        });
        //展示广告
        mttRewardVideoAd.showRewardVideoAd((Activity) context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");

    }
}
