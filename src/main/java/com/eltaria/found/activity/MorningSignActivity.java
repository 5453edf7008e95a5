/*
 * Shows the early-rise check-in challenge screen: today's gold pool, the sign-up count, the
 * streak, a seven-column grid of sign days, and one of three panels (check in now, countdown, or
 * sign up). onResume asks FoundViewModel for the home data, and the observer set in loadData reads
 * the returned bean to pick the panel, set buttonStatus and start a one-second countdown. The
 * fields second and disposableObserver are shared between the countdown methods, startTimer and
 * endTimer. When the countdown reaches zero, the data is fetched again and the same observer picks
 * the next panel. The bottom button either opens the sign-up flow or a share sheet, depending on
 * buttonStatus.
 */
package com.eltaria.found.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageMorningShare;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.widget.FoundActivityBannerView;
import com.eltaria.found.adapter.MorningSignDayAdapter;
import com.eltaria.found.datasource.FoundViewModel;
import com.eltaria.found.entity.MorningEnrollInfoBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.utlis.DialogManage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@Route(path = "/app/MorningSignActivity")
public class MorningSignActivity extends BaseActivity implements View.OnClickListener {

    private MorningSignDayAdapter morningSignDayAdapter;
    private FoundViewModel foundViewModel;
    private TextView backTv, hideBackTv, countDownBackTv;
    private TextView goldNumberTv, singDaysTv, countTimeTv;
    private RecyclerView singDaysRv;
    private TextView morningButtonTv, morningTipTv;
    private FoundActivityBannerView morningBannerView;
    private ConstraintLayout hideBackCl, enrollCl, countdownCl;
    private TextView clockBackTv, morningClockTv;
    private ConstraintLayout clockCl;
    private TextClock timeTc;
    private TextView recordOneTv, recordTwoTv, recordThreeTv;
    private RelativeLayout recordRl;


    /**
     * The observer sets this to 1 for the sign-up button, 2 for the share button, or -1 while the
     * check-in panel is shown. With -1, clicking morningButtonTv does nothing.
     */
    private int buttonStatus = 1;
    /**
     * Today's gold total, copied from the bean on each update. It stays 0 until data arrives, so
     * the share texts fall back to their wording without a number.
     */
    private long bonusGold = 0;

    /**
     * Builds a bottom share sheet with only the discovery and chat targets visible. Both click
     * handlers build their text at click time from the current bonusGold, so they reflect the
     * latest data. Amounts under 10000 print as a plain integer; larger ones go through
     * getTenThousandOfANumber with the "万" unit.
     */
    private void showShareDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .width(1)
                .height(-2)
                .layoutId(R.layout.dialog_share)
            .viewVisible(R.id.discoveryTv, View.VISIBLE)
            .viewVisible(R.id.chatTv, View.VISIBLE)
            .viewVisible(R.id.wechatMomentsTv, View.GONE)
            .viewVisible(R.id.wechatTv, View.GONE)
                .viewOnClickDismissListener(R.id.discoveryTv, (view, dismissView) -> {
                    String desc = "一起瓜分早起挑战金币奖励";
                    if (bonusGold > 0) {
                        if (bonusGold < 10000) {
                            desc = String.format("一起瓜分%d金币奖励", bonusGold);
                        } else {
                            desc = String.format("一起瓜分%s金币奖励", ToolNumberFormatBigNum.getTenThousandOfANumber(bonusGold, "万"));
                        }
                    }
                    // Opens the discovery publish page as an activity post, passing the share
                    // image, the in-app challenge path and the text built above.
                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                            .withBoolean("isActivityPublish", true)
                            .withString("activityImageurl", NetContants.getRemoteFileUrl() + mContext.getString(R.string.remote_file_url_img_morning_share))
                            .withString("activityPath", "xqd://health/getup")
                            .withString("activityTitle", "早起打卡挑战赛")
                            .withString("activityDesc", desc)
                            .navigation(mContext);
                })
                .viewOnClickDismissListener(R.id.chatTv, (view, dismissView) -> {
                    String desc = "参加早起打卡挑战赛，瓜分早起挑战金币奖励";
                    if (bonusGold > 0) {
                        if (bonusGold < 10000) {
                            desc = String.format("参加早起打卡挑战赛，瓜分%d金币奖励", bonusGold);
                        } else {
                            desc = String.format("参加早起打卡挑战赛，瓜分%s金币奖励", ToolNumberFormatBigNum.getTenThousandOfANumber(bonusGold, "万"));
                        }
                    }
                    // The chat share sends a MessageMorningShare card whose title carries the
                    // amount text and whose description is left empty. It goes to the conversation
                    // picker with TYPE 24 and the card as a Serializable extra.
                    MessageMorningShare messageMorningShare = new MessageMorningShare();
                    messageMorningShare.setIcon(NetContants.getRemoteFileUrl() + mContext.getString(R.string.remote_file_url_img_morning_share));
                    messageMorningShare.setTitle(desc);
                    messageMorningShare.setDesc("");
                    ARouter.getInstance().build("/tim/ConversationSelectActivity").withInt("TYPE", 24).withSerializable("CONTENT", messageMorningShare).navigation(mContext);

                })
                .viewOnClickDismissListener(R.id.wechatTv, null)
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .outsideTouchable(false)
                .gravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Holds the running one-second ticker, or null when none runs. startTimer only starts a ticker
     * while this is null, so it doubles as the "timer running" flag.
     */
    private DisposableObserver disposableObserver;

    /**
     * Disposing stops further ticks, and clearing the field lets the next startTimer create a
     * fresh ticker. Calling it when no timer runs does nothing.
     */
    public void endTimer() {
        if (disposableObserver != null) {
            disposableObserver.dispose();
            disposableObserver = null;
        }
    }

    /**
     * Seconds left in the current countdown. toDayCountdown or toTomorrowCountdown sets it, and
     * each tick of the ticker lowers it by one.
     */
    private long second;

    /**
     * Builds a zero-padded "a:b:c" string from a second count, using the local names as they
     * stand. For example, s=3725 gives second=5, minute=62, hour=62%60=2 and day=62/60=1, so the
     * result is "01:02:05". With s=125, day is 0 and the second branch returns "00:02:05". With
     * s=45, minute is 0 and the result is "00:00:45". A value of 100 or more in the first field
     * prints unpadded, with three or more digits.
     */
    public String formatSecondsTo00(long s) {
        long second = s % 60;
        long minute = s / 60;
        if (minute > 0) {
            long hour = minute % 60;
            long day = minute / 60;
            if ((day) > 0) {
                return (day >= 10 ? day + "" : "0" + day) + ":" + (hour >= 10 ? hour + "" : "0" + hour) + ":" + (second >= 10 ? second + "" : "0" + second);
            }
            return "00:" + (hour >= 10 ? hour + "" : "0" + hour) + ":" + (second >= 10 ? second + "" : "0" + second);

        }
        return "00:00:" + (second >= 10 ? second + "" : "0" + second);
    }


    @Override
    public void initViews(View view) {
        // The view model must exist before loadData registers its observer and before onResume
        // asks it to fetch.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, new FoundViewModel.Factory(getApplication()));
        foundViewModel = viewModelProvider.get(FoundViewModel.class);
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        backTv = findViewById(R.id.backTv);
        hideBackTv = findViewById(R.id.hideBackTv);
        goldNumberTv = findViewById(R.id.goldNumberTv);
        singDaysTv = findViewById(R.id.singDaysTv);
        singDaysRv = findViewById(R.id.singDaysRv);
        morningButtonTv = findViewById(R.id.morningButtonTv);
        morningTipTv = findViewById(R.id.morningTipTv);
        morningBannerView = findViewById(R.id.morningBannerView);
        hideBackCl = findViewById(R.id.hideBackCl);
        enrollCl = findViewById(R.id.enrollCl);
        countdownCl = findViewById(R.id.countdownCl);
        countDownBackTv = findViewById(R.id.countDownBackTv);
        countTimeTv = findViewById(R.id.countTimeTv);
        clockCl = findViewById(R.id.clockCl);
        clockBackTv = findViewById(R.id.clockBackTv);
        morningClockTv = findViewById(R.id.morningClockTv);
        timeTc = findViewById(R.id.timeTc);
        recordOneTv = findViewById(R.id.recordOneTv);
        recordTwoTv = findViewById(R.id.recordTwoTv);
        recordThreeTv = findViewById(R.id.recordThreeTv);
        recordRl = findViewById(R.id.recordRl);

        morningSignDayAdapter = new MorningSignDayAdapter(mContext);
        // Seven columns, so the sign-day list lays out as rows of seven.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 7);
        singDaysRv.setLayoutManager(gridLayoutManager);
        singDaysRv.setAdapter(morningSignDayAdapter);
        morningBannerView.init(13);
        // The activity handles every click itself through onClick. The four back buttons, one per
        // panel, all lead to onBackPressed.
        backTv.setOnClickListener(this);
        hideBackTv.setOnClickListener(this);
        morningButtonTv.setOnClickListener(this);
        countDownBackTv.setOnClickListener(this);
        clockBackTv.setOnClickListener(this);
        morningClockTv.setOnClickListener(this);
        goldNumberTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        countTimeTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        timeTc.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        recordOneTv.setOnClickListener(this);
        recordTwoTv.setOnClickListener(this);
        recordThreeTv.setOnClickListener(this);
        recordRl.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_morning_sign;
    }

    @Override
    public void loadData() {
        // Bound to this activity's lifecycle, so it runs after each fetch started in onResume or
        // by a finished countdown. It redraws the counters and then shows exactly one of clockCl,
        // countdownCl or enrollCl.
        foundViewModel.getHealthEnrollInfoObservation().observe(this, new Observer<MorningEnrollInfoBean>() {
            @Override
            public void onChanged(MorningEnrollInfoBean morningEnrollInfoBean) {
                if (null != morningEnrollInfoBean) {
                    //今日早起金币
                    bonusGold = morningEnrollInfoBean.getTodayTotal();
                    goldNumberTv.setText(ToolNumberFormatBigNum.getMorningTenThousandOfANumber(morningEnrollInfoBean.getTodayTotal(), "万"));
                    morningTipTv.setText(String.format("%d人报名", morningEnrollInfoBean.getTodayEnrollPeopleNumber()));
                    singDaysTv.setText(String.format("您已连续 %d 天完成早起打卡挑战", morningEnrollInfoBean.getContinuousDays()));
                    // An empty sign list leaves the adapter's previous data in place instead of
                    // clearing it.
                    if (morningEnrollInfoBean.getSignList().size() > 0) {
                        morningSignDayAdapter.setDataList(morningEnrollInfoBean.getSignList());
                    }
                    // With enroll status 1, the check-in panel shows only when nowTime lies within
                    // [startTime, endTime] inclusive and morningStatus is 0. In that case the
                    // bottom button is hidden.
                    if (morningEnrollInfoBean.getEnrollStatus() == 1) {
                        //打卡时间
                        if (morningEnrollInfoBean.getNowTime() >= morningEnrollInfoBean.getStartTime() && morningEnrollInfoBean.getNowTime() <= morningEnrollInfoBean.getEndTime() && morningEnrollInfoBean.getMorningStatus() == 0) {
                            clockCl.setVisibility(View.VISIBLE);
                            countdownCl.setVisibility(View.GONE);
                            enrollCl.setVisibility(View.GONE);
                            morningButtonTv.setVisibility(View.GONE);
                            buttonStatus = -1;
                        } else {
                            // Before today's start time, the countdown runs to startTime. At or
                            // after it (past endTime, or morningStatus not 0), the choice falls to
                            // todayEnrollStatus.
                            if (morningEnrollInfoBean.getNowTime() < morningEnrollInfoBean.getStartTime()) {
                                //今天的打卡时间没到 倒计时
                                clockCl.setVisibility(View.GONE);
                                countdownCl.setVisibility(View.VISIBLE);
                                enrollCl.setVisibility(View.GONE);
                                toDayCountdown(morningEnrollInfoBean);
                                morningButtonTv.setVisibility(View.VISIBLE);
                                morningButtonTv.setText("分享给好友，人越多奖池越大");
                                buttonStatus = 2;
                            } else {
                                if (morningEnrollInfoBean.getTodayEnrollStatus() == 1) {
                                    //今天倒计时 到明天的打卡时间
                                    clockCl.setVisibility(View.GONE);
                                    countdownCl.setVisibility(View.VISIBLE);
                                    enrollCl.setVisibility(View.GONE);
                                    toTomorrowCountdown(morningEnrollInfoBean);
                                    morningButtonTv.setVisibility(View.VISIBLE);
                                    morningButtonTv.setText("分享给好友，人越多奖池越大");
                                    buttonStatus = 2;
                                } else {
                                    //去报名 报名按钮
                                    clockCl.setVisibility(View.GONE);
                                    countdownCl.setVisibility(View.GONE);
                                    enrollCl.setVisibility(View.VISIBLE);
                                    morningButtonTv.setVisibility(View.VISIBLE);
                                    morningButtonTv.setText("我要报名");
                                    buttonStatus = 1;
                                }
                            }
                        }
                    } else {
                        // Any enroll status other than 1 skips the check-in window entirely.
                        // todayEnrollStatus 1 then counts down to tomorrow's start, and any other
                        // value shows sign-up.
                        if (morningEnrollInfoBean.getTodayEnrollStatus() == 1) {
                            //今天倒计时 到明天的打卡时间
                            clockCl.setVisibility(View.GONE);
                            countdownCl.setVisibility(View.VISIBLE);
                            enrollCl.setVisibility(View.GONE);
                            toTomorrowCountdown(morningEnrollInfoBean);
                            morningButtonTv.setVisibility(View.VISIBLE);
                            morningButtonTv.setText("分享给好友，人越多奖池越大");
                            buttonStatus = 2;
                        } else {
                            //去报名 报名按钮
                            clockCl.setVisibility(View.GONE);
                            countdownCl.setVisibility(View.GONE);
                            enrollCl.setVisibility(View.VISIBLE);
                            morningButtonTv.setVisibility(View.VISIBLE);
                            morningButtonTv.setText("我要报名");
                            buttonStatus = 1;
                        }
                    }
                    // The sign-up count tip shows only with the sign-up button.
                    morningTipTv.setVisibility(buttonStatus == 1 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Posts the check-in request off the main thread and handles the result on it. Success opens
     * the check-in success dialog and does not refetch the home data here.
     */
    public void morningClock() {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .clockMorning().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        DialogManage.getInstance().showMorningClockSuccessDialog(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only a positive error code shows the server message. The return value is
                        // true in exactly those cases.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
            case R.id.hideBackTv:
            case R.id.countDownBackTv:
            case R.id.clockBackTv:
                onBackPressed();
                break;
            case R.id.morningButtonTv:
                // With buttonStatus -1 the button is hidden, and a click falls through both
                // branches without effect.
                if (buttonStatus == 1) {
                    //点击报名按钮
                    MobAgentUtils.addAgent(mContext,"xqd_health_morning_signup");
                    // Sign-up goes through DialogManage, which fetches the challenge
                    // configuration; the enrollment itself happens there.
                    DialogManage.getInstance().fetchMorningConfig(mContext);
                } else if (buttonStatus == 2) {
                    //点击分享按钮
                    MobAgentUtils.addAgent(mContext,"xqd_health_morningsignup_share");
                    showShareDialog();
                }

                break;
            case R.id.morningClockTv:
                MobAgentUtils.addAgent(mContext,"xqd_health_morning_clockin");
                morningClock();
                break;
            case R.id.recordOneTv:
            case R.id.recordTwoTv:
            case R.id.recordThreeTv:
                //打开规则界面
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/h5/healthRule");
                break;
            case R.id.recordRl:
                //打开早起记录界面
                MobAgentUtils.addAgent(mContext,"xqd_health_morning_record");
                ARouter.getInstance().build("/app/MorningRecordActivity").navigation(mContext);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticker so it no longer updates countTimeTv or triggers a fetch after the
        // activity is gone.
        endTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume logs an exposure event and refetches, so returning to the screen refreshes
        // the panel and any countdown.
        MobAgentUtils.addAgent(mContext,"xqd_health_morning_exposure");
        foundViewModel.fetchMorningHomeData(mContext);
    }

    /**
     * Ticks once a second on an io-scheduler interval and delivers on the main thread. The field
     * is assigned inside the subscribe argument, so it is set before any tick arrives. If a ticker
     * is already running, the call is ignored, so callers run endTimer first to restart with a new
     * second value.
     */
    public void startTimer(final TextView timerTv) {
        if (null == disposableObserver) {
            Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(disposableObserver = new DisposableObserver<Long>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            // The first tick comes one second after start, matching the text the
                            // caller already set for the full count. When second reaches 0, the
                            // timer stops and the data is reloaded, so the observer decides the
                            // next panel instead of showing 00:00:00.
                            second--;
                            if (second == 0) {
                                endTimer();
                                foundViewModel.fetchMorningHomeData(mContext);
                            } else {
                                timerTv.setText(formatSecondsTo00(second));
                            }
                        }
                    });
        }

    }

    /**
     * Counts down from nowTime to today's startTime; both are in seconds, as their difference is
     * used directly. For example, now=1000 and start=4600 give 3600 seconds, shown as "01:00:00".
     * A difference of zero or less shows the timestamp-error toast and starts no timer; the
     * previous timer is already stopped by then.
     */
    public void toDayCountdown(MorningEnrollInfoBean morningEnrollInfoBean) {
        second = morningEnrollInfoBean.getStartTime() - morningEnrollInfoBean.getNowTime();
        endTimer();
        if (second > 0) {
            countTimeTv.setText(formatSecondsTo00(second));
            startTimer(countTimeTv);
        } else {
            AppToast.showCustomText1(mContext, "时间戳错误");
        }
    }

    public void toTomorrowCountdown(MorningEnrollInfoBean morningEnrollInfoBean) {
        // Takes the server's nowTime (seconds, times 1000 for Date) and moves it forward one
        // calendar day in the device's default time zone.
        Calendar nowDateTime = Calendar.getInstance();
        nowDateTime.setTime(new Date(morningEnrollInfoBean.getNowTime() * 1000L));
        nowDateTime.add(Calendar.DATE, 1);
        Calendar morningStartTime = Calendar.getInstance();
        morningStartTime.setTime(new Date(morningEnrollInfoBean.getStartTime() * 1000L));
        // Only the hour and minute of startTime are used, so tomorrow's target keeps today's start
        // clock time whatever date startTime carries.
        int hour = morningStartTime.get(Calendar.HOUR_OF_DAY);
        int minute = morningStartTime.get(Calendar.MINUTE);
        // Reads year, month (shifted to 1-based) and day and sets them back unchanged. The date
        // therefore stays the one already advanced by add.
        int nextYear = nowDateTime.get(Calendar.YEAR);
        int nextMonth = nowDateTime.get(Calendar.MONTH) + 1;
        int nextDay = nowDateTime.get(Calendar.DATE);
        nowDateTime.set(Calendar.YEAR, nextYear);
        nowDateTime.set(Calendar.MONTH, nextMonth - 1);
        nowDateTime.set(Calendar.DAY_OF_MONTH, nextDay);
        // Seconds and milliseconds are not reset, so they carry over from nowTime. For example,
        // now=22:30:15 with a 06:00 start targets 06:00:15 the next day, and 07:30:00 is 27000
        // seconds.
        nowDateTime.set(Calendar.HOUR_OF_DAY, hour);
        nowDateTime.set(Calendar.MINUTE, minute);
        // The difference is in milliseconds, divided down to whole seconds for the shared counter.
        // As in toDayCountdown, a result of zero or less shows the error toast instead of starting
        // the ticker.
        second = (nowDateTime.getTimeInMillis() - morningEnrollInfoBean.getNowTime() * 1000L) / 1000;
        endTimer();
        if (second > 0) {
            countTimeTv.setText(formatSecondsTo00(second));
            startTimer(countTimeTv);
        } else {
            AppToast.showCustomText1(mContext, "时间戳错误");
        }
    }

}
