/*
 * Shows the user's income and withdrawal page. It renders balance, today's income and a list of
 * tasks, and routes each button to signing, withdrawal, coin exchange or a reward-video ad.
 * Balance data arrives through GoldViewModel LiveData: onResume asks for it, the withdraw-home
 * observer fills the views and the task list, and a second observer reacts to the withdrawal
 * qualification check started from onClick. A daily ad counter in SpManager, plus a stored
 * next-midnight stamp and a cooldown stamp, limits how often the ad task can be used. The tax
 * calculator address is fetched once in loadData and again on demand if it is still empty when
 * tapped.
 */
package com.eltaria.gold;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.Constants;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.gold.adapter.IncomeWithdrawAdapter;
import com.eltaria.gold.bean.WithdrawHomeBean;
import com.eltaria.gold.datasource.GoldViewModel;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.DialogV8900Manage;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.UserLimitUtil;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 收益提现
 */
@Route(path = "/app/IncomeWithdrawActivity")
public class IncomeWithdrawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for the ad callbacks; it is a static field, not a constant, so it is shared by every
     * instance.
     */
    private static String TAG = "IncomeWithdrawActivity";

    private TextView toDayIncomeTv;
    private TextView amountTv;
    private TextView incomeAmountTv;
    private Button convertGoldBtn;
    private LinearLayout convertGoldTipLl;
    private TextView goldAmountTv;
    private Button withdrawBtn;
    private LinearLayout withdrawTipLl;
    private TextView withdrawAmountTv;
    private RecyclerView withdrawTaskRv;

    /**
     * Latest data from the withdraw-home observer. It stays null until the first non-null
     * emission, so the withdraw button checks it before use. It is also passed to the withdrawal
     * screen as a serializable extra.
     */
    private WithdrawHomeBean mWithdrawHomeBean;

    private GoldViewModel goldViewModel;
    private IncomeWithdrawAdapter incomeWithdrawAdapter;

    /**
     * Reward-video loader and the ad it returned, used only by initAdNative. mttRewardVideoAd is
     * dropped in onDestroy.
     */
    private TTAdNative mTTAdNative;
    private AdSlot adSlot;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set by the cache callbacks and cleared when an ad is loaded. Nothing in this class reads it
     * to decide whether to show.
     */
    private boolean mIsLoaded = false;
    /**
     * Set once an app download from an ad becomes active, and reset when the download goes idle.
     */
    private boolean mHasShowDownloadActive = false;


    /**
     * Count of ads used today, read from SpManager in initViews and written back after each ad is
     * shown or loaded. The default of 1 means the first ad of the day moves it to 2.
     */
    private int watchFrequency = 1;

    private String taxAgreementUrl; //税金计算器地址
    /**
     * 获取个税协议地址
     */
    private void getTaxAgreement(boolean tixing){
        // Asks the server for the tax calculator address on an io thread and handles the reply on
        // the main thread. The reply is stored in taxAgreementUrl, so any later observer emission
        // or tap can use it.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getTaxAgreementUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String outmodel) throws Exception {
                        // A reply of exactly "[]" means there is no object to parse, so the stored
                        // address stays as it was rather than being cleared.
                        if (!"[]".equals(outmodel)){
                            JSONObject jsonObject = new JSONObject(outmodel);
                            String url = jsonObject.optString("url");
                            IncomeWithdrawActivity.this.taxAgreementUrl = url;
                            // tixing is true only when a tap on the tax row found no cached
                            // address. The page is then opened as soon as the address arrives, but
                            // only if the server gave a non-empty url.
                            if (tixing){
                                if (!TextUtils.isEmpty(IncomeWithdrawActivity.this.taxAgreementUrl)){
                                    ActivityConTroller.toPage(IncomeWithdrawActivity.this.mContext, IncomeWithdrawActivity.this.taxAgreementUrl);
                                }
                            }
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Errors take the default handling of ThrowableConsumer; the stored
                        // address is left unchanged.
                        return super.onErrorAll(code, msg);
                    }
                });
    }


    /**
     * Returns the next local midnight in epoch seconds: it moves the date forward one day, then
     * zeroes the hour, minute, second and millisecond. For example, any time on one day gives
     * 00:00:00 of the following day, divided by 1000 to match the seconds used with
     * System.currentTimeMillis()/1000 elsewhere.
     */
    public long getTomorrowTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Loads a reward video through the ad SDK and shows it as soon as it loads. A blocking
     * progress dialog stays up until either the error or the load callback cancels it.
     */
    public void initAdNative() {
        ProgressDialog.show(mContext, false, "加载中...");
        //创建AdNative
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

        // The slot carries the income-task code id and the user id, with the screen width as the
        // express view width and zero height, in vertical orientation.
        adSlot = new AdSlot.Builder()
                .setCodeId(Constants.AD_INCOME_TASK)
                .setUserID(UserConfig.getInstance().getUid())
                .setExpressViewAcceptedSize(ScreenUtils.getScreenWidth(mContext), Float.parseFloat("0"))
                .setOrientation(TTAdConstant.VERTICAL)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load failure the progress dialog is closed first, then the "no ads right
                // now" dialog is shown, and the error code is reported to analytics as the reason.
                ProgressDialog.cancel();
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
                DialogUtil.showNotBindAccountError(mContext,"温馨提示","暂时没有广告了，稍后再试吧");
                MobAgentUtils.addAgent(mContext, "xqd_withdraw_task_watchad_none",new Pair<String, String>("reason",String.valueOf(code)));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> onRewardVideoAdLoad");
                ProgressDialog.cancel();
                // Here the daily counter goes up when the ad loads, not when it is shown, and it
                // is saved right away so that reopening the page keeps the count.
                watchFrequency++;
                SpManager.getUserInstance().putInt(SpContants.AD_FREQUENCY,watchFrequency);
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                // The first listener covers the main play. Analytics marks entry on show and exit
                // on close or skip, and a verified reward only shows a toast; no balance is
                // changed in this class.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        MobAgentUtils.addAgent(mContext, "xqd_page_withdraw_task_watchad");
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        MobAgentUtils.addAgent(mContext, "xqd_leftpage_withdraw_task_watchad");
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    /**
                     * 奖励验证回调
                     */
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e(TAG, "Callback --> " + logString);
                        if (rewardVerify) {
                            AppToast.showShortText(mContext,"现金已到账，可以去收益记录查看");
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        MobAgentUtils.addAgent(mContext, "xqd_leftpage_withdraw_task_watchad");
                    }
                });

                // A second listener with the same handling is attached for the play-again flow.
                // Its verify callback shows the same toast, but it does not log.
                mttRewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        MobAgentUtils.addAgent(mContext, "xqd_page_withdraw_task_watchad");
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        MobAgentUtils.addAgent(mContext, "xqd_leftpage_withdraw_task_watchad");
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    /**
                     * 奖励验证回调
                     */
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        if (rewardVerify) {
                            AppToast.showShortText(mContext,"现金已到账，可以去收益记录查看");
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        MobAgentUtils.addAgent(mContext, "xqd_leftpage_withdraw_task_watchad");
                    }
                });

                // Download callbacks only keep mHasShowDownloadActive in step: true once a
                // download is active, false when it goes idle.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
                // Shown at once from the load callback, so the cached flag set later does not gate
                // showing.
                mttRewardVideoAd.showRewardVideoAd(IncomeWithdrawActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }

            // Both cache callbacks only log and set mIsLoaded.
            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "Callback --> onRewardVideoCached");
                mIsLoaded = true;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> onRewardVideoCached");
                mIsLoaded = true;
            }
        });
    }

    /**
     * Binds views and observers once. The ViewModel is built with the application-scoped factory,
     * so both LiveData streams observed here outlive configuration changes.
     */
    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("收益提现");
        goldViewModel = new ViewModelProvider(IncomeWithdrawActivity.this, new GoldViewModel.Factory(getApplication())).get(GoldViewModel.class);
        // Adds a right-side "收益记录" text button to the title bar. It opens the earnings record
        // page, the same target as tapping today's income.
        getTitleBarHelper().addView(ViewFactory.createWhiteR6TextView(mContext,"收益记录"), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_withdraw_earningslist");
                ARouter.getInstance().build("/app/EarningsRecordActivity").navigation(mContext);
            }
        });
        convertGoldBtn = (Button) findViewById(R.id.convertGoldBtn);
        withdrawBtn = (Button) findViewById(R.id.withdrawBtn);
        amountTv = (TextView)findViewById(R.id.amountTv);
        convertGoldTipLl = (LinearLayout)findViewById(R.id.convertGoldTipLl);
        withdrawTipLl = (LinearLayout)findViewById(R.id.withdrawTipLl);
        goldAmountTv = (TextView)findViewById(R.id.goldAmountTv);
        withdrawAmountTv = (TextView)findViewById(R.id.withdrawAmountTv);
        withdrawTaskRv = (RecyclerView)findViewById(R.id.withdrawTaskRv);
        // The adapter is created and attached before any observer can fire, because the
        // withdraw-home observer calls into it at once.
        incomeWithdrawAdapter = new IncomeWithdrawAdapter(mContext);
        withdrawTaskRv.setLayoutManager(new LinearLayoutManager(mContext));
        withdrawTaskRv.setAdapter(incomeWithdrawAdapter);
        toDayIncomeTv = (TextView)findViewById(R.id.toDayIncomeTv);
        incomeAmountTv = (TextView) findViewById(R.id.incomeAmountTv);
        toDayIncomeTv.setOnClickListener(this);
        convertGoldBtn.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);
        // A stored value of 0 or none makes the check below pass on the first visit, which starts
        // the counter at 1.
        long tomorrowTime1 = SpManager.getUserInstance().getLong(SpContants.AD_TIME_TOMORROW_TIME);
        // Resets the counter once the stored midnight stamp has passed, and stores the next
        // midnight so later opens on the same day keep the count.
        if (System.currentTimeMillis()/1000 >= tomorrowTime1){
            SpManager.getUserInstance().putInt(SpContants.AD_FREQUENCY,1);
            SpManager.getUserInstance().putLong(SpContants.AD_TIME_TOMORROW_TIME,getTomorrowTime());
        }
        // Reads the counter after the possible reset, so a new day begins at 1.
        watchFrequency =  SpManager.getUserInstance().getInt(SpContants.AD_FREQUENCY,1);
        Observer<WithdrawHomeBean> withdrawHomeBeanObserver = new Observer<WithdrawHomeBean>() {
            @Override
            public void onChanged(WithdrawHomeBean withdrawHomeBean) {
                // Null emissions are ignored, so the last good data and mWithdrawHomeBean stay in
                // place.
                if (withdrawHomeBean == null) {
                    return;
                }
                mWithdrawHomeBean = withdrawHomeBean;
                List<WithdrawHomeBean.TasksBean> tasks = withdrawHomeBean.getTasks();
                // A missing task list is replaced with an empty one stored back on the bean, so
                // the tax row can still be appended and shown.
                if (tasks == null){
                    tasks = new ArrayList<>();
                    withdrawHomeBean.setTasks(tasks);
                }

                // The adapter gets the whole bean as well as the task list that follows.
                incomeWithdrawAdapter.setWithdrawHomeBean(withdrawHomeBean);
                //将个税计算器加入列表
                WithdrawHomeBean.TasksBean tasksBean = new WithdrawHomeBean.TasksBean();
                // A local row is added after the server tasks. Id 10086 is the key that the click
                // handler's switch matches to open the tax calculator. Its url may still be null
                // if the address request has not returned; the click handler covers that case.
                tasksBean.setId(10086);
                tasksBean.setName("税金计算器");
                tasksBean.setInfo("测算自己的年度税金");
                tasksBean.setButton("去计算");
                tasksBean.setUrl(taxAgreementUrl);
                tasks.add(tasksBean);
                incomeWithdrawAdapter.setDataList(tasks);
                // Both amount views use ToolsUtils converters on the raw values. The comparisons
                // below use the raw values without conversion.
                amountTv.setText("¥"+ ToolsUtils.changeF2Y(withdrawHomeBean.getMoney()));
                incomeAmountTv.setText("+"+ToolsUtils.changeF2YScale2(withdrawHomeBean.getTodayIncome())+"元");
                // Below the limit, the tip shows the limit and the button shows the gap. For
                // example, with money 150 and limit 1000, the button text is built from the
                // converted 850. At or above the limit, the tip is hidden but keeps its space, and
                // the button reads "立即提现".
                if (withdrawHomeBean.getMoney()< withdrawHomeBean.getLimit()){
                    withdrawTipLl.setVisibility(View.VISIBLE);
                    withdrawAmountTv.setText(String.format("满%s元可提现",ToolsUtils.changeF2Y(withdrawHomeBean.getLimit())));
                    withdrawBtn.setText(String.format("差%s元可提现",ToolsUtils.changeF2Y(withdrawHomeBean.getLimit()-withdrawHomeBean.getMoney())));
                }else{
                    withdrawTipLl.setVisibility(View.INVISIBLE);
                    withdrawBtn.setText("立即提现");
                }
                // The exchange tip appears only for a positive point count. Zero or a negative
                // count hides it with INVISIBLE, so the layout keeps its space.
                if (withdrawHomeBean.getExchangePoints()>0){
                    convertGoldTipLl.setVisibility(View.VISIBLE);
                    goldAmountTv.setText(String.format("可兑%d金币",withdrawHomeBean.getExchangePoints()));
                }else{
                    convertGoldTipLl.setVisibility(View.INVISIBLE);
                }

            }
        };
        // Task rows report their id and url. Each known id logs an analytics event and opens its
        // screen; unknown ids do nothing.
        incomeWithdrawAdapter.setTaskOnClickListener(new IncomeWithdrawAdapter.taskOnClickListener() {
            @Override
            public void taskClick(int taskId,String url) {
                switch (taskId){
                    case 100://邀请新用户
                        MobAgentUtils.addAgent(mContext, "xqd_withdraw_task_invitenew");
                        // The invite link gets the current uid added as a from_uid query parameter
                        // before it is shared.
                        ShareUtils.shareUrlToWechat(mContext,url + "?from_uid=" + UserConfig.getInstance().getUid(), R.mipmap.icon_login_sqrt, ShareUtils.getShareTitleOneFromAge(), "交友学习，快乐生活！", null);
                        break;
                    case 101://观看广告
                        MobAgentUtils.addAgent(mContext, "xqd_withdraw_task_watchad");
                        // Epoch seconds, to match the stored cooldown and midnight stamps.
                        long tempTime = System.currentTimeMillis()/1000;
                        // Above 30 uses, the ad is refused. Next midnight is stored so that the
                        // first visit after it resets the counter in initViews.
                        if (watchFrequency > 30){
                            MobAgentUtils.addAgent(mContext, "xqd_withdraw_task_watchad_10notice");
                            long tomorrowTime = getTomorrowTime();
                            SpManager.getUserInstance().putLong(SpContants.AD_TIME_TOMORROW_TIME,tomorrowTime);
                            showAdIntervalDialog("今日看广告奖励已达上限，请明天再看吧");
                            return;
                        }
                        //判斷時間
                        long time = SpManager.getUserInstance().getLong(SpContants.AD_TIME_INTERVAL);
                       //当前时间大于指定时间,可以打开广告
                       if(tempTime>time){
                          // At counts 5, 10, 15 and 25 a 30-minute cooldown is stored before this
                          // ad loads. For example, with tempTime 1000, time0 is 2800, so taps
                          // until second 2800 get the wait dialog, but the current ad still loads.
                          if (watchFrequency ==5 || watchFrequency ==10 || watchFrequency ==15 || watchFrequency ==25){
                              long time0 = tempTime+30*60;
                              SpManager.getUserInstance().putLong(SpContants.AD_TIME_INTERVAL,time0);
                          }
                           // Uses MGAdsManager; initAdNative is not called on this path.
                           loadMGoAd();
                        }else{
                            // Shown while the cooldown runs; the message is filled with the
                            // current counter value.
                            showAdIntervalDialog(String.format("您今天最多还可以看%d条广告，但是当前没有新的广告了，请30分钟以后再试",watchFrequency));
                        }
                        break;
                    case 102://开播
                        MobAgentUtils.addAgent(mContext, "xqd_withdraw_task_createlive");
                        LiveBaseUtil.toCreateLive(mContext,false);
                        break;
                    case 103://创建自己的家族
                        MobAgentUtils.addAgent(mContext, "xqd_withdraw_task_createlivehouse");
                        ARouter.getInstance().build("/app/MoreKtvActivity").navigation(mContext);
                        break;
                    case 104://发布一条动态
                        MobAgentUtils.addAgent(mContext, "xqd_withdraw_task_publish");
                        DiscoveryPublishActivity.startSelfForDynamic(mContext,null);
                        break;
                    case 105://进行一次幸运转盘
                        MobAgentUtils.addAgent(mContext, "xqd_withdraw_task_lottery");
                        ARouter.getInstance().build("/app/GoldLotteryActivity").navigation(mContext);
                        break;
                    case 112://礼物商城
                        // Opens the web page with the H5 base url plus the shop path. No analytics
                        // event is logged for this task.
                        ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL()+"/album/pages/shop/gatecory").navigation(mContext);
                        break;
                    case 10086://个人所得税
                        // Opens the cached address at once; otherwise it fetches the address and
                        // opens it when the reply arrives.
                        if (!TextUtils.isEmpty(IncomeWithdrawActivity.this.taxAgreementUrl)){
                            ActivityConTroller.toPage(IncomeWithdrawActivity.this.mContext,IncomeWithdrawActivity.this.taxAgreementUrl);
                        }else{
                            getTaxAgreement(true);
                        }
                        break;
                }
            }
        });
        // Observing with the activity as owner stops updates after destroy. Fresh data is
        // requested in onResume.
        goldViewModel.getWithdrawHomeData().observe(IncomeWithdrawActivity.this, withdrawHomeBeanObserver);
        // The qualification result is a string code. An exact "success" opens the withdrawal
        // screen with the cached bean; otherwise marker substrings pick the dialog, in the order
        // timeError, gradeError, highRiskAlert. The time and generic messages have their marker
        // removed before display.
        Observer<String> qualificationObserver = new Observer<String>() {
            @Override
            public void onChanged(String result) {
                if (result.equals("success")) {
                    ARouter.getInstance()
                            .build("/app/WithdrawActivity")
                            .withSerializable("wthdrawHome",mWithdrawHomeBean)
                            .navigation(mContext);
                }else if (result.contains("timeError")){
                    MobAgentUtils.addAgent(mContext, "xqd_withdraw_notice_time");
                    DialogUtil.withdrawalTimeErrorDialog(mContext,result.replace("timeError",""));
                }else if (result.contains("gradeError")){
                    MobAgentUtils.addAgent(mContext, "xqd_withdraw_notice_not_qualified");
                    DialogUtil.withdrawalGradeErrorDialog(mContext);
                }else if (result.contains("highRiskAlert")){
                    DialogV8900Manage.getInstance().showWithdrawalRiskReminderDialog(mContext);
                }else{
                    // Any other result is shown as a toast with "withdrawalError" removed; text
                    // without that marker is shown unchanged.
                    AppToast.showShortText(mContext,result.replace("withdrawalError",""));
                }
            }
        };
        goldViewModel.getWithdrawalQualificationObservation().observe(IncomeWithdrawActivity.this, qualificationObserver);
    }

    @Override
    public Object layout() {
        // Layout resource returned to BaseActivity, which inflates it before initViews.
        return R.layout.activity_income_withdraw;
    }


    @Override
    public void loadData() {
        // Prefetches the tax address without opening it, so a later tap on the tax row can open it
        // at once.
        getTaxAgreement(false);
    }

    /**
     * Loads a reward video through MGAdsManager with ad type 1 and page tag "task_cash_reward".
     * All outcomes arrive through the callback below.
     */
    public void loadMGoAd(){
        MGAdsManager.with(mContext)
                .setAdsType(1)
                .setAdsCodeId("YOUR_REWARDED_VIDEO_PLACEMENT_ID")
                .setPageFrom("task_cash_reward")
                .setUserId(UserConfig.getInstance().getUid())
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdShow(Object object) {
                        // On this path the counter goes up when the ad is shown, and it is saved
                        // so the daily cap and cooldown steps see it.
                        watchFrequency++;
                        SpManager.getUserInstance().putInt(SpContants.AD_FREQUENCY,watchFrequency);
                        // The extra show event is logged only for the channel that
                        // ToolsUtils.isDouYinChannel reports.
                        if(ToolsUtils.isDouYinChannel()){
                            MobAgentUtils.addAgent(mContext, "xqd_show_ad_mango",new Pair<String, String>("type", "看广告得现金-激励广告"));
                        }
                    }

                    @Override
                    public void onError(Object object) {
                        DialogUtil.showNotBindAccountError(mContext,"温馨提示","暂时没有广告了，稍后再试吧");
                        // The error object's toString is logged as the reason, so the callback
                        // expects a non-null object.
                        MobAgentUtils.addAgent(mContext, "xqd_withdraw_task_watchad_none",new Pair<String, String>("msg",object.toString()));
                    }

                    @Override
                    public void onClose(Object object) {
                        MobAgentUtils.addAgent(mContext, "xqd_leftpage_withdraw_task_watchad");
                    }

                    @Override
                    public void onReward(Object object) {
                        // The reward object is cast straight to boolean; a true value shows the
                        // cash-arrived toast.
                        if ((boolean)object) {
                            AppToast.showShortText(mContext,"现金已到账，可以去收益记录查看");
                        }
                    }
                })
                .loadVideoAd(mContext);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The page-enter event is logged on every start, including returning from screens opened
        // here; onStop logs the matching exit.
        MobAgentUtils.addAgent(mContext, "xqd_page_withdraw");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_withdraw");
    }

    /**
     * 显示弹框
     */
    public void showAdIntervalDialog(String msg){
        // Modal notice with a single confirm button. Back, outside taps and cancel are all
        // disabled, so only the confirm button closes it. Width is 80% of the screen.
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_know_base)
                .backCancelable(false)
                .viewText(R.id.titleTv,"温馨提示")
                .viewText(R.id.tvContent,msg)
                .viewText(R.id.tvConfirm,"我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm,null)
                .with(mContext)
                .width(0.8F)
                .show();
    }



    /**
     * Only clears the field reference to the reward ad; it does not call any SDK teardown method.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        goldViewModel.getWithdrawHome(mContext);
    }

    /**
     * Handles the three views registered in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.convertGoldBtn:
                // Fast repeat taps are dropped before any navigation or analytics.
                if (FastlyDotsClickUtils.isFastDoubleClick()) {
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_withdraw_exchange_coins");
                ARouter.getInstance().build("/app/ExchangeGoldActivity").navigation(mContext);
                break;
            case R.id.withdrawBtn:
                if (FastlyDotsClickUtils.isFastDoubleClick()) {
                    return;
                }
                // A true result from checkLimit ends handling before the analytics event is
                // logged.
                if(UserLimitUtil.checkLimit(mContext)){
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_withdraw_now");
                // Withdrawal is refused until data has arrived and the balance reaches the limit.
                // This repeats the rule the observer uses for the button text.
                if (mWithdrawHomeBean == null){
                    return;
                }
                if (mWithdrawHomeBean.getMoney()< mWithdrawHomeBean.getLimit()){
                    return;
                }
                // Unsigned users (isSign 0) go to the signing page first. Otherwise the server
                // check runs, and its result comes back through qualificationObserver.
                if (mWithdrawHomeBean.getIsSign() == 0){
                    ARouter.getInstance().build("/app/WithdrawalSignActivity").navigation(mContext);
                }else{
                    goldViewModel.checkWithdrawalQualification(mContext);
                }
                break;
            case R.id.toDayIncomeTv:
                ARouter.getInstance().build("/app/EarningsRecordActivity").navigation(mContext);
                break;
        }
    }
}
