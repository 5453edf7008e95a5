/*
 * Builds a full-screen interstitial ad view. A subclass supplies the layout through
 * createContentView; the constructor adds it, finds the named child views and sets up the privacy
 * line. Lifting a finger on the privacy line records the touch pair in the ad unit's macros and
 * opens a privacy dialog, which pauses the video controller while it is shown. Clicks go through
 * reportClick, which drops repeats within one second. It then handles the click at once or, for
 * units flagged for media click callbacks, notifies the close callback and clicks after a random
 * delay. closeAd and release both destroy the ad unit.
 */
package com.milavex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.view.gif.GifImageView2;

import java.util.Random;

public abstract class InterstitialBase extends RewardAdView {

    /**
     * Time in ms of the last accepted click; starting at 0 means the first click always passes the
     * one-second check.
     */
    private long lastClickTime = 0L;
    /**
     * True between the dialog's onShow and onDismiss callbacks.
     */
    public boolean dialogShowing = false;
    public Context context2;
    public View rootView;
    public ImageView blurImage;
    public ImageView postImage;
    /**
     * May stay null; when set, playback is paused while the privacy dialog is visible and resumed
     * afterwards.
     */
    public VideoController eventListener;
    public FrameLayout postMedia;
    public FrameLayout postContainer;
    public TextView ctaBottomButton;
    /**
     * Space left for media: two thirds of the screen height minus 15 dp, computed once in the
     * constructor.
     */
    protected int mediaHeight;

    public View ctaLayout;
    public TextView ctaButton;
    public View ctaDivider;
    public AdUnitConfig adConfig;
    public LinearLayout privacyLayout;
    public RelativeLayout shakeLayout;
    public View smallShakeView;
    public int screenHeight;

    public LinearLayout appInfoLayout;
    public GifImageView2 appIcon;
    public TextView appTitle;
    /**
     * Set through setCloseCallback; every use checks it for null.
     */
    public CloseCallback closeCallback;

    public abstract View createContentView(Context context);

    /**
     * onClosed fires from closeAd, and onMediaShown fires just before a delayed click is
     * scheduled.
     */
    public interface CloseCallback {
        void onClosed();
        void onMediaShown();
    }

    public InterstitialBase(Context context, MilavexAdUnit adUnit) {
        super(context, adUnit);
        this.context2 = context;
        this.adConfig = (AdUnitConfig) adUnit.getAdConfig();
        // init runs before getScreenHeight and dp2px so that both use initialised values.
        ScreenUtils2.init();
        screenHeight = ScreenUtils2.getScreenHeight();
        // Example: with a 1920 px screen and dp2px(15f) returning 45, this gives 1920*2/3 - 45 =
        // 1280 - 45 = 1235.
        mediaHeight = (screenHeight * 2 / 3) - ScreenUtils2.dp2px(15f);
        // createContentView runs during this constructor, so subclass field initialisers have not
        // run yet when it is called.
        this.rootView = createContentView(context);
        // -1 is MATCH_PARENT, so the content fills this view in both directions.
        this.addView(rootView, new ViewGroup.LayoutParams(-1, -1));
        // Each id is resolved by name. findViewById returns null for an id not in the layout, but
        // only ctaDivider and privacyLayout are null-checked in this class.
        blurImage = (ImageView) rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_blur_image"));
        postImage = (ImageView) rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_post_image"));
        postMedia = (FrameLayout) rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_post_media"));
        postContainer = (FrameLayout) rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_post"));
        ImageView soundImage = (ImageView) rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_sound_image"));
        ctaLayout = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_cta_ll"));
        ctaButton = (TextView) rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_cta_bt"));
        ctaBottomButton = (TextView) rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_cta_bt_bottom"));
        ctaDivider = (View) rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_cta_bt_gd"));
        // Only guide type 1 forces the divider visible; other values leave the visibility the
        // layout gave it.
        if (adConfig.getCtaGuideType() == 1){
            if (ctaDivider != null){
                ctaDivider.setVisibility(View.VISIBLE);
            }
        }
        this.privacyLayout = (LinearLayout) rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_privacy_ll"));
        this.shakeLayout = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_shake_layout"));
        this.smallShakeView = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_small_shake"));
        this.appInfoLayout = (LinearLayout) rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_app_info"));
        this.appIcon = (GifImageView2) rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_app_icon"));
        this.appTitle = rootView.findViewById(ResourceLookup.getViewId(context, "milavex_interstitial_app_title"));
        // When the unit's mcr is above sdkClickRate, the config's count is reset to 0.
        if (adUnit.mcr > sdkClickRate){
            ((AdUnitConfig) adUnit.getAdConfig()).setCount(0);
        }
        // Runs last because it needs privacyLayout and adUnit to be set.
        addBaseLine();
    }


    private void addBaseLine() {
        try {
            if (privacyLayout == null) {
                return;
            }
            // Every child is cast to TextView, so a non-text child throws and the catch below
            // skips the visibility step.
            for (int i = 0; i < privacyLayout.getChildCount(); i++) { //下划线
                TextView tv = ((TextView) privacyLayout.getChildAt(i));
                tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tv.setTextColor(Color.WHITE);
            }
            // The privacy line shows only for download-interaction units that carry a privacy map;
            // otherwise it is hidden.
            if (adUnit.downloadInteractionType() && adUnit.getPrivacyMap() != null) {
                showPrivacy();
            } else {
                privacyLayout.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Logger2.error("InterstitialBase addBaseLine error: ", e);
        }
    }

    private void showDialog() {
        try {
            // The listener keeps dialogShowing and video playback in step with the dialog. Clicks
            // inside the dialog are reported with portal "3" plus the dialog's extra string, so
            // extra "1" gives "31".
            adConfig.initDialog(ViewUtils2.getActivityFromRoot(this), adUnit, new PrivacyDialog.AdStateListener() {
                @Override
                public void onDismiss() {
                    dialogShowing = false;
                    if (eventListener != null) {
                        eventListener.resumeVideo();
                    }
                }

                @Override
                public void onShow() {
                    dialogShowing = true;
                    if (eventListener != null) {
                        eventListener.pauseVideo();
                    }
                }

                @Override
                public void onClick(String extra) {
                    reportClick("3" + extra);
                }
            });
            adConfig.showDialog();
        } catch (Throwable e) {
            Logger2.error("InterstitialBase showDialog error: ", e);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showPrivacy() {
        try {
            this.privacyLayout.setVisibility(View.VISIBLE);
            privacyLayout.setOnTouchListener(new View.OnTouchListener() {
                private MotionEvent downEvent;

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (adUnit == null) {
                        return false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The down event is copied with MotionEvent.obtain because the framework
                        // reuses the event object it passes to onTouch.
                        downEvent = MotionEvent.obtain(event);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // If no down event was seen, the up event serves as both ends of the touch
                        // pair.
                        if (downEvent == null) downEvent = event;
                        try {
                            adUnit.getMacroCommon().setTouchEvents(downEvent, event);
                        } catch (Throwable e) {
                            Logger2.error("InterstitialBase privacy click macro set ", e);
                        }
                        // The dialog opens when the finger lifts, not on press.
                        triggerDialog(InterstitialBase.this);
                    }
                    // Returning true consumes the gesture, which keeps ACTION_UP coming to this
                    // listener.
                    return true;
                }
            });
        } catch (Throwable e) {
            Logger2.error("InterstitialBase showPrivacy error", e);
        }
    }
    @Override
    public void closeAd() {
        try {
            Logger2.debug("InterstitialBase onAdClose " + (closeCallback != null));
            if (closeCallback != null) {
                // The callback is told before the ad unit is destroyed, while the unit is still
                // usable.
                closeCallback.onClosed();
            }
            if (adUnit != null) {
                adUnit.destroy();
            }
        } catch (Throwable e) {
            Logger2.error("InterstitialBase close error ", e);
        }
    }
    @Override
    public void release() {
        if (adUnit != null) {
            adUnit.destroy();
        }
    }
    @Override
    public void pause() {
        super.pause();
    }
    @Override
    public void resume() {
        super.resume();
    }
    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }
    /**
     * Static entry point that lets the anonymous listeners and other classes reach the private
     * showDialog.
     */
    public static void triggerDialog(InterstitialBase base) {
        base.showDialog();
    }
    /**
     * Static entry point to the private click path; the delayed task uses it.
     */
    public static void triggerClick(InterstitialBase base, String from) {
        base.handleRewardClick(from);
    }

    private void handleRewardClick(final String from) {
        // handleClick is inherited; a reward-video click event keyed by the unit's uuid is
        // reported after it.
        handleClick(from);
        EventReporter.report(adUnit.getUuid(), "action.reward.video.click");
    }

    @Override
    public void reportClick(final String portal) {
        long currentTime = System.currentTimeMillis();
        // Ignored clicks do not move lastClickTime. Example: a click at 5000 ms is accepted, one
        // at 5600 ms is dropped (600 < 1000), and one at 6100 ms is accepted.
        if (currentTime - lastClickTime < 1000) {
            Logger2.warn("Click too frequently, ignored");
            return;
        }
        lastClickTime = currentTime;
        Logger2.debug("\n -------------------handleClick----------------- portal = " + portal);
        if (adUnit == null) {
            Logger2.debug("adUnit is null");
            return;
        }
        // The delayed path is taken only when the unit asks for a media click callback and has not
        // yet been shown to the media; every other click is handled at once.
        if (AdExtraReporter.isMediaClickCallback(adUnit) && !adUnit.showToMediaCallBack) {
            if (closeCallback != null) closeCallback.onMediaShown();
            clickAfterDelay(portal);
        } else {
            handleRewardClick(portal);
        }
    }
    // Performs the click after a random delay of 300 to 1300 ms.
    private void clickAfterDelay(final String portal) {
        // nextInt(1001) gives 0 to 1000, so both ends of the range are possible; the callback's
        // exception argument is not used.
        TaskScheduler.postDelayed(new TaskScheduler.CancellableTask() {
            @Override
            public void callback(Exception e) {
                triggerClick(InterstitialBase.this, portal);
            }
        }, 300L + new Random().nextInt(1001));
    }
}
