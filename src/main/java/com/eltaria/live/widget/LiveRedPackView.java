/*
 * Draws one red-pack badge in one of three states: a create button for a sender, an mm:ss
 * countdown until the pack opens, or an opened state showing the remaining count with a short
 * wiggle. Callers chain with(), optionally setBonusAgent(), then init(), which copies room fields
 * into the bonus, looks up the child views and picks the state. The countdown compares the bonus's
 * netTime against createdAt + regularTime, and a CountDownTimer adds one to netTime per tick so
 * that comparison stays current. Hiding the view stops the timer and records the moment; showing
 * it again adds the hidden seconds to netTime and resumes.
 */
package com.eltaria.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.live.dialog.LiveRedPackDialog;
import com.eltaria.util.AppToast;

import java.util.Locale;

public class LiveRedPackView extends ConstraintLayout {

    private String TAG = LiveRedPackView.class.getSimpleName();
    ImageView redPackIv;
    TextView redPackTimeTv;
    TextView numTv;
    /**
     * Running countdown, or null when none is running; cancelTimer and startTimer keep at most one
     * alive.
     */
    CountDownTimer timer;
    /**
     * elapsedRealtime in ms when the view was hidden with a timer running; 0 means there is
     * nothing to resume.
     */
    long timerPausedAt;
    /**
     * 1 swaps in the wait icons and makes taps show a toast and return; click listeners read this
     * field at tap time, so a change blocks or unblocks at once.
     */
    int bonusAgent;
    LiveDetailBean.BonusInfo bonusInfo;
    boolean isAnchor;
    int liveId;
    String liveTitle;
    LiveDetailBean liveDetailBean;


    public LiveRedPackView(@NonNull Context context) {
        super(context);
    }

    public LiveRedPackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 结束定时器
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private String formatTime(int totalTimeSecond) {
        // Minutes are not capped at 59: 125 gives "02:05" and 3725 gives "62:05".
        int minute = totalTimeSecond / 60;
        int second = totalTimeSecond % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    /**
     * 显示主播红包状态
     */
    private void showAnchorRedPack() {
        Log.d(TAG, "showAnchorRedPack");
        // Hides time and count and stops any countdown before installing the create-dialog
        // listener.
        redPackTimeTv.setVisibility(GONE);
        numTv.setVisibility(GONE);
        redPackIv.setImageResource(R.mipmap.icon_live_red_pack_add);
        cancelTimer();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_mclive_redpacket_set");
                LiveRedPackDialog.showCreatePackDialog(getContext(), liveId, isAnchor, liveTitle);
            }
        });
    }

    /**
     * 显示红包倒计时
     */
    private void showBonusCountdown(int time) {
        //主播
        boolean isAnchor = String.valueOf(liveDetailBean.getUid()).equals(bonusInfo.bonusUid);
        // A bonusUid equal to the room owner's uid picks the anchor icons; this local shadows the
        // isAnchor field.
        if (isAnchor) {
            redPackIv.setImageResource(bonusAgent == 1 ? R.mipmap.icon_live_anchor_red_pack_wait : R.mipmap.icon_live_anchor_red_pack);
        } else {
            redPackIv.setImageResource(bonusAgent == 1 ? R.mipmap.icon_live_red_pack_wait : R.mipmap.icon_live_red_pack);
        }
        redPackTimeTv.setVisibility(VISIBLE);
        numTv.setVisibility(GONE);

        String time_str = formatTime(time);
        redPackTimeTv.setText(time_str);

        //直播间推流埋点
        MobAgentUtils.addAgent(getContext(), "xqd_show_livebroadcas_redenvelope");
        // Runs on every tick, so the listener is rebuilt each second and hands the dialog the
        // seconds left at that tick; the analytics event above is also logged on each call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bonusAgent == 1) {
                    AppToast.showCustomText1(getContext(), "上个红包未领完，暂不能领取该红包");
                    return;
                }

                if (bonusInfo.getGetStatus() == 1) {
                    //已经领取了红包，直接弹出抢红包界面
                    LiveRedPackDialog.fetchLiveBonus(getContext(), bonusInfo, true, null);
                } else {
                    //直播间点击埋点
                    MobAgentUtils.addAgent(getContext(), "xqd_click_livebroadcas_redenvelope");
                    LiveRedPackDialog.showFetchPackDialog(getContext(), time, bonusInfo);
                }
            }
        });
    }

    private void startTimer(int time) {
        // Cancels any earlier timer so two never tick into the same bonusInfo.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(time * 1000, 1000L) {
            @Override
            public void onFinish() {
                // onFinish also adds one second to netTime before switching to the opened state.
                bonusInfo.setNetTime(bonusInfo.getNetTime() + 1L);
                //时间已经结束
                cancelTimer();
                showBonusWhenTimerEnd();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Truncates to whole seconds: 59500 ms left shows 59.
                int time = (int) (millisUntilFinished / 1000);
                // Advancing netTime per tick keeps it in step with the clock, so a later init or
                // resume computes the right remainder.
                bonusInfo.setNetTime(bonusInfo.getNetTime() + 1L);
                //更新时间显示
                showBonusCountdown(time);
            }
        };
        timer.start();
    }

    public void init(LiveDetailBean.BonusInfo bonusInfo) {
        // Needs with() first, since liveDetailBean is read straight away.
        bonusInfo.uid = String.valueOf(liveDetailBean.getUid());
        bonusInfo.isFollow = liveDetailBean.isFollow;
        bonusInfo.liveId = liveDetailBean.getId();
        bonusInfo.liveTitle = liveDetailBean.getNickname();
        bonusInfo.sendBonus = liveDetailBean.getSendBonus();
        //LiveRedPackDialog 使用
        Log.d(TAG,"init  isAnchor: "+this.isAnchor+" liveId: "+this.liveId+" bonusInfo: "+new Gson().toJson(bonusInfo));
        //判断是否需要显示红包
        this.bonusInfo = bonusInfo;
        timerPausedAt = 0;
        // Child views are looked up here rather than in a constructor, so init must run before any
        // show method.
        redPackIv = findViewById(R.id.redPackIv);
        redPackTimeTv = findViewById(R.id.redPackTimeTv);
        numTv = findViewById(R.id.numTv);
        // Here sender status comes from sendBonus, not from the uid match used by the show
        // methods.
        boolean isAnchor = liveDetailBean.getSendBonus() == 1;
        // A pack shows only with a non-empty secret and at least one unclaimed share.
        boolean showBonus = !TextUtils.isEmpty(bonusInfo.getSecret()) && bonusInfo.getSurplusNumber() > 0;
        if (isAnchor || showBonus) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        // When both flags hold, the bonus branch below runs after and replaces this icon and click
        // listener.
        if (isAnchor) {
            //主播身份
            showAnchorRedPack();
        }
        if (showBonus) {
            // Times are in seconds: createdAt 1000, regularTime 60 and netTime 1030 give a
            // countdown of 30, shown as "00:30".
            long endTime = bonusInfo.getCreatedAt() + bonusInfo.getRegularTime();
            long netTime = bonusInfo.getNetTime();
            if (netTime >= endTime) {
                //取默认红包提现状态
                showBonusWhenTimerEnd();
            } else {
                //显示红包剩余时间
                int countdown = (int) (endTime - netTime);
                showBonusCountdown(countdown);
                startTimer(countdown);
            }
        }
    }




    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it does not keep redrawing a detached view.
        cancelTimer();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 可见性变化时回调，隐藏时结束定时器
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Pause time is kept only if a timer was running, so hiding an opened badge leaves nothing
        // to resume.
        if(visibility == GONE){
            if (timer != null) timerPausedAt = SystemClock.elapsedRealtime();
            cancelTimer();
        } else if (visibility == VISIBLE && timerPausedAt > 0 && timer == null && bonusInfo != null) {
            // Hidden time is added in whole seconds: paused at 100000 ms and shown at 112500 ms
            // adds 12 to netTime.
            bonusInfo.setNetTime(bonusInfo.getNetTime() + (SystemClock.elapsedRealtime() - timerPausedAt) / 1000L);
            timerPausedAt = 0;
            // Same end check as init; at zero or below the opened state is shown.
            long remaining = bonusInfo.getCreatedAt() + bonusInfo.getRegularTime() - bonusInfo.getNetTime();
            if (remaining > 0) {
                showBonusCountdown((int) remaining);
                startTimer((int) remaining);
            } else {
                showBonusWhenTimerEnd();
            }
        }
    }


    /**
     * Stores room data used by init and the listeners; returns this for chaining.
     */
    public LiveRedPackView with(boolean isAnchor, LiveDetailBean liveDetailBean) {
        this.isAnchor = isAnchor;
        this.liveDetailBean = liveDetailBean;
        this.liveId = liveDetailBean.getId();
        this.liveTitle = liveDetailBean.getNickname();
        return this;
    }

    public void refreshFollow(boolean isFollow){
        // bonusInfo holds a copied follow flag, so it is resynced from the bean here.
        if (liveDetailBean != null) {
            liveDetailBean.setIsFollow(isFollow ? 1 : 0);
            if (bonusInfo != null) {
                bonusInfo.isFollow = liveDetailBean.isFollow;
            }
        }
    }

    public LiveRedPackView setBonusAgent(int bonusAgent) {
        // Returns this so it can sit between with() and init() in a chain; icons change only when
        // a show method next runs.
        this.bonusAgent = bonusAgent;
        return this;
    }

    public void showBonusWhenTimerEnd(){
        // Returns early until init has set bonusInfo.
        if(bonusInfo==null) return;
        Log.d(TAG, "showBonusWhenTimerEnd");
        cancelTimer();
        //主播身份
        boolean isAnchor = String.valueOf(liveDetailBean.getUid()).equals(bonusInfo.bonusUid);
        if (isAnchor) {
            redPackIv.setImageResource(bonusAgent == 1 ? R.mipmap.icon_live_anchor_red_pack_wait : R.mipmap.icon_live_anchor_red_pack);
        } else {
            redPackIv.setImageResource(bonusAgent == 1 ? R.mipmap.icon_live_red_pack_wait : R.mipmap.icon_live_red_pack);
        }
        redPackTimeTv.setVisibility(GONE);
        numTv.setVisibility(VISIBLE);

        String surplus = String.valueOf(bonusInfo.getSurplusNumber());
        numTv.setText(surplus);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bonusAgent == 1) {
                    AppToast.showCustomText1(getContext(), "上个红包未领完，暂不能领取该红包");
                    return;
                }
                if (LiveRedPackView.this.isAnchor) {
                    //直播间推流埋点
                    MobAgentUtils.addAgent(getContext(), "xqd_mclive_redpacket_click");
                } else {
                    //直播间推流埋点
                    MobAgentUtils.addAgent(getContext(), "xqd_live_redpacket_click");
                }
                if (bonusInfo.getGetStatus() == 1) {
                    //已经领取了红包，直接弹出抢红包界面
                    LiveRedPackDialog.fetchLiveBonus(getContext(), bonusInfo, true, null);
                } else {
                    //直播间点击埋点
                    MobAgentUtils.addAgent(getContext(), "xqd_click_livebroadcas_redenvelope");
                    // Passes 0 as time since the countdown is over.
                    LiveRedPackDialog.showFetchPackDialog(getContext(), 0, bonusInfo);
                }
            }
        });
        // Swings from -10 to 10 degrees in 200 ms, then back to -10 on the single reverse repeat,
        // hence the reset to 0 at the end.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(redPackIv, View.ROTATION, -10.0f, 10.0f);
        objectAnimator.setRepeatCount(1);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //防止一直停不下来  ，最后手动归位
                redPackIv.setRotation(0);
            }
        });
        objectAnimator.start();
    }
}
