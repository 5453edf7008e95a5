/*
 * Asks the server how many free flowers can still be claimed today, shows a non-cancelable dialog
 * with that count, and lets the user watch a rewarded video ad to earn one. The path is
 * checkCanObtainedFlowers, then the getAdInfo request, then showNewAdCanFlowerDialog, then a click
 * that calls loadAd. A reward callback of true then calls getAdFlowers, which shows a toast and
 * calls the stored listener. The singleton and its listener field are shared by every caller, and
 * each check call replaces the listener. Two further dialog builders use the remaining count to
 * choose between watching an ad and opening the "/app/GradeActivity" route, and analytics events
 * are logged at each step.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.text.Html;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.AdCanObtainedFlowerBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AdCanObtainedFlowerDialog {
    private String TAG = "AdCanObtainedFlowerDialog";

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the same
     * listener field.
     */
    private static AdCanObtainedFlowerDialog instance;

    /**
     * Replaced on each checkCanObtainedFlowers call and read only after a successful flower grant;
     * it is null when the caller passes null, as both checkCanObtainedFlowersDialog variants do.
     */
    private OnScanFlowerListener listener;

    /**
     * Claims the flower earned by a finished ad. The request runs on the IO scheduler and both
     * callbacks run on the main thread, so the toast and the listener can touch the UI.
     */
    private void getAdFlowers(Context mContext) {
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .getAdFlowers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String object) throws Exception {
                        AppToast.showShortText(mContext, "获得1朵免费鲜花");
                        // Needed because the two dialog entry points store a null listener; in
                        // that case the toast is the only feedback.
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * Callback registered through checkCanObtainedFlowers; in this class only onSuccess is
     * invoked, after getAdFlowers succeeds.
     */
    public interface OnScanFlowerListener {
        void onSuccess();

        void onError();
    }

    /**
     * Lazy creation with no locking; a second instance can only appear if two threads both see
     * null here.
     */
    public static AdCanObtainedFlowerDialog getInstance() {
        if (instance == null) {
            instance = new AdCanObtainedFlowerDialog();
        }
        return instance;
    }

    /**
     * Whatever isFromMessage is, the fetched info is shown with showNewAdCanFlowerDialog on the
     * main thread.
     */
    public void checkCanObtainedFlowers(Context mContext, boolean isFromMessage, OnScanFlowerListener listener) {
        // Stored before the request starts, so it is already in place when a later ad reward
        // reaches getAdFlowers.
        this.listener = listener;
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .getAdInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AdCanObtainedFlowerBean>(mContext) {
                    @Override
                    public void onSuccess(AdCanObtainedFlowerBean dialogBean) throws Exception {
                        showNewAdCanFlowerDialog(dialogBean, mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return true;
                    }
                });
    }

    /**
     *  查询免费鲜花领取信息并弹窗
     */
    public void checkCanObtainedFlowersDialog(Context mContext){
        // The exposure event is logged before the request, so it is counted even if fetching the
        // info fails.
        MobAgentUtils.addAgent(mContext, "xqd_freeflower_notice_exposure");
        checkCanObtainedFlowers(mContext, false, null);
    }

    /**
     *  查询免费鲜花领取信息并弹窗（消息入口）
     */
    public void checkCanObtainedFlowersDialogFromMessage(Context mContext){
        // Logs the same event as the plain entry; the only difference passed on is isFromMessage
        // set to true.
        MobAgentUtils.addAgent(mContext, "xqd_freeflower_notice_exposure");
        checkCanObtainedFlowers(mContext, true, null);
    }

    /**
     * 加载广告
     */
    public void loadAd(Context mContext) {
        // Starts a rewarded video load. onAdShow and onClose only log events, onError also shows a
        // "no ad available" notice, and only onReward can lead to a flower grant.
        MGAdsManager
                .with(mContext)
                .setPageFrom("ad_obtained_flower_dialog")
                .setAdsType(1)
                .setAdsCodeId("YOUR_ADS_CODE_ID")
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdShow(Object o) {
                        MobAgentUtils.addAgent(mContext, "xqd_page_withdraw_task_watchad");
                    }

                    @Override
                    public void onClose(Object o) {
                        MobAgentUtils.addAgent(mContext, "xqd_ad_close", new Pair<>("type", "领取鲜花激励"));
                    }

                    @Override
                    public void onError(Object o) {
                        MobAgentUtils.addAgent(mContext, "xqd_ad_error", new Pair<>("type", "领取鲜花激励 error" + o.toString()));
                        DialogUtil.showNotBindAccountError(mContext, "温馨提示", "暂时没有广告了，稍后再试吧");
                    }

                    @Override
                    public void onReward(Object o) {
                        // The reward payload is cast to Boolean; false gives no grant and no
                        // message.
                        if ((Boolean) o) {
                            MobAgentUtils.addAgent(mContext, "xqd_ad_Playcompleted", new Pair<>("type", "领取鲜花激励"));
                            getAdFlowers(mContext);
                        }
                    }
                })
                .loadVideoAd(mContext);
    }

    /**
     * Builds its text from leftNum. For example, leftNum 3 gives a tip with a highlighted 3, a
     * confirm label asking the user to get flowers, and a click that loads an ad. A leftNum of 0
     * or less logs two empty-quota events, shows the used-up tip and the earn-coins label, and a
     * click opens the grade route.
     */
    public void showAdCanObtainedFlowerDialog(AdCanObtainedFlowerBean dialogBean, Context mContext) {
        String flowerTip;
        if (dialogBean.getLeftNum() > 0) {
            // Html.fromHtml below renders the font tag, so only the number is colored; the tabs
            // indent the line.
            flowerTip = "\t\t\t今天还可获得<font color='#FA4013'>" + dialogBean.getLeftNum() + "</font>朵免费鲜花";
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_chat_flowerim_nullfreeflower_notice_exposure");
            MobAgentUtils.addAgent(mContext, "xqd_chat_flowerim_nullfreeflower_notice_leveltask");
            flowerTip = "\t\t\t今天已领完，明天可再领";
        }
        // Cancel, outside-touch and back dismissal are all off, so the dialog can only be closed
        // through the click handlers registered below.
        ADialog
                .newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_obtain_gift_tips)
                .backCancelable(false)
                .viewText(R.id.tv_content, dialogBean.getContent())
                .viewText(R.id.flowerTipTv, Html.fromHtml(flowerTip))
                .viewText(R.id.tvConfirm, dialogBean.getLeftNum() > 0 ? "去获得鲜花" : "去赚金币")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(mContext,  "xqd_freeflower_notice_close");
                    }
                })
                .viewOnClickDismissListener(R.id.noneFlowerLl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(mContext,  "xqd_freeflower_notice_iknow");
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(mContext,  "xqd_freeflower_notice_watchad");
                        // Uses the bean captured when the dialog was built, so the choice depends
                        // on the count at show time and is not refreshed.
                        if (dialogBean.getLeftNum() > 0) {
                            loadAd(mContext);
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_chat_flowerim_nullfreeflower_notice_exposure");
                            ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
                        }
                    }
                })
                .with(mContext)
                .width(0.8f)
                .show();
    }

    /**
     * Works like showAdCanObtainedFlowerDialog, but with its own layout and event names. It logs
     * an exposure event on entry, and for an empty quota it logs only one event rather than two.
     */
    public void showAdCanObtainedFlowerFromMessageDialog(AdCanObtainedFlowerBean dialogBean, Context mContext) {
        MobAgentUtils.addAgent(mContext, "xqd_chat_flowerim_adgetfreeflower_notice");
        String flowerTip;
        if (dialogBean.getLeftNum() > 0) {
            flowerTip = "\t\t\t今天还可获得<font color='#FA4013'>" + dialogBean.getLeftNum() + "</font>朵免费鲜花";
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_chat_flowerim_nullfreeflower_notice_exposure");
            flowerTip = "\t\t\t今天已领完，明天可再领";
        }
        ADialog
                .newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_obtain_gift_tips_from_message)
                .backCancelable(false)
                .viewText(R.id.tv_content, dialogBean.getContent())
                .viewText(R.id.tvConfirm, dialogBean.getLeftNum() > 0 ? "去获得鲜花" : "去赚金币")
                .viewText(R.id.flowerTipTv, Html.fromHtml(flowerTip))
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(mContext,  "xqd_chat_flowerim_adgetfreeflower_notice_close");
                    }
                })
                .viewOnClickDismissListener(R.id.noneFlowerLl, new OnClickDismissListener() {
                    // Registered the same way as the other views, but it logs nothing when
                    // clicked.
                    @Override
                    public void onClick(View dialogView, View view) {
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(mContext,  "xqd_chat_flowerim_adgetfreeflower_notice_toad");
                        if (dialogBean.getLeftNum() > 0) {
                            loadAd(mContext);
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_chat_flowerim_nullfreeflower_notice_exposure");
                            ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
                        }
                    }
                })
                .with(mContext)
                .width(0.8f)
                .show();
    }


    /**
     *  看广告领鲜花弹窗
     */
    public void showNewAdCanFlowerDialog(AdCanObtainedFlowerBean dialogBean, Context mContext) {
        // Shows a single ad button labelled with claimed over total. For example, totalNum 5 and
        // leftNum 2 give "（3/5）". A click with leftNum above 0 loads an ad; otherwise a toast says
        // today's flowers are used up.
        ADialog
                .newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_new_obtain_gift_tips)
                .backCancelable(false)
                .viewText(R.id.scanAdTv, String.format("看广告免费领（%d/%d）", dialogBean.getTotalNum()-dialogBean.getLeftNum(),dialogBean.getTotalNum()))
                .viewOnClickDismissListener(R.id.cancelTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(mContext,  "xqd_freeflower_notice_close");
                    }
                })
                .viewOnClickDismissListener(R.id.scanAdTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(mContext,  "xqd_freeflower_notice_watchad");
                        if (dialogBean.getLeftNum() > 0) {
                            loadAd(mContext);
                        } else {
                            AppToast.showCustomText1(mContext, "今日免费鲜花已领完～记得\n明日再来领取");
                        }
                    }
                })
                .with(mContext)
                .width(0.8f)
                .show();
    }
}
