/*
 * Shows the live-room PK overlay by driving a progress bar, two gift-ranking columns, a countdown
 * and a mute toggle, all inflated into one frame that starts hidden. Callers set the room id and
 * role with setLiveParams, then call startPk to show the overlay and start the countdown. Score
 * pushes go to updatePkData, and a round finishes with handlePkEnd and later endPk or reset. The
 * countdown reports back through internalListener, which loads the final-seconds SVGA animation at
 * start, plays it when the final countdown begins and stops it at the end, forwarding each event
 * to the external listener. currentPkMatch, currentPkData and selfLiveId are shared by the ranking
 * dialogs, the result dialog and the state queries.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.live.bean.LivePkDataBean;
import com.eltaria.live.bean.LivePkMatchEntity;
import com.eltaria.live.dialog.PkRankingDialog;
import com.eltaria.live.dialog.PkResultDialogManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间 PK 整体视图
 * 包含：PK进度条 + PK排名 + PK倒计时
 */
public class LivePkView extends FrameLayout {

    private static final String TAG = "LivePkView";

    private LivePkProgressView progressView;
    private LivePkRankView rankView;
    private LivePkCountdownView countdownView;
    private SVGAImageView endingAnimIv;
    /**
     * Toggles otherMicStatus and reports it through OnLivePkListener. startPk makes it visible
     * only for the anchor, and handlePkEnd hides it.
     */
    private ImageView pkMicIv;

    /** 当前 PK 数据（来自 startPk） */
    private LivePkMatchEntity currentPkMatch;
    /** 外部设置的倒计时监听回调 */
    private LivePkCountdownView.OnCountdownListener externalListener;
    /** 连接 PK 后本直播间的直播 ID */
    private int selfLiveId;
    /** 是否为主播 */
    private boolean isAnchor;
    /**
     * Receives otherMicStatus on start and on every toggle. While it is null the mute button does
     * nothing, because the toggle happens only inside the null check.
     */
    private OnLivePkListener mPkListener;


    /**
     * Events reach this listener through internalListener. endPk clears it, so it must be set
     * again after endPk or reset before the next round's events are forwarded.
     */
    public void setOnCountdownListener(LivePkCountdownView.OnCountdownListener listener) {
        this.externalListener = listener;
    }

    public LivePkView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LivePkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this. Java runs the field initializers for internalListener and
     * otherMicStatus before the constructor body, so the countdown view gets a non-null listener
     * here. The overlay stays GONE until startPk.
     */
    private void initView() {

        View.inflate(getContext(), R.layout.layout_live_pk_overlay, this);

        progressView = findViewById(R.id.progressView);
        rankView = findViewById(R.id.rankView);
        countdownView = findViewById(R.id.countdownView);
        endingAnimIv = findViewById(R.id.endingAnimIv);
        pkMicIv = findViewById(R.id.pkMicIv);
        countdownView.setOnCountdownListener(internalListener);
        rankView.setOnRankClickListener(new LivePkRankView.OnRankClickListener() {
            @Override
            public void onLeftRankClick() {
                showPkRankingDialog(true);
            }

            @Override
            public void onRightRankClick() {
                showPkRankingDialog(false);
            }

            @Override
            public void onFindPKResult() {
                // The result lookup uses the latest pushed data. The self side's liveId is used
                // unless self is missing or the id is 0; in that case the room id from
                // setLiveParams or an earlier push is used instead.
                if (currentPkData == null) return;
                String pkId = currentPkData.pkId;
                int selectLiveId = currentPkData.self == null || currentPkData.self.liveId == 0 ? selfLiveId : currentPkData.self.liveId;
                PkResultDialogManager.getInstance().showMatchPkResultDialog(getContext(), pkId, selectLiveId, isAnchor);
            }
        });
        pkMicIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state flips directly when the close-mic tips preference is set, or when the
                // audio is currently off and is being turned back on. Only switching from on to
                // off without that preference goes through the confirmation dialog. That dialog
                // names the opponent (empty when there is no match data) and flips the state on
                // confirm.
                if (SpManager.getUserInstance().getBoolean("live_pk_close_mic_tips") || !otherMicStatus) {
                    if (mPkListener != null) {
                        otherMicStatus = !otherMicStatus;
                        pkMicIv.setImageResource(otherMicStatus ? R.mipmap.icon_live_pk_open : R.mipmap.icon_live_pk_close);
                        mPkListener.onMicStatus(otherMicStatus);
                    }
                } else {
                    String nickName = "";
                    if (currentPkMatch != null && currentPkMatch.opponentUser != null) {
                        nickName = currentPkMatch.opponentUser.nickname;
                    }
                    LiveDialogUtil.showPkCloseMicTipsDialog(getContext(), nickName, new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialog, View viewId) {
                            if (mPkListener != null) {
                                otherMicStatus = !otherMicStatus;
                                pkMicIv.setImageResource(otherMicStatus ? R.mipmap.icon_live_pk_open : R.mipmap.icon_live_pk_close);
                                mPkListener.onMicStatus(otherMicStatus);
                            }
                        }
                    });
                }
            }
        });
        // 默认隐藏
        setVisibility(GONE);
    }

    /**
     * The other side's mute state, where true shows the open icon. endPk restores it to true, and
     * startPk re-sends the current value to the listener.
     */
    private boolean otherMicStatus = true;

    public void setPkListener(OnLivePkListener pkListener) {
        mPkListener = pkListener;
    }

    /**
     * 显示 PK 排名弹窗
     */
    private void showPkRankingDialog(boolean isLeft) {
        // Needs a FragmentActivity context to host the dialog fragment and returns silently
        // otherwise. Pushed data with a non-empty pkId wins, with left picking self.liveId and
        // right picking other.liveId. Before any push the match from startPk is used, so left
        // gives selfLiveId and right gives opponentLiveId.
        Context ctx = getContext();
        FragmentActivity activity = null;
        if (ctx instanceof FragmentActivity) {
            activity = (FragmentActivity) ctx;
        }
        if (activity == null) return;

        String pkId;
        int liveId;
        if (currentPkData != null && !TextUtils.isEmpty(currentPkData.pkId)) {
            pkId = currentPkData.pkId;
            LivePkDataBean.PkSideData selfData  = currentPkData.self;
            LivePkDataBean.PkSideData otherData = currentPkData.other;
            if (selfData == null || otherData == null) return;
            liveId = isLeft ? selfData.liveId : otherData.liveId;
        } else if (currentPkMatch != null) {
            pkId = currentPkMatch.pkId;
            liveId = isLeft ? selfLiveId : currentPkMatch.opponentLiveId;
        } else {
            return;
        }

        PkRankingDialog.Companion.newInstance(liveId, pkId, isAnchor, isLeft)
                .show(activity.getSupportFragmentManager(), "PkRankingDialog");
    }

    // ─────────────────────────────────────────────────────────────────────
    // 公共 API
    // ─────────────────────────────────────────────────────────────────────

    /**
     * 开始 PK（按 duration/startTime/nowTime 计算倒计时）
     */
    public void startPk(LivePkMatchEntity pkMatch) {
        // pkMatch must be non-null. isAnchor must already be set by setLiveParams, because it
        // decides the mute button's visibility and is passed to the countdown. The mute state is
        // re-sent so the caller's audio matches the icon, and progress and ranking are cleared
        // before the countdown starts from duration, startTime and nowTime.
        this.currentPkMatch = pkMatch;
        setVisibility(VISIBLE);
        progressView.setVisibility(VISIBLE);
        pkMicIv.setImageResource(otherMicStatus ? R.mipmap.icon_live_pk_open : R.mipmap.icon_live_pk_close);
        pkMicIv.setVisibility(isAnchor ? VISIBLE : GONE);
        if (mPkListener != null) {
            mPkListener.onMicStatus(otherMicStatus);
        }
        progressView.reset();
        rankView.reset();
        countdownView.startPkFlow(
                pkMatch.duration,
                pkMatch.startTime,
                pkMatch.nowTime,
                isAnchor
        );
    }

    /**
     * PK 数据更新
     */
    public void updatePkData(LivePkDataBean data) {
        // The data is stored before the side check. Ranking dialogs and isPkRoundFinish therefore
        // see it even when a side is missing and the display is left unchanged.
        if (data == null) return;
        this.currentPkData = data;
        LivePkDataBean.PkSideData selfData = data.self;
        LivePkDataBean.PkSideData otherData = data.other;
        if (selfData == null || otherData == null) return;
        // A zero liveId never overwrites the known room id.
        if (selfData.liveId != 0) {
            selfLiveId = selfData.liveId;
        }
        long selfPoints = selfData.giftPointNum;
        long otherPoints = otherData.giftPointNum;
        int giftLiveId = data.giftLiveId;
        // For example, self.liveId 0 with selfLiveId 1001 passes 1001 as the item room id.
        int itemLiveId = selfData.liveId != 0 ? selfData.liveId : selfLiveId;
        progressView.updateProgress(selfPoints, otherPoints, giftLiveId, itemLiveId);
        // 更新排名
        List<LivePkRankView.RankUser> selfRank = null;
        if (selfData.sendGiftTops != null && !selfData.sendGiftTops.isEmpty()) {
            selfRank = new ArrayList<>();
            for (LivePkDataBean.SendGiftTop item : selfData.sendGiftTops) {
                LivePkRankView.RankUser user = new LivePkRankView.RankUser(
                        item.uid,
                        item.nickname,
                        item.avatar,
                        0,
                        item.score
                );
                selfRank.add(user);
            }
        }
        List<LivePkRankView.RankUser> otherRank = null;
        if (otherData.sendGiftTops != null && !otherData.sendGiftTops.isEmpty()) {
            otherRank = new ArrayList<>();
            for (LivePkDataBean.SendGiftTop item : otherData.sendGiftTops) {
                LivePkRankView.RankUser user = new LivePkRankView.RankUser(
                        item.uid,
                        item.nickname,
                        item.avatar,
                        0,
                        item.score
                );
                otherRank.add(user);
            }
        }
        rankView.updateRank(selfRank, otherRank);
        // Called with false during score updates and with true from handlePkEnd.
        rankView.handResutData(false);
    }


    /**
     * PK结束
     */
    public void handlePkEnd(LivePkDataBean data) {
        // Applies the same null and side checks as updatePkData and again stores the data first.
        // It stops the countdown and any running final-seconds animation, then draws the final
        // scores. Progress, countdown and mute button are then hidden, while the overlay itself
        // and the rank view stay visible.
        if (data == null) return;
        this.currentPkData = data;
        LivePkDataBean.PkSideData selfData = data.self;
        LivePkDataBean.PkSideData otherData = data.other;
        if (selfData == null || otherData == null) return;
        if (selfData.liveId != 0) {
            selfLiveId = selfData.liveId;
        }
        countdownView.reset();
        if (endingAnimIv != null) {
            endingAnimIv.stopAnimation();
            endingAnimIv.setVisibility(GONE);
        }
        long selfPoints = selfData.giftPointNum;
        long otherPoints = otherData.giftPointNum;
        int giftLiveId = data.giftLiveId;
        int itemLiveId = selfData.liveId != 0 ? selfData.liveId : selfLiveId;
        progressView.updateProgress(selfPoints, otherPoints, giftLiveId, itemLiveId);
        rankView.handResutData(true);
        progressView.setVisibility(GONE);
        countdownView.setVisibility(GONE);
        pkMicIv.setVisibility(GONE);
    }

    public boolean isPkRoundFinish() {
        // True only when the latest pushed self side has a result above 0. It is false before any
        // push, after endPk, or when the self side is missing.
        if (this.currentPkData == null) return false;
        LivePkDataBean.PkSideData selfData = currentPkData.self;
        if (selfData != null && selfData.result > 0) {
            return true;
        }
        return false;
    }

    private LivePkDataBean currentPkData;

    /**
     * 设置直播间参数
     */
    public void setLiveParams(int liveId, boolean isAnchor) {
        // Sets the room id used when pushes carry liveId 0; later nonzero pushes overwrite it.
        // endPk clears neither value.
        this.selfLiveId = liveId;
        this.isAnchor = isAnchor;
    }

    /**
     * 结束 PK：停止倒计时，隐藏视图，重置所有状态
     */
    public void endPk() {
        // Returns to the pre-startPk state. progressView is made visible again, undoing
        // handlePkEnd. The match and data are dropped, so isPkActive and isPkRoundFinish both
        // become false. The external countdown listener is removed and the mute state is set back
        // to open.
        countdownView.reset();
        progressView.reset();
        rankView.reset();
        progressView.setVisibility(VISIBLE);
        if (endingAnimIv != null) {
            endingAnimIv.stopAnimation();
            endingAnimIv.setVisibility(GONE);
        }
        setVisibility(GONE);
        currentPkMatch = null;
        currentPkData = null;
        externalListener = null;
        otherMicStatus = true;
    }

    /**
     * 重置，等同于 endPk
     */
    public void reset() {
        endPk();
    }

    /**
     * PK 是否正在进行中
     */
    public boolean isPkActive() {
        // Tracks only startPk and endPk, so it stays true after handlePkEnd until endPk or reset
        // runs.
        return currentPkMatch != null;
    }

    public LivePkMatchEntity getCurrentPkMatch() {
        return currentPkMatch;
    }

    /**
     * 获取进度条控件
     */
    public LivePkProgressView getProgressView() {
        return progressView;
    }

    /**
     * 加载快结束时的倒计时动画
     */
    private void loadEndingAnim() {
        // Decodes the asset asynchronously. On completion it sizes the view to a 126 dp square
        // (width is height times 1.0), sets a single loop and hides the view when playback
        // finishes. Decoding errors are ignored. This runs on every countdown start, creating a
        // new parser and callback each round.
        try {
            SVGAParser parser = new SVGAParser(getContext());
            parser.decodeFromAssets("pk_timer_10.svga", new SVGAParser.ParseCompletion() {
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    if (endingAnimIv != null) {
                        ViewGroup.LayoutParams layoutParams = endingAnimIv.getLayoutParams();
                        int videoHeight = DensityUtil.dip2px(getContext(), 126);
                        int videoWidth = (int) (videoHeight * 1.0);
                        layoutParams.height = videoHeight;
                        layoutParams.width = videoWidth;
                        endingAnimIv.setLayoutParams(layoutParams);
                        endingAnimIv.setLoops(1);
                        endingAnimIv.setCallback(new SVGACallback() {
                            @Override
                            public void onFinished() {
                                endingAnimIv.setVisibility(GONE);
                            }

                            @Override
                            public void onRepeat() {

                            }

                            @Override
                            public void onPause() {

                            }

                            @Override
                            public void onStep(int i, double v) {

                            }
                        });
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        endingAnimIv.setImageDrawable(drawable);
                    }
                }

                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only place that shows the ending view. The finish callback, stopEndingCountdownAnim,
     * handlePkEnd and endPk each hide it again.
     */
    private void playEndingCountdownAnim() {
        if (endingAnimIv != null) {
            endingAnimIv.setVisibility(VISIBLE);
            endingAnimIv.startAnimation();
        }
    }

    private void stopEndingCountdownAnim() {
        if (endingAnimIv != null) {
            endingAnimIv.stopAnimation();
            endingAnimIv.setVisibility(GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the countdown and animation when the view leaves the window. currentPkMatch,
        // currentPkData and the listeners are kept, so isPkActive still reports the last state.
        super.onDetachedFromWindow();
        countdownView.reset();
        progressView.reset();
        rankView.reset();
        if (endingAnimIv != null) {
            endingAnimIv.stopAnimation();
        }
    }


    /**
     * Bridges countdown events. On start the bar is zeroed and the ending animation loaded,
     * entering the final countdown plays it, and finishing stops it. Each event is also forwarded
     * to externalListener when one is set.
     */
    private final LivePkCountdownView.OnCountdownListener internalListener =
            new LivePkCountdownView.OnCountdownListener() {
                @Override
                public void onPkStarted() {
                    if (externalListener != null) externalListener.onPkStarted();
                    if (progressView != null) {
                        progressView.updateProgress(0, 0, 0, 0);
                    }
                    loadEndingAnim();
                }

                @Override
                public void onEnteringFinalCountdown() {
                    playEndingCountdownAnim();
                    if (externalListener != null) externalListener.onEnteringFinalCountdown();
                }

                @Override
                public void onCountdownFinished(int seconds) {
                    stopEndingCountdownAnim();
                    if (externalListener != null) externalListener.onCountdownFinished(seconds);

                }
            };

    /**
     * Receives the new mute state after every toggle and on startPk; true matches the open icon.
     */
    public interface OnLivePkListener {
        void onMicStatus(boolean status);
    }
}
