package com.milavex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.models.rtb.DataType;
import com.milavex.sdk.base.models.rtb.ExtField;
import com.milavex.sdk.base.view.gif.GifImageView2;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reward ad screen base: binds the views of the layout from createView, runs the reward countdown,
 * and, for interaction type 2 video ads, shows an open-app dialog whose own countdown only runs
 * while this view is paused.
 */
public abstract class RewardBaseView extends RewardAdView {
    public ImageView soundImage;
    public FrameLayout postMedia;
    public ImageView postImage;
    public ImageView closeImage;
    public TextView skipButton;
    public TextView appNameText;
    public TextView appVersionText;
    public TextView appDeveloperText;
    public TextView ctaButton;
    public TextView leftTimeText;
    public RelativeLayout shakeLayout;
    public LinearLayout privacyLayout;
    public GifImageView2 appIcon;
    protected CountDownHelper countDownHelper;
    public RewardDialogView openAppView;
    public VideoController videoController;
    public AdUnitConfig adConfig;
    public View smallShakeView;
    public View rootView;
    public ImageView blurImage;
    public LinearLayout soundAndSkipLayout;
    public LinearLayout leftTimeLayout;
    public TextView ctaBottomButton;
    @Nullable
    public LinearLayout contentLayout;
    public View ctaLayout;
    public LinearLayout appInfoLayout;
    public View ctaDivider;
    private Handler handler;
    public RewardListener rewardListener;
    private long lastClickTime = 0;
    private Runnable appOpenRunnable;
    protected boolean clicked = false;
    private boolean pendingFinish = false;
    private boolean rewardGranted = false;
    private boolean timerActive = true;
    protected int leftSeconds;
    public boolean dialogShowing = false;
    private TimerTask timerTask;
    private Timer timer;

    /**
     * Shared by every RewardDialogView this view binds; the first click starts the one-second
     * timer, and later clicks reuse it because timerTask is no longer null.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == timerTask) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // The open-app time is only consumed while the view is paused
                            // (timerActive false), i.e. while the user has left for the opened
                            // app.
                            if (!timerActive) {
                                adUnit.rewardOpenAppTime--;
                            }
                            // Once the required time is used up the timers stop and the grant
                            // waits for the next resume(), since this runs on the Timer thread,
                            // not the UI thread.
                            if (adUnit.rewardOpenAppTime <= 0) {
                                cancelTimers();
                                pendingFinish = true;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask, 1000, 1000);
            }
            if (null != openAppView) {
                openAppView.setVisibility(GONE);
            }
            // Portal "8" marks a click from the open-app dialog.
            reportClick("8");
        }
    };

    public RewardBaseView(Context context, MilavexAdUnit unit) {
        super(context, unit);
        adConfig = (AdUnitConfig) unit.getAdConfig();
        rootView = createView(context);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        blurImage = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_blur_image"));
        postImage = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_post_image"));
        postMedia = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_post_media"));
        soundAndSkipLayout = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_sound_and_skip_layout"));
        leftTimeLayout = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_left_time_ll"));
        leftTimeText = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_left_time_text"));
        soundImage = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_sound_image"));
        closeImage = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_close_image"));

        contentLayout = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_content"));
        ctaLayout = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_cta_ll"));
        ctaButton = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_cta_bt"));
        ctaBottomButton = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_cta_bt_bottom"));
        ctaDivider = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_cta_bt_gd"));

        // Priority 1 layouts show the divider near the call-to-action button; other values leave
        // it as the layout defines it.
        if (adConfig.getPriority() == 1) {
            if (null != ctaDivider) {
                ctaDivider.setVisibility(VISIBLE);
            }
        }

        privacyLayout = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_privacy_include"));
        shakeLayout = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_shake_layout"));
        smallShakeView = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_small_shake"));
        skipButton = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_skip_button"));

        appInfoLayout = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_reward_app_info_include"));
        if (null != appInfoLayout) {
            appIcon = appInfoLayout.findViewById(ResourceLookup.getViewId(context, "milavex_reward_app_icon"));
            appNameText = appInfoLayout.findViewById(ResourceLookup.getViewId(context, "milavex_reward_app_name"));
            appVersionText = appInfoLayout.findViewById(ResourceLookup.getViewId(context, "milavex_reward_app_version"));
            appDeveloperText = appInfoLayout.findViewById(ResourceLookup.getViewId(context, "milavex_reward_app_developer"));
        }

        if (null != closeImage) {
            closeImage.setOnClickListener(v -> onCloseClick(v));
        }
        // When the unit's mcr exceeds sdkClickRate, the config count is reset to zero.
        if (unit.mcr > sdkClickRate) {
            ((AdUnitConfig) unit.getAdConfig()).setCount(0);
        }

        // Needs adUnit and privacyLayout, so it runs last, after all views are looked up.
        setupPrivacyLine();
    }

    private void onCloseClick(View v) {
        handleCloseClick(ctaLayout);
    }

    public abstract View createView(Context context);

    /**
     * Skip mode unless the extra "reward_type" is an integer equal to 1; a missing or non-int
     * extra counts as skip mode.
     */
    public boolean isSkipMode() {
        ExtField param = adUnit.getExtra("reward_type");
        return param == null || !(param.data_type == DataType.TYPE_INT && param.int_val == 1);
    }

    public boolean isImageCreative() {
        return !adUnit.isVideoAd() && adUnit.isImageAd();
    }

    public void onVideoClick() {
    }

    /**
     * Replaces any previous countdown, so calling this again restarts from the full duration.
     */
    public void startCountdown() {
        if (null != countDownHelper) {
            countDownHelper.cancel();
            countDownHelper.destroy();
        }
        int adDuration = 0;
        if (videoController != null) {
            // The reward unlocks after 80% of the video, e.g. a 30000 ms video gives 24000 ms.
            // With no video controller the duration is 0 and the countdown ends at once.
            adDuration = (int) (videoController.getDuration() * 0.8);
            Logger2.debug(" \n\n -----  reward time left = "
                    + adDuration + "   video_duration = "
                    + videoController.getDuration() + "  \n\n");
        }
        Logger2.debug("-----reward rewardVideoMax " + adUnit.rewardVideoMax + " " + adDuration);
        // Capped at rewardVideoMax seconds: with rewardVideoMax 15, that 24000 ms becomes 15000
        // ms.
        int maxDurationMillis = adUnit.rewardVideoMax * 1000;
        int durationMillis = adDuration > maxDurationMillis ? maxDurationMillis : adDuration;
        rewardGranted = false;
        countDownHelper = new CountDownHelper(durationMillis, 500);
        countDownHelper.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onFinish() {
                Logger2.debug("rewardBaseView----------onFinish----------");
                if (rewardGranted) {
                    return;
                }
                showRewardGranted();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (rewardGranted) {
                    return;
                }
                // Rounded up so the label never shows 0 while time remains, e.g. 4200 ms left
                // shows 5.
                leftSeconds = (int) (millisUntilFinished / 1000 + 1);
                if (null != leftTimeText) {
                    String text;
                    // The skip label only appears once the remaining seconds drop to the
                    // configured index; before that, only reward-type units show text.
                    if (leftSeconds <= adConfig.getIndex()) {
                        if (adUnit.rewardType()) {
                            text = rewardText(leftSeconds);
                        } else {
                            text = "跳过｜" + leftSeconds;
                        }
                        try {
                            // The separator is the full-width bar, not "|"; if it is missing,
                            // indexOf gives -1, setSpan throws, and the plain text is used
                            // instead.
                            int i = text.indexOf("｜");

                            SpannableString spannableString = new SpannableString(text);
                            spannableString.setSpan(
                                    new ForegroundColorSpan(Color.parseColor("#80FFFFFF")),
                                    i, i + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            leftTimeText.setText(spannableString);
                        } catch (Exception e) {
                            leftTimeText.setText(text);
                        }
                    } else {
                        if (adUnit.rewardType()) {
                            leftTimeText.setText(rewardText(leftSeconds));
                        }
                    }
                }
            }

            private String rewardText(int seconds) {
                return "获得奖励剩余 " + seconds + " 秒";
            }
        });
        countDownHelper.reset();
        countDownHelper.start();

        if (adUnit.getInteractionType() == 2) {
            // The dialog is only scheduled for video ads that ask for at least 3 seconds in the
            // opened app.
            if (adUnit.rewardOpenAppTime >= 3 && adUnit.isVideoAd()) {
                handler = new Handler();
                appOpenRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // If the user already clicked the ad, the dialog is not shown.
                        if (clicked) {
                            Logger2.debug("RewardBase appOpenRunnable run");
                            return;
                        }
                        try {
                            openAppView = new RewardDialogView(getContext());
                            addView(openAppView);
                            openAppView.bindUnit(adUnit, clickListener);
                            // Pausing marks timerActive false, but the dialog timer only starts
                            // after a dialog click.
                            pause();
                        } catch (Exception e) {
                            Logger2.debug("RewardBase OpenAppView Exception " + e.getMessage());
                        }
                    }
                };

                Logger2.debug("RewardBase DP交互 ");
                Random random = new Random();
                // Delay is random in 2000..4999 ms.
                int delay = random.nextInt(3000) + 2000;
                handler.postDelayed(appOpenRunnable, delay);
            } else {
                Logger2.debug("RewardBase 交互类型 " + adUnit.getInteractionType());
            }

        } else {
            Logger2.debug("RewardBase 交互类型 " + adUnit.getInteractionType());
        }
    }

    private void showRewardGranted() {
        if (null != leftTimeText) {
            leftTimeText.setText("关闭");
            // The second setText overwrites the first; rewardGranted is set only when the label
            // exists, so without a label the countdown guards never trip.
            leftTimeText.setText("您已成功获得奖励");
            rewardGranted = true;
        }
        if (null != rewardListener) {
            rewardListener.onAdDismissed();
        }
    }

    private void showRewardDialog() {
        try {
            adConfig.prepareDialog(ViewUtils2.getActivityFromRoot(this), adUnit, new AdStateCallbacks.AdStateListener() {
                @Override
                public void onDismiss() {
                    dialogShowing = false;
                    // reset() before start() restarts the countdown from its full duration rather
                    // than from where the dialog interrupted it.
                    if (null != countDownHelper) {
                        countDownHelper.reset();
                        countDownHelper.start();
                    }
                    if (null != videoController) {
                        videoController.resumePlay();
                    }
                }

                @Override
                public void onShow() {
                    dialogShowing = true;
                    if (null != countDownHelper) {
                        countDownHelper.cancel();
                    }
                    if (null != videoController) {
                        videoController.pausePlay();
                    }
                }

                @Override
                public void onClick(String portal) {
                    // Dialog clicks report portal "3" followed by the dialog's own portal.
                    reportClick("3" + portal);
                }
            });
            adConfig.showDialog();
        } catch (Throwable err) {
            Logger2.error("RewardBase showDialog error: ", err);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindPrivacyTouch() {
        try {
            privacyLayout.setVisibility(VISIBLE);
            privacyLayout.setOnTouchListener(new OnTouchListener() {
                private MotionEvent downEvent;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (null == adUnit) {
                        return false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The DOWN event is copied because the framework recycles the original; on
                        // an UP with no DOWN, the UP stands in for both.
                        downEvent = MotionEvent.obtain(event);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (downEvent == null) {
                            downEvent = event;
                        }
                        try {
                            adUnit.getMacroCommon().setClickEvents(downEvent, event);
                        } catch (Throwable err) {
                            Logger2.error("rewardBase privacy click macro set ", err);
                        }
                        showRewardDialog();
                    }
                    return true;
                }
            });
        } catch (Throwable ignored) {
            Logger2.error("rewardBase showPrivacy error", ignored);
        }
    }

    @Override
    public void release() {
        super.release();
        try {
            if (null != countDownHelper) {
                countDownHelper.cancel();
                countDownHelper.destroy();
            }
            if (null != adUnit) {
                adUnit.destroy();
            }
            if (null != handler) {
                handler.removeCallbacks(appOpenRunnable);
            }
            cancelTimers();
        } catch (Exception ignored) {
        }
    }

    /**
     * Called from the Timer thread and from release(); timerTask is cleared so a later dialog
     * click can start a new timer.
     */
    private void cancelTimers() {
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        if (null != timer) {
            timer.cancel();
            timer.cancel();
        }
    }

    @Override
    public void resume() {
        super.resume();
        try {
            // Coming back before the open-app time is used up shows the dialog again and pauses,
            // so the remaining time keeps counting down.
            if (adUnit.rewardOpenAppTime > 0 && null != openAppView) {
                this.pause();
                openAppView.setVisibility(VISIBLE);
                openAppView.bindUnit(adUnit, clickListener);
            }
            timerActive = true;
            // Delivers a grant that the timer thread flagged while the view was away.
            if (pendingFinish) {
                pendingFinish = false;
                showRewardGranted();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void pause() {
        super.pause();
        timerActive = false;
    }

    private void delayedClick(final String portal) {
        TaskScheduler.runDelayed(
                new TaskScheduler.Callback2() {
                    @Override
                    public void callback(Exception error) {
                        doClick(portal);
                    }
                },
                new Random().nextInt(1001) + 300
        );
    }

    private void doClick(String portal) {
        handleClick(portal);
        EventReporter.report(adUnit.getUuid(), "action.reward.video.click");
        onVideoClick();
    }

    private void setupPrivacyLine() {
        try {
            if (null == privacyLayout) {
                return;
            }
            for (int i = 0; i < privacyLayout.getChildCount(); i++) {
                TextView item = (TextView) privacyLayout.getChildAt(i);
                item.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
            }
            if (!adUnit.downloadInteractionType() || null == adUnit.getPrivacyMap()) {
                privacyLayout.setVisibility(GONE);
            } else {
                bindPrivacyTouch();
            }
        } catch (Throwable err) {
            Logger2.error("rewardBase addBaseLine error: ", err);
        }
    }

    @Override
    public void closeAd() {
        try {
            if (null != countDownHelper) {
                countDownHelper.cancel();
                countDownHelper.destroy();
            }

            if (null != rewardListener) {
                // Only image creatives that are not in skip mode are rewarded on close, because
                // they have no video to finish.
                if (isImageCreative() && !isSkipMode()) {
                    rewardListener.onAdRewarded();
                }
                rewardListener.onAdClosed();
            }
            if (null != adUnit) {
                adUnit.destroy();
            }
        } catch (Throwable ignored) {
            Logger2.error("RewardBase close error ", ignored);
        }
    }

    @Override
    public void reportClick(String portal) {
        long currentTime = System.currentTimeMillis();
        // Clicks within 1000 ms of the last accepted one are dropped. clicked is set before the
        // adUnit null check, so it also blocks the open-app dialog.
        if (currentTime - lastClickTime < 1000) {
            Logger2.debug("Click too frequently, ignored");
            return;
        }
        lastClickTime = currentTime;
        clicked = true;
        Logger2.error("---------handleClick---------portal = " + portal);
        if (null == adUnit) {
            Logger2.error("adUnit is null");
            return;
        }
        // With a delayed click, onAdOpened fires right away and the click itself follows 300..1300
        // ms later.
        if (AdExtraReporter.needDelayClick(adUnit) && !adUnit.showToMediaCallBack) {
            if (null != rewardListener) {
                rewardListener.onAdOpened();
            }
            delayedClick(portal);
        } else {
            doClick(portal);
        }
    }


    public void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public interface RewardListener {

        void onAdOpened();

        void onAdClosed();

        void onAdRewarded();

        void onAdDismissed();

    }


}
