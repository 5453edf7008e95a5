/*
 * Runs a full-screen interstitial or rewarded ad inside the host activity: onShow builds the
 * container and control bar and reports the show, and bindViews wires close, sound and a skip
 * countdown that ends by revealing the close button. When the saved state carries two or more ad
 * uuids, a delayed runnable starts alternating between two ad views in one container, repeated on
 * a TaskScheduler timer. The active flag, set by onPause and onResume, gates each swap, and
 * onDestroy cancels the runnable, the timer and the countdown. Anonymous listeners reach private
 * state through the static accessor methods.
 */
package com.milavex.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterstitialBaseView extends BaseAdView {

    // ── AD-SPECIFIC STATE ────────────────────────────────────────
    private final MilavexAdUnit adUnit;                  // interstitial/rewarded ad unit
    /**
     * Replaced at the end of each swap animation; close, sound and pause/resume act on whichever
     * view is current at that moment.
     */
    private InterstitialBase adView;                    // current active ad view
    protected int skipSeconds;                          // seconds left on the skip countdown

    protected CountDownHelper countDownTimer;           // skip countdown ticker
    /**
     * In the shown code it holds at most two views: the first is built in setupViews and the
     * second is appended on the first swap; viewIndex % 2 picks between them.
     */
    private final List<InterstitialBase> adViews = new ArrayList<>();
    /**
     * Counts swaps started, including ones cut short while inactive; onResume restarts scheduling
     * only while it is below 2.
     */
    private int viewIndex = 0;
    private int countdownMillis = 2;                    // swap interval, read in seconds then kept in ms
    /**
     * Cleared in onPause and set in onResume; a first-swap runnable that fires while it is false
     * sets pendingResume instead of swapping.
     */
    private boolean active = true;
    /**
     * Set once the countdown ends, so later ticks and onFinish calls do nothing;
     * startSkipCountdown clears it for a new countdown.
     */
    private boolean finished = false;
    private boolean pendingResume = false;

    /**
     * Restored only from the saved instance state; with two or more entries, entry 1 names the ad
     * unit swapped in as the second view.
     */
    private ArrayList<String> uuidList;
    private Runnable delayRunnable;                     // multi-ad swap timer
    private TaskScheduler.CancellableTask swapTask;     // repeating multi-ad swap
    private FrameLayout container;
    private TextView skipText;

    // ── CONTROL BAR ──────────────────────────────────────────────
    private LinearLayout closeLayout;
    private ImageView soundImage;
    private LinearLayout soundAndSkipLayout;
    private LinearLayout skipLayout;

    /**
     * These static accessors let the anonymous listeners reach private fields; every listener
     * getter below returns the same getCallback() value.
     */
    public static InterstitialBase getAdView(InterstitialBaseView v) { return v.adView; }
    public static MilavexAdUnit getAdUnit(InterstitialBaseView v) { return v.adUnit; }

    public static int getViewIndex(InterstitialBaseView v) { return v.viewIndex; }
    public static List getAdViews(InterstitialBaseView v) { return v.adViews; }
    public static ArrayList getUuidList(InterstitialBaseView v) { return v.uuidList; }
    public static Context getHostContext(InterstitialBaseView v) { return v.context; }
    public static ViewCallback getHostListener(InterstitialBaseView v) { return v.getCallback(); }
    public static ViewCallback getShowListener(InterstitialBaseView v) { return v.getCallback(); }
    public static ViewCallback getCloseListener(InterstitialBaseView v) { return v.getCallback(); }
    public static LinearLayout getSkipLayout(InterstitialBaseView v) { return v.skipLayout; }
    public static TextView getSkipText(InterstitialBaseView v) { return v.skipText; }
    public static ViewCallback getSkipListener(InterstitialBaseView v) { return v.getCallback(); }
    public static ViewCallback getRewardListener(InterstitialBaseView v) { return v.getCallback(); }
    public static boolean isActive(InterstitialBaseView v) { return v.active; }
    public static boolean isFinished(InterstitialBaseView v) { return v.finished; }
    /**
     * Each setter returns the value it assigned.
     */
    public static boolean setFinished(InterstitialBaseView v, boolean f) { return v.finished = f; }
    public static InterstitialBase setAdView(InterstitialBaseView v, InterstitialBase a) { return v.adView = a; }
    public static FrameLayout getContainer(InterstitialBaseView v) { return v.container; }
    public static ViewCallback getVideoListener(InterstitialBaseView v) { return v.getCallback(); }
    public static boolean setPendingResume(InterstitialBaseView v, boolean p) { return v.pendingResume = p; }

    public InterstitialBaseView(Activity activity,
                                MilavexAdUnit unit,
                                Bundle savedInstanceState,
                                String type,
                                ViewCallback listener) throws IllegalStateException {
        super(activity, type, listener);
        adUnit = unit;

        // Window features have to be requested before content is added to the window, so this runs
        // before init builds the view.
        getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without a saved bundle, uuidList stays null and no multi-ad swapping is scheduled.
        if (savedInstanceState != null) {
            uuidList = savedInstanceState.getStringArrayList("uuidList");
        }
        init(activity, 7, savedInstanceState, unit);
    }

    /**
     * Sizes and places the sound icon and skip text from the ad unit's settings; any failure is
     * logged and reported instead of thrown, leaving the inflated defaults in place.
     */
    public void layoutControls(View controlsLayout) {
        try {
            // getLimit selects the corner for the sound-and-skip block; it is applied only when
            // that block sits in a RelativeLayout.
            int controlStyle = ((AdUnitConfig) adUnit.getAdConfig()).getLimit();

            if (soundAndSkipLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                setSoundImageParams(controlStyle);
            }

            int closeIconStyle = adUnit.closeStyle;
            ViewGroup.LayoutParams layoutParams = soundImage.getLayoutParams();
            Logger2.debug("-------close_style: Inter " + closeIconStyle);
            // Style 1 gives a 28dp icon with 12sp skip text, style 2 a 22dp icon with 8sp skip and
            // close text, and any other value 25dp with 10sp.
            switch (closeIconStyle) {
                case 1:
                    layoutParams.width = ScreenUtils2.dpToPx(28);
                    layoutParams.height = ScreenUtils2.dpToPx(28);
                    soundImage.setLayoutParams(layoutParams);
                    skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    break;
                case 2:
                    layoutParams.width = ScreenUtils2.dpToPx(22);
                    layoutParams.height = ScreenUtils2.dpToPx(22);
                    soundImage.setLayoutParams(layoutParams);
                    skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                    TextView closeTextView = (TextView) controlsLayout.findViewById(R.id.milavex_interstitial_close_text);
                    if (closeTextView != null)
                        closeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                    break;
                default:
                    layoutParams.width = ScreenUtils2.dpToPx(25);
                    layoutParams.height = ScreenUtils2.dpToPx(25);
                    soundImage.setLayoutParams(layoutParams);
                    skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    break;
            }

            // A config flag of 0 starts muted; the tag set here is what toggleSound reads to
            // decide which way to flip.
            if (adUnit.isVideoAd()) {
                int soundState = ((AdUnitConfig) adUnit.getAdConfig()).getEnabledFlag();
                soundImage.setOnClickListener(v -> toggleSound(v));
                if (soundState == 0) {
                    if (adView.eventListener != null) adView.eventListener.setMuted(true);
                    soundImage.setImageResource(ResourceLookup.getDrawableId(getContext(), "milavex_image_ad_sound_off"));
                    soundImage.setTag("sound_off");
                } else {
                    if (adView.eventListener != null) adView.eventListener.setMuted(false);
                    soundImage.setImageResource(ResourceLookup.getDrawableId(getContext(), "milavex_image_ad_sound_on"));
                    soundImage.setTag("sound_on");
                }
            } else {
                // Non-video ads hide the sound toggle entirely.
                soundImage.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Logger2.error("InterstitialView layout skip error: ", e);
            ErrorReporter.report("InterstitialView layout skip " + e);
        }
    }

    /**
     * Any previous timer is cancelled and released first, so two countdowns never drive the same
     * skip text.
     */
    public void setupSkip() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.release();
        }
        int skipTimeInSeconds = adUnit.skipTotalTime;
        // There are three cases. A total of exactly 100 shows close at once. Otherwise a
        // delayShowSkip above 100 hides skip and starts the countdown after that many
        // milliseconds, so 1500 means skip appears 1.5 s later. Otherwise the countdown starts
        // now.
        if (skipTimeInSeconds == 100) {
            setCloseVisible(true);
        } else if (adUnit.delayShowSkip > 100) {
            skipLayout.setVisibility(View.GONE);
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        getSkipLayout(InterstitialBaseView.this).setVisibility(View.VISIBLE);
                        // skipTotalTime is read again when the delayed runnable fires, not taken
                        // from the local value above.
                        startCountdown(InterstitialBaseView.this, getAdUnit(InterstitialBaseView.this).skipTotalTime);
                    } catch (Exception e) { /* ignore */ }
                }
            }, adUnit.delayShowSkip);
        } else {
            startSkipCountdown(skipTimeInSeconds);
        }
    }

    /**
     * Prefers the ad unit's own manager; when it has none, a new DefaultSessionManager bound to
     * the unit is built on every call and not stored. Returns null only when adUnit is null.
     */
    public SessionManager getSessionManager() {
        if (adUnit != null) {
            SessionManager mmessionManager = adUnit.getSessionManager();
            if (mmessionManager == null) {
                mmessionManager = new DefaultSessionManager();
                mmessionManager.setAdUnit(adUnit);
            }
            return mmessionManager;
        }
        return null;
    }

    private void setSoundImageParams(int controlStyle) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) soundAndSkipLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Styles 0 and 1 anchor the block top-left with 10dp top and left margins; any other value
        // anchors it top-right with 10dp top and right margins.
        if (controlStyle == 1 || controlStyle == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMargins(ScreenUtils2.dpToPx(10), ScreenUtils2.dpToPx(10), 0, 0);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, ScreenUtils2.dpToPx(10), ScreenUtils2.dpToPx(10), 0);
        }
        soundAndSkipLayout.setLayoutParams(layoutParams);
    }

    private void setupViews() {
        // The first ad view is created before bindViews because layoutControls reads
        // adView.eventListener when it applies the initial mute state.
        adView = new InterstitialAdView(context, adUnit);
        adView.setCloseCallback(new InterstitialBase.CloseCallback() {
            @Override
            public void onMediaShown() {
                // Routed to reportShown, which fires the show action at most once per ad unit.
                reportShow(InterstitialBaseView.this);
            }

            @Override
            public void onClosed() {
                Logger2.debug("-------InterstitialBase: setupView onAdClose ");
                // On close the host hears the close action first, then onAdShown on the callback.
                dispatchAction(InterstitialBaseView.this, "action.reward.video.close");
                if (getSkipListener(InterstitialBaseView.this) != null) {
                    getRewardListener(InterstitialBaseView.this).onAdShown();
                }
            }
        });
        adViews.add(adView);
        View rootView = LayoutInflater.from(context).inflate(R.layout.milavex_layout_interstitial_container, null);
        container = (FrameLayout) rootView.findViewById(R.id.container);
        bindViews(rootView);
        // The ext value "bct" is a swap interval in seconds, floored at 2 and converted to ms: bct
        // 5 gives 5000 ms, and bct 0 or 1 gives 2000 ms.
        countdownMillis = Math.max(countdownMillis = AdParamUtils.getExtInt(adUnit.getAd().extra, "bct"), 2) * 1000;
        // The first swap waits one interval; if the view is paused by then, the swap is deferred
        // to onResume through pendingResume.
        if (uuidList != null && uuidList.size() > 1) {
            delayRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isActive(InterstitialBaseView.this)) {
                        triggerSchedule(InterstitialBaseView.this);
                    } else {
                        setPendingResume(InterstitialBaseView.this, true);
                    }
                }
            };
            container.postDelayed(delayRunnable, countdownMillis);
        }
        container.addView(adView);
        // The container was inflated with no parent, so match-parent params are supplied here when
        // it is attached to the root.
        getRootLayout().addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Swaps once immediately, then repeats every two intervals, 4000 ms for the 2000 ms minimum.
     * Both execute and the error callback perform a swap, and any exception here is swallowed.
     */
    private void scheduleNextAd() {
        try {
            showNextAd();
            swapTask = new TaskScheduler.CancellableTask() {
                @Override
                public void callback(Exception e) {
                    triggerShowNextAd(InterstitialBaseView.this);
                }

                @Override
                public void execute() throws Exception {
                    triggerShowNextAd(InterstitialBaseView.this);
                }
            };
            TaskScheduler.schedule(swapTask, countdownMillis * 2L, countdownMillis * 2L);
        } catch (Exception e) { /* ignore */ }
    }

    /**
     * viewIndex is incremented before the active check, so a swap skipped while paused still
     * advances the index.
     */
    private void showNextAd() {
        try {
            // Trace: at index 0 with one view, current is view 0 and the index becomes 1; 1 % 2 =
            // 1 is not below size 1, so the second ad is built from uuidList entry 1 and appended.
            // Later swaps alternate by reusing views 0 and 1.
            final InterstitialBase currentView = adViews.get(viewIndex % 2);
            viewIndex++;
            if (!active) return;
            // The view change is posted to the container's thread, and getViewIndex is read again
            // when the post runs.
            container.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        InterstitialBase nextAd;
                        if (getViewIndex(InterstitialBaseView.this) % 2 >= getAdViews(InterstitialBaseView.this).size()) {
                            String bundAdUuid = (String) getUuidList(InterstitialBaseView.this).get(1);
                            MilavexAdUnit bndUnit = AdTracker2.findAdUnit(bundAdUuid);
                            nextAd = new InterstitialAdView(getHostContext(InterstitialBaseView.this), bndUnit);
                            nextAd.setCloseCallback(new InterstitialBase.CloseCallback() {
                                @Override
                                public void onMediaShown() {
                                }

                                @Override
                                public void onClosed() {
                                    sendAction(InterstitialBaseView.this, "action.reward.video.close");
                                    if (getHostListener(InterstitialBaseView.this) != null) {
                                        getShowListener(InterstitialBaseView.this).onAdShown();
                                    }
                                }
                            });
                            getAdViews(InterstitialBaseView.this).add(nextAd);
                            // Only the first appearance of the second ad is tracked as a show;
                            // later swaps back to it reuse the view without tracking.
                            if (getSessionManager() != null) {
                                getSessionManager().track(bndUnit, "show",
                                        getReportParams(InterstitialBaseView.this, bndUnit));
                            }
                        } else {
                            nextAd = (InterstitialBase) getAdViews(InterstitialBaseView.this).get(getViewIndex(InterstitialBaseView.this) % 2);
                        }
                        // The outgoing view is paused before the animation, but adView is updated
                        // and the incoming view resumed only when the animation ends, so close and
                        // sound still act on the old view during the transition.
                        currentView.pause();
                        final InterstitialBase finalNextAd = nextAd;
                        ViewSwitchAnimator.switchView(getContainer(InterstitialBaseView.this),
                                currentView,
                                nextAd,
                                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT),
                                new ViewSwitchAnimator.AnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd2(View view) {
                                        try {
                                            setAdView(InterstitialBaseView.this, (InterstitialBase) view);
                                            if (finalNextAd != null) finalNextAd.resume();
                                        } catch (Exception e) { /* ignore */ }
                                    }
                                });
                    } catch (Exception e) { /* ignore */ }
                }
            });
        } catch (Exception e) { /* ignore */ }
    }

    public static void triggerShowNextAd(InterstitialBaseView v) { v.showNextAd(); }
    public static void triggerSchedule(InterstitialBaseView v) { v.scheduleNextAd(); }

    /**
     * Looks up the control views in the inflated container; layoutControls and setupSkip depend on
     * these fields, so they run after the lookups.
     */
    private void bindViews(View v) {
        closeLayout = (LinearLayout) v.findViewById(R.id.milavex_interstitial_close_ll);
        soundImage = (ImageView) v.findViewById(R.id.milavex_interstitial_sound_image);
        soundAndSkipLayout = (LinearLayout) v.findViewById(R.id.milavex_interstitial_sound_and_skip_layout);
        skipLayout = (LinearLayout) v.findViewById(R.id.milavex_interstitial_skip_ll);
        skipText = (TextView) v.findViewById(R.id.milavex_interstitial_skip_text);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View o) {
                try {
                    // If closing through the current ad view throws, the host callback still
                    // receives onAdShown.
                    getAdView(InterstitialBaseView.this).handleClose(getAdView(InterstitialBaseView.this));
                } catch (Exception e) {
                    if (getVideoListener(InterstitialBaseView.this) != null)
                        getCloseListener(InterstitialBaseView.this).onAdShown();
                    e.printStackTrace();
                }
            }
        });

        try {
            layoutControls(v);
            setupSkip();
        } catch (Exception e) { /* ignore */ }
    }

    public static void startCountdown(InterstitialBaseView v, int s) { v.startSkipCountdown(s); }

    public static void dispatchAction(InterstitialBaseView v, String action) { v.notifyAction(action); }

    public static void sendAction(InterstitialBaseView v, String action) { v.notifyAction(action); }

    @Override
    public void onShow() {
        // Order matters: setupViews creates adView before the show is tracked, because
        // buildReportParams reads adView.adConfig. The show action then fires either immediately
        // or after the configured delay.
        try {
            super.onShow();
            prepareWindow();
            setupViews();
            if (getSessionManager() != null) {
                getSessionManager().track(adUnit, "show", buildReportParams(adUnit));
            }
            if (AdExtraReporter.shouldDelayShow(adUnit)) {
                delayShow();
            } else {
                reportShown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportShown() {
        // showToMediaCallBack lives on the ad unit, so the show action fires once per unit even
        // though onMediaShown, onShow and delayShow can all reach this.
        if (!adUnit.showToMediaCallBack) {
            adUnit.showToMediaCallBack = true;
            notifyAction("action.reward.video.show");
        }
    }

    private void delayShow() {
        Logger2.info("delayShow inter enter");
        // After getShowDelay, the show is tracked as delay_s and reported only if the current ad
        // view is still usable; a view torn down meanwhile only logs.
        TaskScheduler.scheduleDelayed((TaskScheduler.CancellableTask) new TaskScheduler.Callback2() {
            @Override
            public void callback(Exception e) {
                if (ViewUtils3.isViewUsable(getAdView(InterstitialBaseView.this))) {
                    Logger2.info("delayShow inter alive");
                    if (getSessionManager() != null) {
                        getSessionManager().track(getAdUnit(InterstitialBaseView.this),
                                "delay_s",
                                getReportParams(InterstitialBaseView.this, getAdUnit(InterstitialBaseView.this)));
                    }
                    reportShow(InterstitialBaseView.this);
                } else {
                    Logger2.info("delayShow inter dead");
                }
            }
        }, AdExtraReporter.getShowDelay(adUnit));
    }

    public static HashMap getReportParams(InterstitialBaseView v, MilavexAdUnit u) {
        return v.buildReportParams(u);
    }

    public static void reportShow(InterstitialBaseView v) { v.reportShown(); }

    @Override
    public void onDestroy() {
        // Stops every pending source of work: the first-swap runnable, the repeating swap task and
        // the countdown. container is nulled only after its callbacks are removed, since removal
        // needs it.
        if (adView != null) adView.release();
        if (container != null && delayRunnable != null) container.removeCallbacks(delayRunnable);
        if (swapTask != null) swapTask.cancel();
        container = null;
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing also freezes the skip countdown and the current ad, and defers any first swap
        // that fires meanwhile.
        active = false;
        if (countDownTimer != null)
            countDownTimer.pause();
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        active = true;
        // Runs a first swap that was deferred while paused; scheduling restarts only when
        // viewIndex is still below 2.
        if (pendingResume && viewIndex < 2) {
            pendingResume = false;
            scheduleNextAd();
        }
        if (countDownTimer != null)
            countDownTimer.resume();
        if (adView != null) adView.resume();
    }

    @NonNull
    private HashMap<String, Object> buildReportParams(MilavexAdUnit u) {
        // Starts from CcParams built with the current ad view's config extras, so adView must
        // already exist. The later puts share one try block, so a failure returns whatever was
        // added before it.
        HashMap<String, Object> params = CcParams.build(u, adView.adConfig.getExtras());
        try {
            AdParamUtils.putReportParams(u, params);
            params.put("total", u.total);
            params.put("index", u.index);
            params.put("rTotal", u.realTotal);
            params.put("price_t", u.priceType);
            params.put("skip_d", u.delayShowSkip);
            // rPrice is included only when interPrice exceeds the unit's price.
            if (u.interPrice > u.getPrice()) {
                params.put("rPrice", u.getPrice());
            }
            if (u.getAdRequest() != null && u.getAdRequest().disableShake) {
                params.put("disableShake", 1);
            }
        } catch (Exception e) { /* ignore */ }
        return params;
    }

    /**
     * Flips based on the view tag, and a null tag does nothing; the icon and tag change even when
     * there is no event listener to mute.
     */
    private void toggleSound(View v) {
        try {
            if (v.getTag() != null) {
                if (v.getTag().equals("sound_on")) {
                    soundImage.setImageResource(ResourceLookup.getDrawableId(getContext(), "milavex_image_ad_sound_off"));
                    soundImage.setTag("sound_off");
                    if (adView.eventListener == null) return;
                    adView.eventListener.setMuted(true);
                } else {
                    soundImage.setImageResource(ResourceLookup.getDrawableId(getContext(), "milavex_image_ad_sound_on"));
                    soundImage.setTag("sound_on");
                    if (adView.eventListener == null) return;
                    adView.eventListener.setMuted(false);
                }
            }
        } catch (Exception e) { /* ignore */ }
    }

    private void startSkipCountdown(int totalSeconds) {
        // Seconds become milliseconds: 5 gives a 5000 ms timer ticking every 500 ms, while zero or
        // a negative total shows close at once.
        int millisInFuture = totalSeconds * 1000;
        if (millisInFuture > 0) {
            finished = false;
            countDownTimer = new CountDownHelper(millisInFuture, 500L);
            countDownTimer.setListener(new CountDownHelper.CountDownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isFinished(InterstitialBaseView.this)) {
                        return;
                    }
                    // Rounds up to whole seconds: 4300 ms left shows 5 and 800 ms shows 1.
                    skipSeconds = (int) (millisUntilFinished / 1000 + 1);
                    // Only the separator character, the same escape searched by indexOf, is tinted
                    // half-transparent white; if spanning fails, the plain string is shown
                    // instead.
                    String skipString = "\u8df3\u8fc7\uff5c" + skipSeconds;
                    try {
                        int separatorIndex = skipString.indexOf("\uff5c");
                        SpannableString spannableString = new SpannableString(skipString);
                        spannableString.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#80FFFFFF")),
                                separatorIndex,
                                separatorIndex + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        getSkipText(InterstitialBaseView.this).setText(spannableString);
                    } catch (Exception e) {
                        getSkipText(InterstitialBaseView.this).setText(skipString);
                    }
                    // Skip becomes clickable from the first tick.
                    getSkipLayout(InterstitialBaseView.this).setClickable(true);
                }

                @Override
                public void onFinish() {
                    Logger2.debug("InterstitialBaseView----------onFinish----------");
                    if (isFinished(InterstitialBaseView.this)) {
                        return;
                    }
                    // finished is set only when skipText exists, so the close button is revealed
                    // once.
                    if (getSkipText(InterstitialBaseView.this) != null) {
                        showCloseButton(InterstitialBaseView.this, true);
                        setFinished(InterstitialBaseView.this, true);
                    }
                }
            });
            countDownTimer.reset();
            countDownTimer.start();
            // Tapping skip during the countdown cancels it and shows close right away.
            skipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countDownTimer.cancel();
                    showCloseButton(InterstitialBaseView.this, true);
                }
            });
        } else {
            // no countdown: the close button shows right away
            setCloseVisible(true);
        }
    }

    public static void showCloseButton(InterstitialBaseView v, boolean show) {
        v.setCloseVisible(show);
    }

    private void setCloseVisible(boolean visible) {
        // Close and skip are mutually exclusive: showing one hides the other.
        closeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        skipLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
