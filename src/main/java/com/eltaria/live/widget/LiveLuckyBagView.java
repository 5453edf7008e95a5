/*
 * Shows a lucky-bag badge that switches between an add icon, a ticking mm:ss countdown and an
 * opened label, chosen from the bag's id, status and open/now times. Callers first set the role
 * and live data with with(), attach listeners, then call init() or updateData() each time new bag
 * info arrives. Each init clears the timer, decides visibility and rebinds the click handler for
 * the chosen state. Anchor clicks open anchor dialogs directly, while audience clicks fetch fresh
 * bag detail over Retrofit/RxJava and pick a join, joined or result dialog from it. Joining then
 * goes through the fan-club dialog, a direct join request, or the outer comment-input listener.
 */
package com.eltaria.live.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.bean.LuckyBagDetailEntity;
import com.eltaria.live.dialog.LiveFanClubDialog;
import com.eltaria.live.dialog.LiveLuckyBagAnchorDetailDialog;
import com.eltaria.live.dialog.LiveLuckyBagAnchorResultDialog;
import com.eltaria.live.dialog.LiveLuckyBagMainDialog;
import com.eltaria.live.dialog.LiveLuckyBagParticipantDialog;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.mobagent.V9100Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

/**
 * 福袋公共视图：
 * - 主播/观众都可展示
 * - 状态：加号(添加) / 倒计时(未开奖) / 宝箱(已开奖)
 * - 主播点击：加号打开福袋设置弹窗，倒计时打开详情弹窗，已开奖打开结果弹窗
 * - 观众点击：查询福袋详情后展示参与/已参与/中奖结果弹窗
 *   - participateWay = 3 => 粉丝团弹窗后参与抽奖
 *   - participateWay != 3 => 交给外层打开评论框
 */
public class LiveLuckyBagView extends ConstraintLayout {

    private static final String TAG = "LiveLuckyBagView";

    // 福袋状态
    public static final int STATUS_ADD = 0;        // 未开奖 - 加号添加状态
    public static final int STATUS_COUNTDOWN = 1;  // 未开奖 - 定时器运行状态
    public static final int STATUS_OPENED = 2;     // 已开奖 - 宝箱状态

    private ImageView luckyBagIv;
    private TextView luckyBagTimeTv;

    /**
     * At most one timer runs at a time: init and startCountdown cancel the previous one before
     * another is created, and detaching cancels it so ticks stop writing to the text view.
     */
    private CountDownTimer countDownTimer;
    /**
     * Main-looper handler; removeOpenedStateCallback removes any pending openedStateRunnable from
     * it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable openedStateRunnable;

    /**
     * Last bag passed to init; the visibility check, getStatus and every click handler read this
     * field rather than a parameter.
     */
    private LiveDetailBean.LuckyBagInfo luckyBagInfo;
    /**
     * Supplies the live id for the anchor dialogs; the add-state click does nothing while it is
     * null.
     */
    private LiveDetailBean liveDetailBean;
    /**
     * 可选，但不传的话观众点击福袋不会有任何反应
     */
    private LiveListBean.ListsBean liveListBean;

    private boolean isAnchor; // 是否主播身份

    private OnCountdownEndListener countdownEndListener;

    /**
     * 评论输入交给外层处理：开启评论框、发送评论等。
     */
    public interface OnParticipantJoinClickListener {
        /**
         * From the join flow, contentHint is the text returned by the join dialog and autoSend is
         * always true.
         */
        void onOpenCommentInput(String contentHint, boolean autoSend, LiveDetailBean.LuckyBagInfo bagInfo);
    }

    /**
     * Consulted only for bags whose participateWay is not 3; when it is null, confirming such a
     * bag in the join dialog has no further effect.
     */
    private OnParticipantJoinClickListener onParticipantJoinClickListener;

    /**
     * 倒计时结束回调
     */
    public interface OnCountdownEndListener {
        void onCountdownEnd(int luckyBagId);
    }

    public LiveLuckyBagView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LiveLuckyBagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveLuckyBagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, and the layout is attached with this view as parent, so the
     * two lookups find the inflated children by id.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_live_lucky_bag, this, true);
        luckyBagIv = findViewById(R.id.luckyBagIv);
        luckyBagTimeTv = findViewById(R.id.luckyBagTimeTv);
    }

    /**
     * 是否展示：
     * - 主播：总是展示
     * - 观众：仅在有福袋且状态为未开奖(倒计时)时展示
     */
    private boolean shouldShowLuckyBag() {
        // With no valid bag, only the anchor sees the view, and getStatus then yields the add
        // state.
        if (luckyBagInfo == null || luckyBagInfo.id <= 0) {
            return isAnchor;
        }
        // The audience loses the view once a bag is opened, e.g. status 1 with openTime equal to
        // nowTime gives 0 remaining seconds, STATUS_OPENED, and GONE.
        return isAnchor || getStatus() == STATUS_COUNTDOWN;
    }

    /**
     * 设置身份与直播信息
     *
     * @param isAnchor 是否主播身份
     * @return this
     */
    public LiveLuckyBagView with(boolean isAnchor, @Nullable LiveDetailBean liveDetailBean) {
        // Unlike the three-argument overload, this leaves liveListBean as it was, so a value set
        // earlier is kept.
        this.isAnchor = isAnchor;
        this.liveDetailBean = liveDetailBean;
        return this;
    }

    /**
     * 设置身份与直播信息
     *
     * @param isAnchor 是否主播身份
     * @return this
     */
    public LiveLuckyBagView with(boolean isAnchor, @Nullable LiveDetailBean liveDetailBean, @Nullable LiveListBean.ListsBean liveListBean) {
        this.isAnchor = isAnchor;
        this.liveDetailBean = liveDetailBean;
        this.liveListBean = liveListBean;
        return this;
    }

    public LiveLuckyBagView setOnParticipantJoinClickListener(OnParticipantJoinClickListener onParticipantJoinClickListener) {
        this.onParticipantJoinClickListener = onParticipantJoinClickListener;
        return this;
    }

    public LiveLuckyBagView setOnCountdownEndListener(OnCountdownEndListener countdownEndListener) {
        this.countdownEndListener = countdownEndListener;
        return this;
    }

    /**
     * 初始化福袋显示
     *
     * @param info     福袋信息（有可能为 null）
     */
    public void init(@Nullable LiveDetailBean.LuckyBagInfo info) {
        // Stored first because shouldShowLuckyBag and getStatus read the field, not the argument.
        this.luckyBagInfo = info;

        // 先清理之前的定时器
        cancelTimer();
        // Cleanup runs before the visibility decision so a view that turns GONE keeps no running
        // countdown.
        removeOpenedStateCallback();

        // 根据权限与数据决定是否显示
        boolean show = shouldShowLuckyBag();
        setVisibility(show ? VISIBLE : GONE);
        if (!show) return;

        int status = getStatus();
        Log.d(TAG, "init status: " + status + ", isAnchor: " + isAnchor);
        // getStatus returns only the three constants, so the default branch is a fallback for the
        // add state.
        switch (status) {
            case STATUS_ADD:
                showAddState();
                break;
            case STATUS_COUNTDOWN:
                showCountdownState();
                break;
            case STATUS_OPENED:
                showOpenedState();
                break;
            default:
                showAddState();
                break;
        }
    }

    /**
     * Same as init: visibility, state, timer and click handler are all rebuilt from the new info.
     */
    public void updateData(LiveDetailBean.LuckyBagInfo luckyBagInfo){
        init(luckyBagInfo);
    }

    /**
     * 获取当前福袋状态
     *
     * @return 0=加号, 1=定时器运行, 2=宝箱
     */
    private int getStatus() {
        if (luckyBagInfo == null || luckyBagInfo.id <= 0) {
            return STATUS_ADD;
        }
        // Mapping: 2 is opened; 1 is countdown while time remains and opened otherwise; any other
        // value shows the add icon. E.g. status 1, openTime 500, nowTime 440 gives 60 seconds and
        // STATUS_COUNTDOWN.
        int status = luckyBagInfo.status;
        if (status == 2) {
            return STATUS_OPENED;
        }
        if (status == 1) {
            long remainSeconds = getRemainingSeconds();
            if (remainSeconds > 0) return STATUS_COUNTDOWN;
            return STATUS_OPENED;
        }
        return STATUS_ADD;
    }

    private long getRemainingSeconds() {
        if (luckyBagInfo == null) return 0;
        // Uses the server's nowTime snapshot, not the device clock, so calling init again with the
        // same info restarts the countdown from the same value; callers treat the result as
        // seconds.
        return luckyBagInfo.openTime - luckyBagInfo.nowTime;
    }

    /**
     * 显示加号状态：
     * - 点击后打开福袋设置弹窗
     */
    private void showAddState() {
        luckyBagIv.setImageResource(R.mipmap.icon_lucky_bag_add);
        luckyBagTimeTv.setVisibility(GONE);
        // The dialog needs an AppCompatActivity's fragment manager; with any other context the
        // click is ignored.
        setOnClickListener(v -> {
            if(liveDetailBean == null || !(getContext() instanceof AppCompatActivity)) {
                return;
            }
            LiveLuckyBagMainDialog.Companion.newInstance(liveDetailBean.getId())
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "LiveLuckyBagMainDialog");
        });
    }

    /**
     * 显示定时器运行状态
     */
    private void showCountdownState() {
        luckyBagIv.setImageResource(R.mipmap.icon_lucky_bag);
        luckyBagTimeTv.setVisibility(VISIBLE);

        long seconds = getRemainingSeconds();
        if (seconds > 0) {
            // The text is filled right away so the label is not blank before the timer's first
            // tick.
            updateTimeText(seconds);
            startCountdown(seconds);
        } else {
            showOpenedState();
        }
        // The shake plays once each time the countdown state is entered, including every init with
        // a running bag.
        playShakeAnimation();

        setOnClickListener(v -> {
            // Anchors see the bag's detail dialog; the audience goes through the detail request
            // below.
            if (isAnchor) {
                LiveLuckyBagAnchorDetailDialog.show(getContext(), liveDetailBean.id, luckyBagInfo.id);
            } else {
                handleAudienceClick();
            }
        });
    }

    /**
     * 显示宝箱状态（已开奖）
     */
    private void showOpenedState() {
        luckyBagIv.setImageResource(R.mipmap.icon_lucky_bag);
        luckyBagTimeTv.setVisibility(VISIBLE);
        luckyBagTimeTv.setText("已开奖");
        setOnClickListener(v -> {
            if (isAnchor) {
                LiveLuckyBagAnchorResultDialog.show(getContext(), liveDetailBean.getId(), luckyBagInfo.id);
            } else {
                handleAudienceClick();
            }
        });
    }

    /**
     * 开始倒计时
     *
     * @param secondFromDetail 从详情接口获取的初始秒数
     */
    private void startCountdown(long secondFromDetail) {
        cancelTimer();

        // Seconds become milliseconds for CountDownTimer, e.g. 125 seconds gives 125000 ms with a
        // tick every 1000 ms.
        long totalMillis = secondFromDetail * 1000L;

        countDownTimer = new CountDownTimer(totalMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, e.g. 124600 ms left gives 124 seconds and shows 02:04.
                long seconds = millisUntilFinished / 1000;
                updateTimeText(seconds);
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    private void updateTimeText(long seconds) {
        // Minutes are not capped at 59, e.g. 3725 seconds gives 62 and 5, shown as 62:05.
        long minute = seconds / 60;
        long second = seconds % 60;
        String text = String.format(Locale.getDefault(), "%02d:%02d", minute, second);
        luckyBagTimeTv.setText(text);
    }

    /**
     * 播放抖动动画
     */
    private void playShakeAnimation() {
        // Rotates the icon 15 degrees one way, then 15 the other, and back to rest over 300 ms.
        ObjectAnimator shake = ObjectAnimator.ofFloat(luckyBagIv, "rotation", 0f, 15f, -15f, 0f);
        shake.setDuration(300);
        shake.start();
    }

    /**
     * 观众点击福袋：查询详情，根据 participateStatus/status 展示不同弹窗
     */
    private void handleAudienceClick() {
        // The analytics event and the request happen only when both the bag and the list bean are
        // present.
        if (luckyBagInfo == null || liveListBean == null) return;
        MobAgentUtils.addAgent(getContext(), V9100Agent.XQD_LIVE_LUCKYBAG_YHCY_CLICK);
        // The dialog choice is made from the server's response, not from the cached luckyBagInfo.
        fetchLuckyBagDetail(luckyBagInfo.id, new JsonConsumer<LuckyBagDetailEntity>(getContext()) {
            @Override
            public void onSuccess(LuckyBagDetailEntity entity) {
                LiveLuckyBagView.this.handleLuckyBagDetail(entity);
            }
        });
    }

    /**
     * Public so other callers can reuse it with their own consumer; the request runs on the io
     * scheduler and results arrive on the main thread, so consumers may touch views. On error a
     * toast shows the server message or a default text, and the handler returns whether errorCode
     * is positive.
     */
    public void fetchLuckyBagDetail(int bagId, JsonConsumer<LuckyBagDetailEntity> consumer){
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLuckyBagDetail(bagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) {
                        AppToast.showCustomText1(LiveLuckyBagView.this.getContext(), TextUtils.isEmpty(errorMsg) ? "获取数据失败" : errorMsg);
                        return errorCode > 0;
                    }
                });
    }

    private void handleLuckyBagDetail(@Nullable LuckyBagDetailEntity entity) {
        if (entity == null || entity.lucky == null) return;

        LiveDetailBean.LuckyBagInfo bagInfo = entity.lucky;
        // Not participated opens the join dialog; participated opens the result dialog once status
        // is 2 and the joined dialog before that.
        boolean participated = bagInfo.participateStatus == 1;
        boolean finished = bagInfo.status == 2;

        if (participated) {
            if (finished) {
                LiveLuckyBagParticipantDialog.showResult(getContext(), entity);
            } else {
                LiveLuckyBagParticipantDialog.showJoined(getContext(), entity);
            }
        } else {
            LiveLuckyBagParticipantDialog.showJoin(getContext(), entity, content -> {
                // 参与方式规则：
                // - 3=粉丝团福袋：已是粉丝团成员直接参与，否则拉起粉丝团弹窗
                // - 其他：交给外层打开评论框
                if (bagInfo.participateWay == 3) {
                    // A positive fandomLevel counts as membership and joins at once; otherwise the
                    // bag id and flag are stored on liveListBean before it is handed to the
                    // fan-club dialog, so that dialog can know the join came from this bag.
                    if (liveListBean.fandomLevel > 0) {
                        joinLuckyBagDirect(bagInfo);
                    } else {
                        liveListBean.isFromLuckyBagJoinFanClub = true;
                        liveListBean.luckyBagIdForJoin = bagInfo.id;
                        LiveFanClubDialog.newInstance(false, liveListBean).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "福袋参与");
                    }
                } else {
                    if (onParticipantJoinClickListener != null) {
                        // 交给外层处理（打开评论框等）
                        onParticipantJoinClickListener.onOpenCommentInput(content, true, bagInfo);
                    }
                }
            });
        }
    }

    /**
     * 福袋参与(直接调用参与福袋接口)
     */
    private void joinLuckyBagDirect(LiveDetailBean.LuckyBagInfo bag) {
        if (bag == null || liveListBean == null) return;
        // Sends the bag id, the live id from liveListBean and the bag's participateWay, with null
        // as the last argument.
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .joinLuckyBag(bag.id, liveListBean.getId(), bag.participateWay, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String data) {
                        AppToast.showCustomText1(LiveLuckyBagView.this.getContext(), "已成功参与抽奖");
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) {
                        // An empty error message shows no toast here, unlike the detail request,
                        // which falls back to a default text.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            AppToast.showCustomText1(LiveLuckyBagView.this.getContext(), errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    private void cancelTimer() {
        // Nulling the field makes repeated calls, as from init and detach, harmless.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void removeOpenedStateCallback() {
        if (openedStateRunnable != null) {
            handler.removeCallbacks(openedStateRunnable);
            openedStateRunnable = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling on detach stops ticks from updating a view that is no longer shown.
        super.onDetachedFromWindow();
        cancelTimer();
        removeOpenedStateCallback();
    }
}
