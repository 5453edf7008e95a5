/*
 * Shows a splash ad with shake and tap interaction on top of SplashBaseView2's layout. On attach,
 * bindAdContent fills the content area with an inner SplashBaseView, loads a blurred background
 * and wires touch listeners. A posted step then lays out the close/sound button, starts shake
 * detection, and may add the joy view and a direction arrow. Shakes click the ad with "1" and
 * accepted taps with "2" through performAdClick. The contentView, shakeDetector and shakeHintView
 * fields are shared with onPause, onResume and onDestroy, so each use is null-checked.
 */
package com.milavex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.HashMap;
import java.util.Map;

public class SplashShakeView extends SplashBaseView2 implements View.OnTouchListener {
    /**
     * Set by SplashBaseView.create in bindAdContent and may be null, so every caller checks it
     * first.
     */
    public SplashBaseView contentView;
    public RelativeLayout shakeGroup;
    private TipLayout shakeHintView;
    public RelativeLayout shakeLayout;
    public TextView shakeText;
    /**
     * Created in startShake only when shake mode is not 1, paused and restarted by
     * onPause/onResume, and stopped and nulled in onDestroy.
     */
    private ShakeSensors.ShakeDetector shakeDetector;
    /**
     * Time in milliseconds of the last accepted ACTION_UP; starting at 0 lets the first tap always
     * pass the 800ms debounce in handleMacroTouch.
     */
    private long lastMacroClickTime = 0L;



    /**
     * rootView comes from the superclass constructor, so super must run before these lookups by
     * resource name.
     */
    public SplashShakeView(Context context, AdRequest2 request, MilavexAdUnit unit, AdCallback2 callback) {
        super(context, request, unit, callback);
        this.shakeGroup = ((RelativeLayout)this.rootView.findViewById(ResourceLookup.getViewId(context, "milavex_splash_shake_group")));
        this.shakeLayout = ((RelativeLayout)this.rootView.findViewById(ResourceLookup.getViewId(context, "milavex_splash_shake_layout")));
        this.shakeText = ((TextView)this.rootView.findViewById(ResourceLookup.getViewId(context, "milavex_splash_shake_text")));
    }


    /**
     * Runs from a posted runnable after addView has installed the FrameLayout params built in
     * showDirectionArrow, replacing their centre-horizontal gravity; it returns quietly if the
     * arrow or its params are absent.
     */
    private void positionArrowView() {
        if (arrowView == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) arrowView.getLayoutParams();
        if (params == null) {
            return;
        }

        // 距底部 100dp，水平居中
        params.bottomMargin = DensityUtils.dpToPx(100f);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        arrowView.setLayoutParams(params);
    }

    /**
     * Pins the close container to the top-left in portrait and top-right otherwise with 30dp
     * margins, sizes the close button by closeStyle, and for video ads turns it into a sound
     * toggle while hiding it for other ads. Any Throwable is logged and reported rather than
     * thrown.
     */
    private void adjustCloseButton() {
        try {
            int orientation = DeviceUtils.getOrientation();
            // Only RelativeLayout params can take these rules; with any other parent the
            // container's position is left as it is.
            if(this.closeContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.closeContainer.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.setMargins(DensityUtils.dpToPx(30f), DensityUtils.dpToPx(30f), 0, 0);
                }else{
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, DensityUtils.dpToPx(30f), DensityUtils.dpToPx(30f), 0);
                }
                this.closeContainer.setLayoutParams(params);
            }

            int skipStyle = this.adUnit.closeStyle;
            ViewGroup.LayoutParams skipParams = this.closeButton.getLayoutParams();
            // closeStyle 1 gives a 35dp button with 16sp text, 2 gives 25dp with 8sp, and any
            // other value 30dp with 13sp.
            switch (skipStyle) {
                case 1:
                    skipParams.width = DensityUtils.dpToPx(35f);
                    skipParams.height = DensityUtils.dpToPx(35f);
                    this.closeButton.setLayoutParams(skipParams);
                    this.closeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    break;
                case 2:
                    skipParams.width = DensityUtils.dpToPx(25f);
                    skipParams.height = DensityUtils.dpToPx(25f);
                    this.closeButton.setLayoutParams(skipParams);
                    this.closeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
                    break;
                default:
                    skipParams.width = DensityUtils.dpToPx(30f);
                    skipParams.height = DensityUtils.dpToPx(30f);
                    this.closeButton.setLayoutParams(skipParams);
                    this.closeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                    break;
            }

            // For video ads the button's tag holds the current sound state, "sound_on" or
            // "sound_off", and each click flips both the icon and the tag.
            if (this.adUnit.isVideoAd()) {
                int switchSound = DeviceUtils.getSoundSwitch();
                this.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is always set further down in this same method before any click
                        // can arrive, so a null tag only means the listener was attached outside
                        // this path.
                        if (v.getTag() != null) {
                            if (v.getTag().equals("sound_on")) {
                                SplashShakeView.this.closeButton.setImageResource(
                                        ResourceLookup.getDrawableId(SplashShakeView.this.appContext, "milavex_image_ad_sound_off"));
                                SplashShakeView.this.closeButton.setTag("sound_off");
                                if (null == contentView) return;
                                contentView.onVisibilityChanged(true);
                            } else {
                                SplashShakeView.this.closeButton.setImageResource(
                                        ResourceLookup.getDrawableId(SplashShakeView.this.appContext, "milavex_image_ad_sound_on"));
                                SplashShakeView.this.closeButton.setTag("sound_on");
                                if (null == contentView) return;
                                contentView.onVisibilityChanged(false);
                            }
                        }
                    }
                });

                // A sound switch of 0 starts with the sound-off icon and passes true to
                // onVisibilityChanged; any other value starts sound-on and passes false.
                // contentView is normally set here because bindAdContent runs before this posted
                // step.
                if (switchSound == 0) {
                    if (null != contentView) {
                        contentView.onVisibilityChanged(true);
                    }
                    this.closeButton.setImageResource(
                            ResourceLookup.getDrawableId(this.appContext, "milavex_image_ad_sound_off"));
                    this.closeButton.setTag("sound_off");
                } else {
                    if (null != contentView) {
                        contentView.onVisibilityChanged(false);
                    }
                    this.closeButton.setImageResource(
                            ResourceLookup.getDrawableId(this.appContext, "milavex_image_ad_sound_on"));
                    this.closeButton.setTag("sound_on");
                }

            } else {
                // Non-video ads get no close/sound button at all.
                this.closeButton.setVisibility(View.GONE);
            }

        } catch (Throwable e) {
            Logger2.logError("Splash layout skip error: ", e);
            ErrorReporter.report(e);
        }
    }


    /**
     * Routes the CTA button and click target to onTouch, which always hands these two views to
     * handleMacroTouch.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setShakeTouchListeners() {
        if (ctaButton != null) {
            ctaButton.setOnTouchListener(this);
        }
        if (clickTarget != null) {
            clickTarget.setOnTouchListener(this);
        }
    }

    /**
     * Used only when hasPerLimit is true; touches on the background, content container and footer
     * then reach handleInteractionTouch in onTouch.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListeners() {
        if (backgroundImage != null) {
            backgroundImage.setOnTouchListener(this);
        }
        if (contentContainer != null) {
            contentContainer.setOnTouchListener(this);
        }
        if (footerView != null) {
            footerView.setOnTouchListener(this);
        }
        setShakeTouchListeners();

    }



    @Override
    public int getLayoutId(Context context) {
        return ResourceLookup.getLayoutId(context, "milavex_layout_splash");
    }


    /**
     * onPause calls contentView.onHide() and onResume calls onShow().
     */
    @Override
    public void onPause(){
        super.onPause();
        if(contentView!=null) contentView.onHide();
        // The detector is paused rather than stopped so onResume's start() can resume it; it is
        // null when shake mode is 1 or after onDestroy.
        if(shakeDetector != null) shakeDetector.pause();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(contentView!=null) contentView.onShow();
        if(shakeDetector != null) shakeDetector.start();
        // The hint view exists only if startShake created it.
        if(shakeHintView!=null) shakeHintView.onShow();
    }


    @Override
    public void onDestroy() {
        // Releases the superclass views, then stops and drops the detector so a later onResume
        // cannot restart it; any exception during teardown is swallowed.
        try{
            super.releaseViews();
            if(this.shakeDetector != null){
                this.shakeDetector.stop();
                this.shakeDetector = null;
            }
            if(this.shakeHintView!=null){
                this.shakeHintView.onHide();
            }
            if(this.contentView != null){
                this.contentView.clearContainer();
            }
        }catch (Exception e){
        }

    }



    /**
     * With shake mode 1 the shake group is hidden and no detector is created. Otherwise the label
     * shows the CTA text or a default prompt, a single 100dp hint view is reused across calls, and
     * a ShakeSensors detector at the device shake level clicks the ad when a motion ends.
     */
    private void startShake() {
        if (DeviceUtils.getShakeMode() == 1) {
            shakeGroup.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(this.adUnit.getCTAText())) {
                this.shakeText.setText(this.adUnit.getCTAText());
            } else {
                this.shakeText.setText("摇一摇获取详情");
            }
            if (this.shakeHintView == null) {
                this.shakeHintView = new ShakeHintView(getContext());
            }

            int size = DensityUtils.dpToPx(100f);
            this.shakeHintView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            ShakeDetector detector = new ShakeDetector(getContext());
            Logger2.debug("SplashBaseView","--------onShake------setShakeLevel----: ");
            detector.setLevel(1);
            detector.setListener(new ShakeDetector.ShakeListener() {
                @Override
                public void onShake() {
                    Logger2.debug("SplashBaseView","--------onShake----------: ");
                    SplashShakeView.this.performAdClick("1");
                }
            });
            this.shakeDetector = new ShakeSensors.ShakeDetector(getContext(), new ShakeSensors.ShakeListener() {
                @Override
                public void onMotionStart() {

                }

                @Override
                public void onMotionEnd(Map<String, Number> metadata) {
                    // Null metadata or a missing ad unit ends the motion with neither tracking nor
                    // a click.
                    if (null == metadata) return;
                    if (adUnit == null) return;

                    Number xMaxAcc = metadata.get("x_max_acc");
                    Number yMaxAcc = metadata.get("y_max_acc");
                    Number zMaxAcc = metadata.get("z_max_acc");
                    MacroTracker macroTracker = adUnit.getMacroCommon();
                    Logger2.debug("SplashBaseView","--------onMotionEnd----------: " + metadata);
                    // All three peak accelerations must be present; each is truncated by intValue,
                    // so 12.7 is sent as "12".
                    if (xMaxAcc != null && yMaxAcc != null && zMaxAcc != null) {
                        macroTracker.trackThreeFields(String.valueOf(xMaxAcc.intValue()), String.valueOf(yMaxAcc.intValue()), String.valueOf(zMaxAcc.intValue()));
                    }
                    SplashShakeView.this.performAdClick("1");
                    shakeHintView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 300);
                }
            });
            // The level must be set before start() so detection uses it from the first sample.
            this.shakeDetector.setLevel(DeviceUtils.getShakeLevel());
            this.shakeDetector.start();
            // Clearing first keeps the hint view as the layout's only child when it is reused.
            this.shakeLayout.removeAllViews();
            this.shakeLayout.addView(this.shakeHintView);
            this.shakeHintView.onShow();
        }
    }


    /**
     * When hasPerLimit is true, touches on any view other than clickTarget and ctaButton, such as
     * cta_fl or the background, go to the superclass interaction handler. Every other touch goes
     * to handleMacroTouch, which consumes it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean bIsDynamicInteraction = SettingUtils.hasPerLimit(adUnit);
        if(bIsDynamicInteraction && (v!=clickTarget && v!=ctaButton)) {
            return super.handleInteractionTouch(v, event);
        }else{
            return handleMacroTouch(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this view itself, so none passes on to its parents.
        return true;
    }


    /**
     * Builds a new screen-wide, 150dp-high arrow each call and defers both its positioning and its
     * animation start to posted runnables so they run once it is attached; failures are only
     * logged.
     */
    public void showDirectionArrow() {
        try {
            arrowView = new DirectionArrowView(getContext());
            if (this.adUnit != null) {
                arrowView.setAdUnit(this.adUnit);
            }

            arrowView.setListener(new DirectionArrowView.ArrowListener() {
            });

            FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(
                    DensityUtils.getScreenWidth(),
                    DensityUtils.dpToPx(150)
            );

            arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Posted, so positionArrowView runs after the addView below has installed arrowParams,
            // then moves the arrow to bottom-centre with a 100dp margin.
            post(new Runnable() {
                @Override
                public void run() {
                    positionArrowView();
                }
            });
            addView(arrowView, arrowParams);
            // Keeps the arrow above the content and shake views added earlier.
            arrowView.bringToFront();
            arrowView.post(new Runnable() {
                @Override
                public void run() {
                    if (arrowView != null) {
                        arrowView.start();
                        Logger2.debug("SplashView_one", "DirectionArrowView animation started");
                    }
                }
            });

            Logger2.debug("SplashView_one", "DirectionArrowView initialized and added to layout");

        } catch (Exception e) {
            Logger2.error("SplashView_one", "Failed to initialize DirectionArrowView: " + e.getMessage());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Runs synchronously so contentView exists before the posted step, whose
            // adjustCloseButton drives contentView's sound state.
            bindAdContent();
            // Only exceptions thrown before the runnable runs reach the catch below;
            // adjustCloseButton catches its own errors.
            post(new Runnable() {
                @Override
                public void run() {
                    adjustCloseButton();
                    startShake();

                    // Check and initialize Joy feature if joy_url is present
                    if(JoyUrlHelper.hasJoyUrl(adUnit)) {
                        initJoyView();
                    }

                    // The same hasPerLimit check that onTouch uses decides whether the arrow and
                    // the extra touch listeners are added.
                    if (SettingUtils.hasPerLimit(adUnit)) {
                        showDirectionArrow();
                        // 设置触摸监听器
                        setTouchListeners();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, Object> extras = new HashMap();
            String error_msg = "Exception: " + e.getMessage();
            extras.put("error", error_msg);
            // The event is reported with an empty uuid when there is no ad unit.
            EventReporter.report((adUnit != null ? adUnit.getUuid() : ""), extras, "action.splash.play.error");

        }
    }

    /**
     * Does nothing without an ad unit. If the inner content view is created, it replaces the
     * container's children, routes the cta_fl, CTA button and click target touches to onTouch, and
     * loads a blurred background; a null content view is reported as a play error instead.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindAdContent() {
        if (this.adUnit == null) {
            return;
        }
        ViewBinder.bind(clickTarget, descView, adUnit);
        ScaleAnimationHelper.startPulse(ctaButton);

        footerView.setVisibility(View.GONE);
        this.contentContainer.setVisibility(View.VISIBLE);
        contentView = SplashBaseView.create(this,adUnit);
        if (this.contentView != null) {
            contentView.canShow(adUnit);
            this.contentContainer.removeAllViews();
            this.contentContainer.addView(contentView);

            ((FrameLayout) rootView.findViewById(R.id.cta_fl)).setOnTouchListener(this);
            setShakeTouchListeners();
            // 加载高斯模糊背景图
            String iconUrl = this.adUnit.getIconUrl();
            // The background source is the image url for image ads, the video thumbnail for video
            // ads, and the icon url otherwise; an empty url skips loading.
            if (this.adUnit.isImageAd()) {
                iconUrl = this.adUnit.getImage_url();
            }else if(this.adUnit.isVideoAd()) {
                iconUrl = this.adUnit.getVideoThumbUrl();
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader2 imageLoader = ImageLoader2.getInstance(appContext);
                imageLoader.load(iconUrl, new ImageLoader2.ImageLoadCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            // 应用高斯模糊效果
                            Bitmap blurredBitmap = BitmapBlurUtils.blur(appContext, bitmap, 25f);
                            if (SplashShakeView.this.backgroundImage != null) {
                                SplashShakeView.this.backgroundImage.setImageBitmap(blurredBitmap);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {

                    }
                });
            }

        }else{
            HashMap<String, Object> extras = new HashMap();
            String error_msg = "splashAdContentView is null";
            extras.put("error", error_msg);
            EventReporter.report(this.adUnit.getUuid(), extras, "action.splash.play.error");
        }

    }


    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE is applied, showing the content view first; INVISIBLE and GONE requests are
        // ignored, so the view never hides itself through this call.
        if (visibility == View.VISIBLE) {
            if (contentView != null) {
                contentView.show();
            }
            super.setVisibility(visibility);
        }
    }


    /**
     * ACTION_DOWN is passed to trackTouchMove, and an ACTION_UP more than 800ms after the last
     * accepted one is passed to trackTouchDown and clicks the ad with "2". With ups at 1000, 1500
     * and 1900 ms, the one at 1500 is dropped (500 ≤ 800) and the one at 1900 passes (900 > 800)
     * because only accepted ups move the timestamp. Other actions are just logged.
     */
    private boolean handleMacroTouch(MotionEvent event) {
        try {
            MotionEvent newEvent = MotionEvent.obtain(event);
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                adUnit.getMacroCommon().trackTouchMove(newEvent);
            }else if(event.getAction() == MotionEvent.ACTION_UP){
                // 800ms 内的重复抬起不再触发点击
                if((System.currentTimeMillis() - lastMacroClickTime > 800)) {
                    lastMacroClickTime = System.currentTimeMillis();
                    adUnit.getMacroCommon().trackTouchDown(newEvent);
                    performAdClick("2");
                }
            }
            Logger2.debug("SplashBaseView", "--------onTouch----------: "+event.getAction());
        } catch (Throwable t) {
            Logger2.logError("splash click macro set error", t);
            ErrorReporter.report(t);
        }
        // Returns true even after an error, so the touched view consumes the whole gesture.
        return true;
    }

}
