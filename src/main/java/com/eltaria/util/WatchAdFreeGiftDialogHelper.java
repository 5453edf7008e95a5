/*
 * Shows one of two timed pop-ups, chosen by popType: a free-gift dialog that leads to a rewarded
 * video ad, or a recharge guide dialog that opens the gold recharge dialog. initLoadPopHome asks
 * the server for the pop config. A usable answer stores the icon, secret or picture and arms a
 * one-shot Handler delay of adMinutes or payMinutes. When the delay fires, the dialog is shown
 * only if an activity is tracked and neither live room activity is open; otherwise the timer is
 * dropped. After a rewarded ad closes, the ad config is fetched again while the ad timer is still
 * set. onDestroy removes pending callbacks and request subscriptions.
 */
package com.eltaria.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.PopGuideHomeBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

//定时看广告领取免费礼物 和 充值引导小弹窗，由popType区分，两者各用一个定时器
public class WatchAdFreeGiftDialogHelper {

    /**
     * Selects the free-gift ad flow; initLoadPopHome sends any other popType as "pay", but only
     * TYPE_RECHARGE is handled on success.
     */
    public static final int TYPE_FREE_GIFT = 1; //免费礼物
    public static final int TYPE_RECHARGE = 2; //充值

    /**
     * Holds all state for both flows and has no build step: the setters configure it and
     * initLoadPopHome starts it. Both Handlers are created with the no-argument constructor, so
     * the Builder must be created on a thread with a Looper, normally the main thread.
     */
    public static class Builder {
        private final String TAG = WatchAdFreeGiftDialogHelper.class.getSimpleName();

        private Context mContext;

        /**
         * Must be set before initLoadPopHome, because it picks both the request keyword and the
         * branch of the response that is used.
         */
        private int popType;

        //以下是广告
        private int adMinutes;
        private AdSlot adSlot;
        private TTAdNative mTTAdNative;
        private TTRewardVideoAd mttRewardVideoAd;
        private Handler adHandler = new Handler();
        /**
         * Non-null while the ad timer is armed, or after it has fired without being stopped;
         * loadAd's onClose reads this to decide whether to refetch the config.
         */
        private Runnable adRunnable;
        /**
         * Sent to the reward endpoint; if it is empty, the watch button shows an error toast
         * instead of loading an ad.
         */
        private String adSecret = "";
        private String giftIconStr = "";
        /**
         * Non-null while the free-gift dialog is open; a timer firing in that state stops the ad
         * timer instead of showing a second dialog.
         */
        private ADialog adDialog;

        //充值引导
        private int payMinutes;
        private Handler rechargeHandler = new Handler();
        private Runnable rechargeRunnable;
        private String payPic = "";
        /**
         * Server pop value, used only as the analytics type; -1 means no recharge config was
         * received, which suppresses the exposure and click events.
         */
        private int payMObType = -1;

        private CompositeDisposable disposables = new CompositeDisposable();

        /**
         * Delay before the free-gift dialog in minutes; for example, 5 becomes 5*60*1000 = 300000
         * ms in startAdTimer.
         */
        public Builder setAdMinutes(int adMinutes) {
            this.adMinutes = adMinutes;
            return this;
        }

        public Builder setContext(Context mContext) {
            this.mContext = mContext;
            return this;
        }

        public Builder setPopType(int popType) {
            this.popType = popType;
            return this;
        }

        public Builder setPayMinutes(int payMinutes) {
            this.payMinutes = payMinutes;
            return this;
        }

        /**
         * The ad timer, the recharge timer and the request subscriptions are released here.
         */
        public void onDestroy(){
            stopAdTimer();
            stopRechargeTimer();
            // clear disposes the pending subscriptions but keeps the container usable, so requests
            // can be added again later.
            disposables.clear();
        }

        public void initLoadPopHome(){
            // Any popType other than TYPE_FREE_GIFT requests the "pay" config.
            String popStr = popType == TYPE_FREE_GIFT? "ad":"pay";
            IBaseApi apiService = RetrofitManager.getRetrofit().create(IBaseApi.class);
            disposables.add(apiService.popHomeGuide(popStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<PopGuideHomeBean>(mContext) {
                                   @Override
                                   public void onSuccess(PopGuideHomeBean popGuideHomeBean) {
                                       // A null ad section leaves the timer untouched, while an ad
                                       // with an empty secret or icon stops it.
                                       if (popType == TYPE_FREE_GIFT) {
                                           if (popGuideHomeBean.getAd() != null) {
                                               if (!TextUtils.isEmpty(popGuideHomeBean.getAd().getSecret()) && !TextUtils.isEmpty(popGuideHomeBean.getAd().getIcon())) {
                                                   handleAdData(popGuideHomeBean.getAd());
                                               } else {
                                                   //secret或icon为空时，停止定时
                                                   stopAdTimer();
                                               }
                                           }
                                       } else if (popType == TYPE_RECHARGE) {
                                           //pay类型 有可能为null...
                                           if (popGuideHomeBean.getPay() != null) {
                                               // pop doubles as the analytics type; zero or a
                                               // negative value means no recharge pop, so no timer
                                               // is started.
                                               if (popGuideHomeBean.getPay().getPop() > 0) {
                                                   handleRechargeData(popGuideHomeBean.getPay());
                                               }
                                           }
                                       }

                                   }
                               }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                    return errorCode > 0;
                                }
                            }
                    ));
        }

        /**
         * Stores the values that the dialog and the reward call read later, then arms the timer;
         * both the first fetch and the refetch after an ad closes call it.
         */
        private void handleAdData(PopGuideHomeBean.AdBean adBean) {
            adSecret = adBean.getSecret();
            giftIconStr = adBean.getIcon();
            startAdTimer();
        }

        private void handleRechargeData(PopGuideHomeBean.PayBean payBean) {
            payPic = payBean.getPic();
            payMObType = payBean.getPop();
            startRechargeTimer();
        }

        /**
         * Arms a single delayed run, not a repeating one; each further cycle comes from
         * fetchAndHandleAdData calling handleAdData again.
         */
        public void startAdTimer() {
            adRunnable = () -> {

                // If a free-gift dialog is still open, the timer is stopped rather than stacking
                // another dialog.
                if (adDialog == null){
                    // With no tracked activity the run returns without stopping the timer, so
                    // adRunnable stays set.
                    if (ActivityManager.getInstance().getLast() == null) {
                        return;
                    }
                    Activity anchorRoomActivity = ActivityManager.getInstance().getActivityByName("LiveRoomAnchorActivity");
                    Activity audienceRoomActivity = ActivityManager.getInstance().getActivityByName("LiveRoomAudienceActivity");
                    // Inside either live room the pop is dropped for this cycle rather than
                    // postponed.
                    if (anchorRoomActivity != null || audienceRoomActivity != null) {
                        stopAdTimer();
                    } else {
                        showSignTipDialog();
                    }
                } else {
                    stopAdTimer();
                }
            };
            // The trailing 1000L makes the millisecond product a long; for example, 3 minutes
            // becomes 180000 ms.
            adHandler.postDelayed(adRunnable, adMinutes * 60 * 1000L);
        }

        /**
         * Nulling adRunnable also keeps loadAd's onClose from refetching the config, which ends
         * the ad cycle.
         */
        public void stopAdTimer(){
            if (adRunnable != null) {
                adHandler.removeCallbacks(adRunnable);
                adRunnable = null;
            }
        }

        /**
         * Called from the recharge runnable and from both recharge dialog buttons, so one armed
         * timer leads to at most one recharge dialog.
         */
        public void stopRechargeTimer() {
            if (rechargeHandler != null) {
                rechargeHandler.removeCallbacks(rechargeRunnable);
                rechargeRunnable = null;
            }
        }

        /**
         * Uses the same activity gating as the ad timer; in addition, an empty payPic stops the
         * timer instead of showing a dialog without a picture.
         */
        private void startRechargeTimer() {
            rechargeRunnable = () -> {
                if (ActivityManager.getInstance().getLast() == null) {
                    return;
                }
                Activity anchorRoomActivity = ActivityManager.getInstance().getActivityByName("LiveRoomAnchorActivity");
                Activity audienceRoomActivity = ActivityManager.getInstance().getActivityByName("LiveRoomAudienceActivity");
                if (anchorRoomActivity != null || audienceRoomActivity != null) {
                    stopRechargeTimer();
                } else {
                    if (!TextUtils.isEmpty(payPic)) {
                        showRechargeTipDialog();
                    } else {
                        stopRechargeTimer();
                    }
                }
            };
            // Same minutes-to-milliseconds conversion as the ad timer, using payMinutes.
            rechargeHandler.postDelayed(rechargeRunnable, payMinutes * 60 * 1000L);
        }

        //广告弹窗
        private void showSignTipDialog() {
            // Back, outside touches and cancel are all disabled, so the dialog closes only through
            // the watch or cancel buttons.
            adDialog = ADialog.newBuilder()
                    .with(ActivityManager.getInstance().getLast())
                    .cancelable(false)
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .layoutId(R.layout.dialog_watch_ad_free_gift)
                    .width(0.8f)
                    .viewFetcher((view, controller) -> {
                        // The exposure event is logged when the dialog view is built.
                        MobAgentUtils.addAgent(mContext, "xqd_ad_notice_freegift_exposure");
                        ImageView giftIv = view.findViewById(R.id.giftIv);
                        GlideMediaUtil.loadIcon(mContext, giftIconStr, R.mipmap.icon_ad_gift_def, giftIv);
                    })
                    .viewOnClickDismissListener(R.id.adTv, (view, clickView) -> {
                        // Clearing adDialog lets a later timer run show the dialog again;
                        // adRunnable is left set, so closing the ad triggers a config refetch.
                        adDialog = null;
                        MobAgentUtils.addAgent(mContext, "xqd_ad_notice_freegift_watch");

                        // An empty secret aborts with a toast and leaves the timer state as it is.
                        if (TextUtils.isEmpty(adSecret)) {
                            AppToast.showCustomText1(mContext, "广告配置错误");
                            return;
                        }
                        if (ActivityManager.getInstance().getLast() == null) {
                            return;
                        }
                        loadAd();
                    })
                    .viewOnClickDismissListener(R.id.cancelTv, (view, clickView) -> {
                        MobAgentUtils.addAgent(mContext, "xqd_ad_notice_freegift_close");
                        // Cancel ends the cycle: with adRunnable null, no refetch happens.
                        stopAdTimer();
                        adDialog = null;
                    })
                    .create();
            adDialog.show();
        }

        //充值报备弹窗
        private void showRechargeTipDialog() {
            // The dialog is not kept in a field; it is built and shown in one chain.
            ADialog.newBuilder()
                    .with(ActivityManager.getInstance().getLast())
                    .cancelable(false)
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .layoutId(R.layout.dialog_recharge_guide_tip_6600)
                    .viewFetcher((view, controller) -> {
                        RoundRectImageView picIv = view.findViewById(R.id.picIv);
                        GlideMediaUtil.loadIcon(mContext, payPic, picIv);
                        // Marks the recharge guide as shown today in the user preferences as soon
                        // as its view is built.
                        SpManager.getUserInstance().putBoolean(SpContants.RECHARGE_GUIDE_DIALOG_SHOW_TODAY, true);

                        // Values outside 1 to 4 are logged with an empty type string.
                        if (payMObType != -1) {
                            String typeStr = "";
                            switch (payMObType){
                                case 1:
                                    typeStr = "新用户";
                                    break;
                                case 2:
                                    typeStr = "首次充值";
                                    break;
                                case 3:
                                    typeStr = "日常充值";
                                    break;
                                case 4:
                                    typeStr = "金币余额不足6W";
                                    break;
                            }
                            MobAgentUtils.addAgent(mContext, "xqd_recharge_notice_exposure", new Pair<>("type",typeStr));
                        }


                    })
                    .width(0.8f)
                    .viewOnClickDismissListener(R.id.tvConfirm, (view, clickView) -> {
                        // Same type mapping as the exposure event, logged here under the click
                        // event.
                        if (payMObType != -1) {
                            String typeStr = "";
                            switch (payMObType){
                                case 1:
                                    typeStr = "新用户";
                                    break;
                                case 2:
                                    typeStr = "首次充值";
                                    break;
                                case 3:
                                    typeStr = "日常充值";
                                    break;
                                case 4:
                                    typeStr = "金币余额不足6W";
                                    break;
                            }
                            MobAgentUtils.addAgent(mContext, "xqd_recharge_notice_click", new Pair<>("type",typeStr));
                        }
                        // The timer is stopped before the recharge dialog opens, so the guide does
                        // not appear again on top of it.
                        stopRechargeTimer();
                        BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                        baseGoldRechargeDialog.setPagename("引导充值弹窗");
                        // The topmost tracked activity is cast to AppCompatActivity to reach its
                        // fragment manager, so that activity must be an AppCompatActivity.
                        baseGoldRechargeDialog.show(((AppCompatActivity)ActivityManager.getInstance().getLast()).getSupportFragmentManager(), "dialog");
                    })
                    .viewOnClickDismissListener(R.id.closeIv, (view, clickView) -> {
                        // Closing only stops the timer; it does not record a click event.
                        stopRechargeTimer();
                    })
                    .show();

        }

        /**
         * Loads a rewarded video for the topmost activity; the callbacks drive the rest of the
         * flow: a reward claims the gift, closing refetches the config and an error stops the
         * timer.
         */
        private void loadAd() {
            MGAdsManager.with(ActivityManager.getInstance().getLast())
                    //告诉广告 这里是限免界面
                    .setPageFrom("ad_free_gift")
                    .setAdsType(1)
                    .setAdsCodeId("YOUR_AD_CODE_ID")
                    .setAdsCallBack(new MGAdsCallBack() {
                        @Override
                        public void onReward(Object o) {
                            //获得奖励时领取礼物
                            boolean isRenderSuccess = (boolean) o;
                            // The reward payload is cast to boolean; false skips the gift claim.
                            if (!isRenderSuccess) {
                                return;
                            }
                            getAdFlowers();
                        }

                        @Override
                        public void onAdShow(Object o) {
                            MobAgentUtils.addAgent(ActivityManager.getInstance().getLast(), "xqd_page_withdraw_task_watchad");
                        }

                        @Override
                        public void onClose(Object o) {
                            //广告关闭后，定时器仍在时重新拉取广告配置
                            if (adRunnable!= null){
                                // A valid answer rearms the ad timer, which starts the next cycle.
                                fetchAndHandleAdData();
                            }

                        }

                        @Override
                        public void onError(Object o) {
                            //没有广告时提示并停止定时
                           MobAgentUtils.addAgent(mContext, "xqd_ad_error", new Pair<>("type", "定时免费礼物 error:" + o));
                            // Without a tracked activity the method returns before showing the
                            // notice, and the timer is not stopped.
                            if (ActivityManager.getInstance().getLast() == null) {
                                return;
                            }
                            DialogUtil.showNotBindAccountError(ActivityManager.getInstance().getLast(), "温馨提示", "暂时没有广告了，稍后再试吧");
                            // Stopping here also suppresses the refetch in onClose.
                            stopAdTimer();
                        }
                    })
                    .loadVideoAd(ActivityManager.getInstance().getLast());
        }

        /**
         * Same as the ad branch of initLoadPopHome, but it always asks for "ad", whatever popType
         * is.
         */
        private void fetchAndHandleAdData() {
            IBaseApi apiService = RetrofitManager.getRetrofit().create(IBaseApi.class);
            disposables.add(apiService.popHomeGuide("ad")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<PopGuideHomeBean>(mContext) {
                                   @Override
                                   public void onSuccess(PopGuideHomeBean popGuideHomeBean) {
                                       if (popGuideHomeBean.getAd() != null) {
                                           if (!TextUtils.isEmpty(popGuideHomeBean.getAd().getSecret()) && !TextUtils.isEmpty(popGuideHomeBean.getAd().getIcon())) {
                                              handleAdData(popGuideHomeBean.getAd());
                                           } else {
                                               //secret或icon为空时，停止定时
                                               stopAdTimer();
                                           }
                                       }
                                   }
                               }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                    return errorCode > 0;
                                }
                            }
                    ));
        }

        /**
         * Claims the gift with the stored adSecret; on success it logs the event and shows the
         * success dialog.
         */
        private void getAdFlowers() {
            IBaseApi apiService = RetrofitManager.getRetrofit().create(IBaseApi.class);
            apiService.getFreeGiftAdReward(adSecret)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                                   @Override
                                   public void onSuccess(String message) throws Exception {
                                       MobAgentUtils.addAgent(mContext, "xqd_ad_notice_freegift_getgift");
                                       showAdSuccessDialog();
                                   }
                               }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {

                                    // Unlike the config requests, this handler returns true for
                                    // every error code.
                                    return true;
                                }
                            }
                    );
        }

        /**
         * Its only action is the cancel button, whose null listener just dismisses the dialog.
         */
        private void showAdSuccessDialog() {

            ADialog.newBuilder()
                    .with(ActivityManager.getInstance().getLast())
                    .cancelable(false)
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .layoutId(R.layout.dialog_ad_free_gift_success)
                    .width(0.8f)
                    .viewFetcher((view, controller) -> {
                        //设置图片
                        ImageView giftIv = view.findViewById(R.id.giftIv);
                        // Reuses the icon from the last config, so the success dialog shows the
                        // same gift as the offer.
                        GlideMediaUtil.loadIcon(mContext, giftIconStr, R.mipmap.icon_ad_gift_def, giftIv);
                    })
                    .viewOnClickDismissListener(R.id.cancelTv, null)
                    .show();
        }
    }
}
