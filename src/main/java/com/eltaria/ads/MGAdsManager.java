/*
 * Loads and shows several kinds of ads (splash, rewarded video, native/draw feed and banner)
 * through the AnyThink SDK (com.anythink) and the TTAdSdk, and reports results to a MGAdsCallBack.
 * A caller gets a fresh instance from with(context), chains setters for the placement id,
 * callback, page tag, size, preload flag and user id, then calls one load method. The SDK
 * listeners then forward results to the callback, usually through both the plain overload and the
 * one that takes this manager. Native ads arrive through onAdLoad and are drawn only when the
 * caller hands them back to showAdsView or showFeedAdView; banner lists go to showBannerView and
 * preloaded videos to showRewardAd. The loaded SDK objects live in this instance's fields, so the
 * same instance must be kept for the show methods and for destroyAd, which detaches listeners and
 * drops those references.
 */
package com.eltaria.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.ATNativeView;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance serves one placement flow; only the constants are static, so two managers never
 * see each other's loaded ads, callbacks or flags.
 */
public class MGAdsManager {
    private final String TAG = MGAdsManager.class.getSimpleName();

    //广告源类型：字节
    public static final int ADS_BYTE = 0;
    // 广告源类型：MG(自建)
    public static final int ADS_MG = 1;

    //MG广告位置：新闻流广告
    public static final String PAGE_NEW_HOME_FEED_FULLSCREEN_AD = "new_home_feed_ads";
    //MG广告位置：首页列表流广告
    public static final String PAGE_HOME_FEED_ADS = "home_feed_ads";
    //MG广告位置：首页关注流广告
    public static final String PAGE_HOME_FRIENDS_ADS = "home_friends_ads";
    //MG广告位置：动态流广告
    public static final String PAGE_DYNAMIC_FEED_ADS = "dynamic_feed_ads";
    //群聊页面群组
    public static final String PAGE_CHAT_GROUP_ADS = "chat_group_ads";
    //发现页推荐页面
    public static final String PAGE_HOME_DISCOVERY_RECOMMEND_FEED_ADS = "home_discovery_recommend_feed_ads";
    //评论群组Feed页面
    public static final String PAGE_GROUP_HOT_FEED_ADS = "group_hot_feed_ads";
    //私聊广告
    public static final String PAGE_C2C_LIMIT = "c2c_limit";
    //动态Q&A流广告
    public static final String PAGE_DYNAMIC_QA_ADS = "dynamic_qa_ads";
    //小游戏斗地主广告
    public static final String PAGE_GAME_DDZ_ADS = "game_ddz_asd";
    //双重保障住过来
    public static final String PAGE_DOUBLE_CHECK_IN = "double_check_in";
    //萌宠
    public static final String PAGE_PETAL_PAL = "petal_pal";
    //任务页视频广告
    public static final String PAGE_TASK_VIDEO_ADS = "task_video_ads";
    //单聊单块
    public static final String PAGE_C2C_CHAT_SINGLE_BLOCK = "c2c_chat_single_block";
    //群聊免费礼物广告
    public static final String PAGE_GROUP_FREE_GIFT = "group_free_gift";
    //添加群成员通知广告
    public static final String PAGE_GROUP_WORLD_TASK = "group_world_task";
    //新闻流信息流广告
    public static final String PAGE_HOME_FEED_FULLSCREEN_AD = "home_feed_fullscreen_ad";
    //冲水赚现金页面
    public static final String PAGE_TASK_CASH_REWARD = "task_cash_reward";
    //h5趣味问答赠送宠物广告
    public static final String PAGE_H5_FUN_QUIZ = "h5_fun_quiz";

    //任务页充水页
    public static final String PAGE_TASK_RECHARGE_WATER = "task_recharge_water";

    /**
     * Context captured at construction and used for SDK constructors, screen metrics and
     * analytics; showSplashAd casts it to Activity, so splash use requires an Activity here.
     */
    private Context context;
    /**
     * May be null: every use below is guarded, and most events call two onClose/onAdLoad overloads
     * back to back, one of them with this manager as the first argument.
     */
    private MGAdsCallBack callback;            //广告结果回调
    /**
     * Placement id passed to ATNative, ATRewardVideoAd and the banner AdSlot when a load method
     * runs, so setAdsCodeId has to be called before loading; the splash ad uses its own fixed id
     * instead.
     */
    private String adsCodeId;
    /**
     * Never read by this class itself; a callback that receives the manager can recover it through
     * getExternalObject.
     */
    private Object externalObject;             //外部设置数据
    //解决发放奖励时机问题，如果isReward == true，则关闭窗口时发送奖励校验
    private boolean isRewardArrived;
    /**
     * Page tag taken from the PAGE_* strings; it is only compared against PAGE_C2C_LIMIT and
     * PAGE_DYNAMIC_FEED_ADS to choose analytics events, and since equals is called on the
     * constant, a null tag just skips them.
     */
    private String pageFrom;
    //广告源类型
    private int adsType;
    //屏幕高度
    private float screenHeightDp;
    //splash广告容器宽度
    private int splashWidthPx;
    //splash广告容器高度
    private int screenHeightPx;
    private float splashWidthDp;
    /**
     * 头条ads
     */
    private TTAdNative adNativeLoader;
    /**
     * Requested native ad size in whatever unit the caller passes to setExpressViewAcceptedSize,
     * defaulting to the screen width and a 16:9 height. It is sent as key_width/key_height by
     * loadNativeExpressAd, truncated to int for the banner AdSlot, and used as the fallback layout
     * size in showFeedAdView.
     */
    private float expressWidth;
    private float expressHeight;
    /**
     * When true, loadVideoAd only fetches: no progress dialog is shown and the loaded callback
     * does not play the ad, so the caller must call showRewardAd on this same instance later.
     */
    private boolean preLoad = false;
    /**
     * Replaced on every loadVideoAd call and read by showRewardAd; it is null before the first
     * load and after destroyAd.
     */
    private ATRewardVideoAd mRewardVideoAd;
    /**
     * Fetch timeout handed to the ATSplashAd constructor, in milliseconds; when it elapses the
     * splash listener receives onAdLoadTimeout and the callback gets onError.
     */
    private static final int AD_TIME_OUT = 3500;
    
    /**
     * TakuAD相关变量
     */
    private ATSplashAd mSplashAd; // 开屏广告实例
    /**
     * Shared by two load paths: loadDrawAd always replaces it with a new instance and its own
     * listener, while loadNativeExpressAd only creates one when the field is null, so after a
     * loadDrawAd a later loadNativeExpressAd reuses the draw listener.
     */
    private ATNative mATNative; // Native广告实例
    /**
     * Set only by nativeNetworkListener, that is only on the loadNativeExpressAd path; destroyAd
     * destroys it. NativeAds returned through loadDrawAd are never stored here.
     */
    private NativeAd mCurrentNativeAd; // 当前展示的Native广告
    
    /**
     * 用户ID参数，用于传递到广告SDK
     */
    private String userId = "";

    /**
     * Private so instances come only from with(). Screen metrics are read once here, so values
     * used by later loads reflect the screen at construction time.
     */
    private MGAdsManager(Context context) {
        this.context = context;
        //屏幕尺寸【像素】
        splashWidthPx = DisplayUtil.getWindowWidth(context);
        screenHeightPx = DisplayUtil.getScreenHeight(context);
        //屏幕尺寸【dp】
        splashWidthDp = DisplayUtil.getScreenWidthDp(context);
        screenHeightDp = DisplayUtil.px2dip(context, screenHeightPx);
        
        // 初始化默认尺寸
        expressWidth = DensityUtil.getScreenWidth(context);//建议传入屏幕宽度，高度根据比例计算的到
        // The default height keeps a 16:9 ratio; for a width of 1080 it gives 9 * 1080 / 16 =
        // 607.5, which callers using ints later truncate to 607.
        expressHeight = 9 * expressWidth / 16;
        
        LogUtil.d(TAG + " 初始化广告尺寸 - 宽度: " + expressWidth + ", 高度: " + expressHeight + ", 比例: 16:9");
    }
    
    /**
     * 通过没有源生控件默认样式的Draw广告素材绑定自定义的渲染布局
     */
    private void bindDrawAdMaterial(final NativeAd nativeAd, FrameLayout container, ATNativePrepareInfo prepareInfo) {
        // Fills container with the material's own media view when it provides one, otherwise with
        // an ATNativeImageView built from the main image URL; whichever view is used becomes the
        // only entry in the click list. Any exception is logged and swallowed, which can leave
        // prepareInfo only partly set.
        try {
            // 获取第三方广告素材
            IATThirdPartyMaterial thirdPartyMaterial = nativeAd.getAdMaterial();
            // Without third-party material the method returns before setClickViewList, so
            // prepareInfo keeps no click views and no main image view.
            if (thirdPartyMaterial == null) {
                return;
            }
            List<View> clickViews = new ArrayList<>();
            
            // 优先获取视频控件
            View adMediaView = thirdPartyMaterial.getAdMediaView(container);
            if (adMediaView != null) {
                // 从父容器中移除，因后续有添加布局逻辑
                if (adMediaView.getParent() != null) {
                    ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                adMediaView.setLayoutParams(layoutParams);
                // Clearing first means repeated binds into the same container replace the media
                // view instead of stacking several.
                container.removeAllViews();
                container.addView(adMediaView, layoutParams);
                clickViews.add(adMediaView);
            } else { // 无广告视频控件，自行构建创意控件
                // Only a non-empty main image URL yields a view; material with neither a media
                // view nor an image URL leaves the container empty and the click list empty.
                if (!TextUtils.isEmpty(thirdPartyMaterial.getMainImageUrl())) {
                    ATNativeImageView mediaView = new ATNativeImageView(context);
                    mediaView.setImage(thirdPartyMaterial.getMainImageUrl());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    mediaView.setLayoutParams(layoutParams);
                    container.removeAllViews();
                    container.addView(mediaView, layoutParams);
                    
                    // mainImageView为必填控件
                    prepareInfo.setMainImageView(mediaView);
                    clickViews.add(mediaView);
                }
            }
            // 配置可点击的控件List
            prepareInfo.setClickViewList(clickViews);
            
        } catch (Exception e) {
            LogUtil.d(TAG + " bindDrawAdMaterial - 绑定素材异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds the banner slot from adsCodeId and the express size truncated to int; for example
     * 1080 by 607.5 is requested as 1080 by 607.
     */
    private AdSlot buildBannerAdslot(String codeId) {
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize((int) expressWidth, (int) expressHeight)
                .build();
    }
    
    /**
     * Does nothing when the context is an Activity that is finishing or destroyed; otherwise
     * closes whichever ProgressDialog is showing, since that class is used only through static
     * calls, and prints any exception instead of throwing it.
     */
    private void dismissProDialog(Context context){
        if(context instanceof Activity){
            Activity activity = (Activity)context;
            if(activity.isFinishing()||activity.isDestroyed()){
                return;
            }
        }
        try {
            if(ProgressDialog.isShowing()){
                ProgressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * 移除广告视图
     */
    private void removeAdView(ViewGroup adShowFl) {
        // Called from the dislike listeners of both native render paths. Both onClose overloads
        // fire with the reason user_close before the container is emptied, so a callback that
        // inspects the container still finds the ad view in it.
        LogUtil.d(TAG + " --------移除信息流广告视图");
        if (callback != null) {
            callback.onClose("user_close");
        }
        if (callback != null) {
            callback.onClose(this, "user_close");
        }
        // Close analytics are recorded only for the dynamic feed page.
        if (PAGE_DYNAMIC_FEED_ADS.equals(pageFrom)) {
            MobAgentUtils.addAgent(context, "xqd_community_advert_close");
        }
        // A null container still lets the callbacks and analytics run; only the view removal is
        // skipped.
        if (adShowFl != null) {
            adShowFl.removeAllViews();
        }
    }

    /**
     * 渲染Draw广告视图
     */
    private void renderFeedAdView(ViewGroup adShowFl, NativeAd nativeAd, ATNativeEventListener renderListener) {
        // Wraps the ad in a fresh ATNativeView, installs event and dislike listeners, renders it
        // and swaps it into adShowFl. Express ads render themselves with a wrapped height; other
        // ads get a full-size media container bound by bindDrawAdMaterial and are then prepared
        // with the resulting prepareInfo. Exceptions are logged and swallowed; a failure before
        // addView leaves adShowFl showing what it had before.
        try {
            ATNativeView nativeView = new ATNativeView(context);
            // 设置布局参数
            if (nativeAd.isNativeExpress()) {
                nativeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                nativeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            
            // 设置广告事件监听器
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                // Each event is forwarded only when renderListener is non-null, so showFeedAdView
                // accepts a null listener and the ad then renders with no click or impression
                // reporting to the caller.
                @Override
                public void onAdClicked(ATNativeAdView adView, ATAdInfo entity) {
                    if (renderListener != null) {
                        renderListener.onAdClicked(adView, entity);
                    }
                }
                
                @Override
                public void onAdImpressed(ATNativeAdView adView, ATAdInfo entity) {
                    if (renderListener != null) {
                        renderListener.onAdImpressed(adView, entity);
                    }
                }
                
                @Override
                public void onAdVideoEnd(ATNativeAdView adView) {
                    if (renderListener != null) {
                        renderListener.onAdVideoEnd(adView);
                    }
                }
                
                @Override
                public void onAdVideoProgress(ATNativeAdView adView, int progress) {
                    if (renderListener != null) {
                        renderListener.onAdVideoProgress(adView, progress);
                    }
                }
                
                @Override
                public void onAdVideoStart(ATNativeAdView adView) {
                    if (renderListener != null) {
                        renderListener.onAdVideoStart(adView);
                    }
                }
            });
            
            // A close click notifies both onClose overloads through removeAdView, after which the
            // ad is destroyed and cannot be shown again.
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView adView, ATAdInfo entity) {
                    removeAdView(adShowFl);
                    nativeAd.destory();
                }
            });
            
            nativeView.removeAllViews();
            
            // 检查是否为Native Express广告
            if (nativeAd.isNativeExpress()) {
                // Native Express广告，寬由广告决定，高通过自身布局包装(WRAP_CONTENT)来实现
                nativeView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // 动态流无 prepareInfo 信息，因此传 null
                nativeAd.renderAdContainer(nativeView, null);
            } else {
                // 非Express广告，高度填充父容器
                nativeView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                
                // 创建prepareInfo并绑定素材
                ATNativePrepareInfo prepareInfo = new ATNativePrepareInfo();
                
                // 准备媒体容器并绑定素材
                FrameLayout mediaContainer = new FrameLayout(context);
                FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mediaContainer.setLayoutParams(mediaLayoutParams);
                // Binding runs before renderAdContainer so the media container already holds the
                // video or image view, and prepareInfo already holds the click list, when the SDK
                // receives them.
                bindDrawAdMaterial(nativeAd, mediaContainer, prepareInfo);
                
                // 传入mediaContainer，由广告层渲染视频或图片控件
                nativeAd.renderAdContainer(nativeView, mediaContainer);
                // prepare comes after renderAdContainer and uses the prepareInfo filled by
                // bindDrawAdMaterial; if binding found no material, it receives an empty
                // prepareInfo.
                nativeAd.prepare(nativeView, prepareInfo);
            }
            
            // 将广告素材容器添加到父容器
            adShowFl.removeAllViews();
            // adShowFl was cleared just before, so it only ever holds the latest rendered ad view.
            adShowFl.addView(nativeView);
            
        } catch (Exception e) {
            LogUtil.d(TAG + " renderFeedAdView - Draw广告渲染异常: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 渲染原生广告视图
     */
    private void renderNativeAdView(NativeAd nativeAd, ATNativeView nativeView, ViewGroup adShowFl) {
        // Used by showAdsView, which has already put nativeView into adShowFl. The listeners here
        // only log, so the caller's callback receives no click or impression events from this
        // path, only the close that removeAdView sends; unlike renderFeedAdView, a close here does
        // not destroy the ad.
        try {
            LogUtil.d(TAG + " renderNativeAdView - 开始渲染广告");
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    LogUtil.d(TAG + " --------TakuAD信息流广告点击: " + entity.toString());
                }
                
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    LogUtil.d(TAG + " --------TakuAD信息流广告曝光: " + entity.toString());
                }
                
                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    LogUtil.d(TAG + " --------TakuAD信息流广告视频结束");
                }
                
                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    LogUtil.d(TAG + " --------TakuAD信息流广告视频进度: " + progress);
                }
                
                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    LogUtil.d(TAG + " --------TakuAD信息流广告视频开始");
                }
            });

            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    LogUtil.d(TAG + " --------TakuAD信息流广告关闭按钮点击");
                    removeAdView(adShowFl);
                }
            });

            LogUtil.d(TAG + " --------TakuAD信息流广告开始渲染");
            nativeView.removeAllViews();
            
            // The inner try logs rendering failures separately from listener setup failures; in
            // both cases the exception is swallowed and the empty nativeView stays in the
            // container.
            try {
                // 直接渲染自渲染广告，不传prepareInfo
                nativeAd.renderAdContainer(nativeView, null);
                // Both calls receive null, so no self-rendered content view, main image view or
                // click list is supplied on this path.
                nativeAd.prepare(nativeView, null);

                // Called directly after prepare because the view is already attached and visible
                // at this point.
                nativeAd.onResume();
                
            } catch (Exception e) {
                LogUtil.d(TAG + " renderNativeAdView - 渲染方法异常: " + e.getMessage());
                e.printStackTrace();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG + " --------TakuAD信息流广告渲染异常: " + e.getMessage());
        }
    }


    /**
     * 展示开屏广告
     */
    private void showSplashAd(ViewGroup splashContainerFl) {
        // Showing needs both a created splash ad and a container; the manager's own context is
        // cast to Activity for show, so loadSplashAds must be used with a manager built from an
        // Activity.
        if (mSplashAd != null && splashContainerFl != null) {
            LogUtil.d(TAG + " showSplashAd - 开始展示开屏广告");
            mSplashAd.show((Activity) context, splashContainerFl);
        } else {
            LogUtil.d(TAG + " showSplashAd - 广告实例或容器为空，无法展示");
        }
    }


    /**
     * Each call returns a new manager with its own fields, so the caller must keep the returned
     * instance to call showRewardAd, the show methods or destroyAd later.
     */
    public static MGAdsManager with(Context context) {
        return new MGAdsManager(context);
    }

    /**
     * Detaches every listener from the splash and rewarded ads so later SDK events no longer reach
     * this manager or its callback, destroys the stored native ad and drops all four SDK
     * references. A second call finds the fields null and only logs. A NativeAd delivered through
     * loadDrawAd is not stored in a field, so this does not destroy it.
     */
    public void destroyAd() {
        LogUtil.d(TAG + " destroyAd");
        
        // 销毁开屏广告
        if (mSplashAd != null) {
            mSplashAd.setAdListener(null);
            mSplashAd.setAdDownloadListener(null);
            mSplashAd.setAdSourceStatusListener(null);
            mSplashAd = null;
        }
        
        // 销毁激励视频广告
        if (mRewardVideoAd != null) {
            mRewardVideoAd.setAdSourceStatusListener(null);
            mRewardVideoAd.setAdDownloadListener(null);
            mRewardVideoAd.setAdListener(null);
            mRewardVideoAd.setAdMultipleLoadedListener(null);
            mRewardVideoAd = null;
        }
        
        // 销毁信息流广告相关资源
        if (mCurrentNativeAd != null) {
            mCurrentNativeAd.destory();
            mCurrentNativeAd = null;
        }
        
        // 清空Native广告实例
        if (mATNative != null) {
            // The ATNative loader is only dereferenced; no destroy call is made on it.
            mATNative = null;
        }
    }

    public Object getExternalObject() {
        return externalObject;
    }


    /**
     * 加载Draw广告
     */
    public void loadDrawAd(Context context, @Nullable ViewGroup adShowFl) {
        // Requests one native ad sized to the full window width and screen height in pixels, with
        // the uid from UserConfig. adShowFl only receives default layout params and nothing is
        // rendered into it here; the loaded NativeAd goes to both onAdLoad overloads and the
        // caller shows it with showFeedAdView. A load that yields no ad is only logged, so in that
        // case the callback hears nothing.
        LogUtil.d(TAG + " loadDrawAd - 开始加载Draw广告（使用TakuAD ATNative）");
        
        // 设置布局参数
        if (adShowFl != null && adShowFl.getLayoutParams() == null) {
            adShowFl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        
        // 以窗口宽度和屏幕高度作为广告尺寸
        int width = DisplayUtil.getWindowWidth(context);
        int height = DisplayUtil.getScreenHeight(context);
        LogUtil.d(TAG + " loadDrawAd - 广告视图尺寸: " + width + "x" + height);
        
        // 使用ATNative加载Native广告
        mATNative = new ATNative(context, adsCodeId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogUtil.d(TAG + " onNativeAdLoadFail - Draw广告加载失败: " + adError.getFullErrorInfo());
                if (callback != null) {
                    callback.onError(adError.getFullErrorInfo());
                }
            }
            
            @Override
            public void onNativeAdLoaded() {
                LogUtil.d(TAG + " onNativeAdLoaded - Draw广告加载成功");
                // 获取加载的广告对象
                NativeAd nativeAd = mATNative.getNativeAd();
                if (nativeAd != null) {
                    LogUtil.d(TAG + " onNativeAdLoaded - 成功获取NativeAd实例");
                    // 通知外部回调
                    if (callback != null) {
                        callback.onAdLoad(nativeAd);
                    }
                    if (callback != null) {
                        callback.onAdLoad(MGAdsManager.this, nativeAd);
                    }
                } else {
                    LogUtil.d(TAG + " onNativeAdLoaded - NativeAd实例为空");
                }
            }
        });
        
        // 设置关键参数
        Map<String, Object> requestInfo = new HashMap<>();
        // Sizes here are int pixels from the screen metrics, unlike loadNativeExpressAd, which
        // sends the float express size.
        requestInfo.put("key_width", width); //设置广告宽
        requestInfo.put("key_height", height); //设置广告高
        // user_id is added only when UserConfig has a non-empty uid; the userId field set through
        // setUserId is not used on this path.
        if (!TextUtils.isEmpty(UserConfig.getInstance().getUid())) {
            requestInfo.put("user_id", UserConfig.getInstance().getUid()); //设置自己的用户ID
        }
        mATNative.setLocalExtra(requestInfo);
        
        // 请求广告
        mATNative.makeAdRequest();
    }

    /**
     * 加载信息流广告
     */
    public void loadNativeExpressAd(Context context, @Nullable ViewGroup adShowFl) {
        // Unlike loadDrawAd, results arrive through the shared nativeNetworkListener, which also
        // stores the ad in mCurrentNativeAd. The user_id sent comes from setUserId rather than
        // UserConfig, and the size comes from the express size fields.
        LogUtil.d(TAG + " loadNativeExpressAd, container=" + (adShowFl != null ? "not null" : "null"));
        
        // 设置布局参数
        if (adShowFl != null && adShowFl.getLayoutParams() == null) {
            adShowFl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        
        // 创建Native广告位
        if (mATNative == null) {
            // Created at most once per manager; later calls reuse the same loader and only refresh
            // its local extras before making a new request.
            mATNative = new ATNative(context, adsCodeId, nativeNetworkListener);
        }
        
        // 设置广告尺寸参数
        Map<String, Object> localParams = new HashMap<>();
        // Non-positive sizes are left out of the request; for example
        // setExpressViewAcceptedSize(360, 0) sends only key_width.
        if (expressWidth > 0) {
            localParams.put("key_width", expressWidth);
        }
        if (expressHeight > 0) {
            localParams.put("key_height", expressHeight);
        }
        // With the default empty userId no user_id is sent.
        if (!TextUtils.isEmpty(userId)) {
            localParams.put("user_id", userId);
        }
        mATNative.setLocalExtra(localParams);
        
        // 请求广告
        mATNative.makeAdRequest();
        LogUtil.d(TAG + " --------TakuAD信息流广告开始加载, adsCodeId=" + adsCodeId);
    }

    /**
     * Loads a banner through TTAdSdk using the AdSlot from buildBannerAdslot and puts the first
     * returned view into container at once, then passes the whole list to both onAdLoad overloads.
     * Errors are only logged and an empty or null list is ignored, so the callback hears nothing
     * in those cases. No interaction or dislike listener is set here; showBannerView does that.
     */
    public void loadBannerAd(Context context, ViewGroup container) {
        LogUtil.d(TAG + " loadBannerAd");
                        TTAdSdk.getAdManager()
                .createAdNative(context)
                .loadBannerExpressAd(buildBannerAdslot(adsCodeId), new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtil.d(TAG + " loadBannerAd onError errorCode =" + code + "errorMsg = " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads != null && ads.size() > 0) {
                            LogUtil.d(TAG + " onNativeExpressAdLoad 穿山甲广告加载成功 adSize=" + ads.size());
                            // Only the first ad is displayed, even when several arrive; the rest
                            // reach the caller only through the list passed to the callback.
                            View bannerView = ads.get(0).getExpressAdView();
                            if (bannerView != null) {
                                container.removeAllViews();
                                container.addView(bannerView);
                            }
                            if (callback != null) {
                                callback.onAdLoad(ads);
                            }
                            if (callback != null) {
                                callback.onAdLoad(MGAdsManager.this, ads);
                            }
                        }
                    }

                });
    }

    /**
     * Creates a new ATSplashAd on every call and shows it immediately when the SDK already reports
     * a ready ad; otherwise it requests one and shows it from onAdLoaded. No fill, timeout and
     * not-ready outcomes all reach the callback as onError with a message, while a dismissal
     * reaches onClose with the splash ad object.
     */
    public void loadSplashAds(final ViewGroup splashContainerFl) {
        LogUtil.d(TAG + " loadSplashAds - 开始加载开屏广告（使用TakuAD ATSplashAd）");
        
        // 创建ATSplashAd实例
        mSplashAd = new ATSplashAd(context, "YOUR_SPLASH_PLACEMENT_ID", new ATSplashExListener() {
            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " onAdClick - 开屏广告被点击");
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                LogUtil.d(TAG + " onAdDismiss - 开屏广告关闭，关闭类型: " + atSplashAdExtraInfo.getDismissType());
                // This passes the splash ad itself to onClose, an overload different from the ones
                // the banner, feed and video close paths use.
                if (callback != null) {
                    callback.onClose(mSplashAd);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                LogUtil.d(TAG + " onAdLoadTimeout - 开屏广告加载超时");
                if (callback != null) {
                    callback.onError("开屏广告加载超时");
                }
            }

            @Override
            public void onAdLoaded(boolean isTimeout) {
                LogUtil.d(TAG + " onAdLoaded - 开屏广告加载完成，是否超时: " + isTimeout);
                // This callback can arrive after the load timeout, as the flag shows. The caller
                // already got onError then, so nothing is shown. Showing only
                // happens when the SDK reports the ad as ready. Otherwise the caller gets onError
                // instead of a blank splash.
                if (isTimeout) {
                    return;
                }
                // When the SDK reports the ad as not ready, the callback gets onError instead of
                // being left with a blank splash screen.
                if (!mSplashAd.isAdReady()) {
                    LogUtil.d(TAG + " onAdLoaded - 开屏广告未准备好");
                    if (callback != null) {
                        callback.onError("开屏广告未准备好");
                    }
                    return;
                }
                
                // 埋点
                MobAgentUtils.addAgent(context, "xqd_start_ad");
                
                // 直接展示广告
                showSplashAd(splashContainerFl);
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " onAdShow - 开屏广告展示成功");
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
                LogUtil.d(TAG + " onDeeplinkCallback - 深度链接回调，成功: " + isSuccess);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo networkConfirmInfo) {
                LogUtil.d(TAG + " onDownloadConfirm - 下载确认回调");
            }

            @Override
            public void onNoAdError(AdError adError) {
                LogUtil.d(TAG + " onNoAdError - 开屏广告无填充: " + adError.getFullErrorInfo());
                if (callback != null) {
                    callback.onError(adError.getFullErrorInfo());
                }
            }
        }, AD_TIME_OUT);
        
        // 设置广告收入监听器
        mSplashAd.setAdRevenueListener(new ATAdRevenueListener() {
            // Revenue is only logged here; it is not forwarded to the callback.
            @Override
            public void onAdRevenuePaid(ATAdInfo entity) {
                LogUtil.d(TAG + " onAdRevenuePaid - 开屏广告收入: " + entity.toString());
            }
        });
        
        // 检查广告是否准备好，如果已准备好直接展示
        if (mSplashAd.isAdReady()) {
            // When the SDK already holds a ready ad for this placement it is shown without a
            // request, so in that case onAdLoaded does not trigger the showing.
            LogUtil.d(TAG + " loadSplashAds - 开屏广告已准备好，直接展示");
            showSplashAd(splashContainerFl);
        } else {
            // 加载广告
            LogUtil.d(TAG + " loadSplashAds - 开始请求开屏广告");
            mSplashAd.loadAd();
        }
    }

    /**
     * 加载视频广告
     */
    public void loadVideoAd(final Context context) {
        // Fetches a rewarded video and, unless preLoad is set, shows a loading dialog and plays
        // the video as soon as it loads. isRewardArrived is reset for each load and set in
        // onReward, so the close callback reports whether this playback earned the reward. Returns
        // without doing anything when the context is an Activity that is finishing or destroyed.
        LogUtil.d(TAG + " loadVideoAd");
        if(context instanceof Activity){
            Activity activity = (Activity)context;
            if(activity.isFinishing()||activity.isDestroyed()){
                return;
            }
        }
        // Reset before each load so a reward from an earlier playback cannot make this playback's
        // close report true.
        isRewardArrived = false;
        if(!preLoad){
            ProgressDialog.show(context, false, "加载中...");
        }
        /**
         * 创建RewardedVideoAd
         */
        mRewardVideoAd = new ATRewardVideoAd(context, adsCodeId);
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {


            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtil.d(TAG + " --------TakuAD广告加载成功");
                if(PAGE_C2C_LIMIT.equals(pageFrom)){
                    MobAgentUtils.addAgent(context, "xqd_ad_Loadsuccess",new Pair<>("type", "单聊阻断"));
                }
                // The dialog is dismissed on load success and on failure alike, so it does not
                // stay open after the request ends.
                dismissProDialog(context);
                // With preLoad the ad simply stays in mRewardVideoAd until the caller calls
                // showRewardAd.
                if (!preLoad) {
                    showRewardAd(context);
                }
            }
            
            /**
             * RewardedVideoAd-当加载失败时，会返回该回调
             * 因为错误类型与错误信息反馈需要检测
             *
             * @param adError 加载失败的具体回调
             */
            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                LogUtil.d(TAG + "  --------TakuAD广告Err  错误： " + adError.getFullErrorInfo());
                dismissProDialog(context);
                // The notice dialog appears on failure even in preload mode, and before the
                // callback receives onError.
                DialogUtil.showNotBindAccountError(context, "温馨提示", "暂时没有广告了，稍后再试吧");
                if (callback != null) {
                    callback.onError(adError.getFullErrorInfo());
                }
                
            }
            
            
            /**
             * RewardedVideoAd-开始播放
             *
             */
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " --------TakuAD广告开始播放");
                if(mRewardVideoAd!=null){
                    GMBiddingUtil.gmNotifyLoss(mRewardVideoAd);
                }
                if (callback != null) {
                    callback.onAdShow(atAdInfo);
                }
            }

            /**
             * RewardedVideoAd-播放结束
             *
             */
            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " --------TakuAD广告播放结束");
                if(PAGE_C2C_LIMIT.equals(pageFrom)){
                    MobAgentUtils.addAgent(context, "xqd_ad_Playcompleted",new Pair<>("type", "单聊阻断"));
                }
            }
            
            /**
             * RewardedVideoAd-当播放过程中出现错误时，触发该回调
             *
             * @param adError 播放过程出错的回调错误信息
             */
            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " --------TakuAD广告播放失败: " + adError.getFullErrorInfo());
                if(PAGE_C2C_LIMIT.equals(pageFrom)){
                    MobAgentUtils.addAgent(context, "xqd_ad_PlayError",new Pair<>("type", "单聊阻断"));
                }
            }
            
            /**
             * RewardedVideoAd-广告被点击
             *
             */
            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " --------TakuAD广告被点击");
            }
            
            /**
             * RewardedVideoAd-关闭广告
             *
             */
            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " --------TakuAD广告关闭");
                if(PAGE_C2C_LIMIT.equals(pageFrom)){
                    MobAgentUtils.addAgent(context, "xqd_ad_close",new Pair<>("type", "单聊阻断"));
                }
                if (callback != null) {
                    // Close reports isRewardArrived, which is true only if onReward fired during
                    // this load; a user who quits early gets onClose(false) through both
                    // overloads.
                    callback.onClose(isRewardArrived);
                }
                if (callback != null) {
                    callback.onClose(MGAdsManager.this, isRewardArrived);
                }
            }
            
            /**
             * RewardedVideoAd-当奖励发放成功时，触发该回调
             *
             */
            @Override
            public void onReward(ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " --------TakuAD奖励发放");
                if(PAGE_C2C_LIMIT.equals(pageFrom)){
                    MobAgentUtils.addAgent(context, "xqd_ad_Verification",new Pair<>("type", "看广告单聊阻断通过"));
                }
                // Set before calling the callback so the later onRewardedVideoAdClosed also passes
                // true.
                isRewardArrived = true;
                
                if (callback != null) {
                    callback.onReward(isRewardArrived);
                }
                
            }
            
            /**
             * RewardedVideoAd-当奖励发放失败时，触发该回调
             *
             */
            @Override
            public void onRewardFailed(ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " --------TakuAD奖励发放失败: " + atAdInfo.toString());
            }
            
            @Override
            public void onAgainReward(ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " --------TakuAD再次奖励发放");
            }
            
            /**
             * 当重新播放激励发放失败时触发
             *
             * @param atAdInfo
             */
            @Override
            public void onAgainRewardFailed(ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " --------TakuAD再次奖励发放失败");
            }
            
            /**
             * RewardedVideoAd-广告触发deeplink时，会返回该回调
             *
             */
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
                LogUtil.d(TAG + " --------TakuAD深度链接回调: 成功=" + isSuccess);
            }
            
            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo networkConfirmInfo) {
                LogUtil.d(TAG + " --------TakuAD下载确认回调");
            }
            
            /**
             * RewardedVideoAd-当重新播放激励广告被点击时，触发该回调
             *
             */
            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " --------TakuAD再次播放被点击");
            }
            
            /**
             * RewardedVideoAd-重新播放广告开始播放时，触发该回调
             *
             */
            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " --------TakuAD再次播放开始");
            }
            
            /**
             * RewardedVideoAd-再次播放结束时，触发该回调
             *
             */
            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " --------TakuAD再次播放结束");
            }
            
            /**
             * RewardedVideoAd-当重新播放激励广告失败时,触发该回调
             *
             */
            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                LogUtil.d(TAG + " --------TakuAD再次播放失败: " + adError.getFullErrorInfo());
            }
        });
        Map<String, Object> localMap = new HashMap<>();
        // user_id is sent only when UserConfig holds a non-empty uid.
        if (!TextUtils.isEmpty(UserConfig.getInstance().getUid())) {
            localMap.put("user_id", UserConfig.getInstance().getUid());//设置自己的用户ID
        }
        mRewardVideoAd.setLocalExtra(localMap);
        /**
         * 加载广告
         */
        mRewardVideoAd.load();
    }

    /**
     * 创建Native广告加载监听器
     */
    ATNativeNetworkListener nativeNetworkListener = new ATNativeNetworkListener() {
        // A field-initialized listener used only by loadNativeExpressAd. It reads pageFrom and
        // callback when the SDK calls back, not when the request is made, so setters called after
        // the load still take effect.
        @Override
        public void onNativeAdLoadFail(AdError adError) {
            LogUtil.d(TAG + " --------TakuAD信息流广告加载失败: " + adError.getFullErrorInfo());
            
            // 埋点，记录错误代码
            if (PAGE_DYNAMIC_FEED_ADS.equals(pageFrom)) {
                // Only the dynamic feed page records the SDK error code, as the aderrorcode
                // parameter of the analytics event.
                MobAgentUtils.addAgent(context, "xqd_community_advert_noad", new Pair<>("aderrorcode", String.valueOf(adError.getCode())));
            }
            
            if (callback != null) {
                callback.onError(adError.getFullErrorInfo());
            }
        }

        @Override
        public void onNativeAdLoaded() {
            LogUtil.d(TAG + " --------TakuAD信息流广告加载成功");
            
            // Whether the loader or its ad turns out null, the callback still receives onAdLoad
            // through both overloads, in that case with null, so callers must expect a null ad;
            // showAdsView returns early on null.
            if (mATNative != null) {
                // 获取Native广告对象
                mCurrentNativeAd = mATNative.getNativeAd();
                if (mCurrentNativeAd != null) {
                    LogUtil.d(TAG + " --------获取到NativeAd对象: " + mCurrentNativeAd.getAdInfo().toString());
                    
                    // 调用外部的onAdLoad回调
                    if (callback != null) {
                        callback.onAdLoad(mCurrentNativeAd);
                    }
                    
                    if (callback != null) {
                        callback.onAdLoad(MGAdsManager.this, mCurrentNativeAd);
                    }
                } else {
                    if (callback != null) {
                        callback.onAdLoad(null);
                    }
                    if (callback != null) {
                        callback.onAdLoad(MGAdsManager.this, null);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onAdLoad(null);
                }
                if (callback != null) {
                    callback.onAdLoad(MGAdsManager.this, null);
                }
            }
        }
    };

    public MGAdsManager setAdsCallBack(MGAdsCallBack callBack) {
        this.callback = callBack;
        return this;
    }

    /**
     * Must be set before any load call, because the SDK objects take the id when they are
     * constructed.
     */
    public MGAdsManager setAdsCodeId(String adsCodeId) {
        this.adsCodeId = adsCodeId;
        return this;
    }

    public MGAdsManager setAdsType(int adsType) {
        this.adsType = adsType;
        return this;
    }

    /***
     * 设置广告渲染大小，单位dp(单位像素)
     * @param width
     * @param height
     * @return
     */
    public MGAdsManager setExpressViewAcceptedSize(float width, float height) {
        // Values are kept exactly as passed; loadNativeExpressAd sends them as floats, while the
        // banner slot and the showFeedAdView fallback truncate them to int.
        this.expressWidth = width;
        this.expressHeight = height;
        return this;
    }

    public void setExternalObject(Object externalObject) {
        this.externalObject = externalObject;
    }

    /***
     * 请求广告页主要用于埋点
     * @param pageFrom
     * @return
     */
    public MGAdsManager setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
        return this;
    }

    /**
     * Read by loadVideoAd at load time and again in its loaded callback, so it should be set
     * before loading.
     */
    public MGAdsManager setPreLoad(boolean preloadOnly) {
        this.preLoad = preloadOnly;
        return this;
    }

    /***
     * 设置用户ID，用于传递到广告SDK
     * @param userId 用户ID
     * @return
     */
    public MGAdsManager setUserId(String userId) {
        // Used only by loadNativeExpressAd; loadDrawAd and loadVideoAd read the uid from
        // UserConfig instead.
        this.userId = userId;
        return this;
    }

    /**
     * 通过Native广告对象展示信息流广告
     * @param container 广告容器
     * @param ad Native广告对象
     * @param type2Layout 类型2布局受热需求调整的
     */
    public void showAdsView(ViewGroup container, Object ad, ViewGroup type2Layout) {
        // Takes the NativeAd delivered through onAdLoad, makes the container visible, adds a fresh
        // ATNativeView, forces a measure and layout pass, and then renders through
        // renderNativeAdView. Exposure analytics for the dynamic feed page are recorded here, once
        // rendering has been handed off.
        LogUtil.d(TAG + " showAdsView - 开始展示广告");
        NativeAd nativeAd = (NativeAd) ad;
        
        try {
            // A null ad, as onAdLoad can deliver, returns before the container is touched, so any
            // ad already shown there stays in place.
            if (nativeAd == null) {
                LogUtil.d(TAG + " showAdsView - 广告对象为空");
                return;
            }
            
            // 清空容器
            container.removeAllViews();
            
            // 创建ATNativeView
            ATNativeView nativeView = new ATNativeView(context);
            nativeView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            
            // 显示容器
            container.setVisibility(View.VISIBLE);
            
            // 添加视图到容器
            container.addView(nativeView);
            
            // 强制重新布局容器
            container.measure(View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(container.getHeight(), View.MeasureSpec.UNSPECIFIED));
            // The measure above uses the container's current width exactly and an unbounded
            // height, and this lays it out at its current bounds so the new child has a size
            // before rendering; a container not yet laid out is measured at width 0.
            container.layout(container.getLeft(), container.getTop(), container.getRight(), container.getBottom());
            
            // 验证容器中是否有视图
            if (container.getChildCount() == 0) {
                LogUtil.d(TAG + " showAdsView - 视图添加失败");
                return;
            }
            
            // 使用新的渲染方法
            renderNativeAdView(nativeAd, nativeView, container);
            
            LogUtil.d(TAG + " --------TakuAD信息流广告展示完成");
            
            // Exposure is counted here when rendering is started, not from the SDK's impression
            // event.
            if (PAGE_DYNAMIC_FEED_ADS.equals(pageFrom)) {
                MobAgentUtils.addAgent(context, "xqd_community_advert_exposure");
            }
            
        } catch (Exception e) {
            LogUtil.d(TAG + " showAdsView - 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows a TTNativeExpressAd, such as one from the list loadBannerAd delivers, in adsContainer
     * and installs interaction and dislike listeners on it. Does nothing when either the ad or the
     * container is null. The context parameter is cast to Activity for the dislike dialog, so it
     * has to be an Activity.
     */
    public void showBannerView(final Context context, ViewGroup adsContainer, TTNativeExpressAd ad) {
        if (ad != null && adsContainer != null) {
            View bannerView = ad.getExpressAdView();
            if (bannerView != null) {
                // A view can have only one parent, and the banner may still be attached to the
                // container loadBannerAd used, so it is detached first.
                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                adsContainer.removeAllViews();
                adsContainer.addView(bannerView);
            }

            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                    GMBiddingUtil.gmNotifyLoss(ad);
                }

                @Override
                public void onRenderFail(View view, String errorMsg, int errorCode) {
                    LogUtil.d(TAG + " loadBannerAd onError onRenderFail =" + errorCode + "errorMsg = " + errorMsg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {

                }
            });
            // Choosing a dislike reason sends that reason text to both onClose overloads and then
            // destroys the ad; the view is not removed from adsContainer here, so removing it is
            // left to the callback.
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    LogUtil.d(TAG + " showBannerView onSelected ");
                    if (callback != null) {
                        callback.onClose(s);
                    }
                    if (callback != null) {
                        callback.onClose(MGAdsManager.this, s);
                        LogUtil.d(TAG + " showBannerView onSelected onClose");
                    }
                    ad.destroy();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }
    }

    /**
     * 显示Draw广告视图
     */
    public void showFeedAdView(final ViewGroup adShowFl, final NativeAd nativeAd, final ATNativeEventListener renderListener) {
        // A null ad or container returns without any callback.
        if (nativeAd == null || adShowFl == null) {
            return;
        }
        
        // 视图尺寸为0时，待布局完成后再渲染
        if (adShowFl.getWidth() == 0 || adShowFl.getHeight() == 0) {
            adShowFl.post(new Runnable() {
                @Override
                public void run() {
                    int width = adShowFl.getWidth();
                    int height = adShowFl.getHeight();
                    // If the size is still zero, the container's layout params are set to the
                    // express size truncated to int, for example 1080 by 607 with the defaults;
                    // without layout params nothing is resized and rendering still goes ahead.
                    if (width == 0 || height == 0) {
                        // 如果尺寸仍然为0，使用默认尺寸
                        int defaultWidth = (int) expressWidth;
                        int defaultHeight = (int) expressHeight;
                        
                        // 设置视图尺寸
                        ViewGroup.LayoutParams layoutParams = adShowFl.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = defaultWidth;
                            layoutParams.height = defaultHeight;
                            adShowFl.setLayoutParams(layoutParams);
                        }
                    }
                    
                    // 重新渲染广告
                    renderFeedAdView(adShowFl, nativeAd, renderListener);
                }
            });
        } else {
            // 视图尺寸正常，直接渲染
            renderFeedAdView(adShowFl, nativeAd, renderListener);
        }
    }

    /**
     * Plays the video loaded by loadVideoAd on this instance, or shows a notice dialog when no ad
     * was created or the SDK reports it as not ready. The context is cast to Activity for show, so
     * it has to be an Activity.
     */
    public void showRewardAd(Context context) {
        LogUtil.d(TAG + " showRewardAd");
        if (mRewardVideoAd == null) {
            DialogUtil.showNotBindAccountError(context, "温馨提示", "暂时没有广告了，稍后再试吧");
            return;
        }
        
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show((Activity) context);
        } else {
            DialogUtil.showNotBindAccountError(context, "温馨提示", "广告尚未准备好，请稍后再试");
        }
    }
}
