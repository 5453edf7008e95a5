package com.milavex.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.HashMap;

/**
 * Base for splash ads; the container is held statically, so only the most recent create() call's
 * container is kept until clearContainer().
 */
public class SplashBaseView extends RelativeLayout {
    private static ViewGroup adContainer;

    public SplashBaseView(Context context) {
        super(context);
    }

    public static ViewGroup getAdContainer() {
        return adContainer;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void clearContainer() {
        adContainer = null;
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }

    public static SplashBaseView create(ViewGroup container, MilavexAdUnit unit) {
        adContainer = container;
        // Video takes precedence over image; a unit that is neither returns null.
        if (unit.isVideoAd()) {
            return new VideoSplashView(container.getContext());
        } else if (unit.isImageAd()) {
            return new ImageAdView(container.getContext());
        }
        return null;
    }

    public void callBackShow(final MilavexAdUnit unit, final View renderView) {
        if (renderView == null || adContainer == null) {
            // No render view or container, count as error but don't throw exception
            HashMap<String, Object> error = new HashMap<>();
            error.put(
                    "error",
                    AdError.ERROR_AD_CONTAINER_VISIBILITY
            );
            EventReporter.report(unit.getUuid(), error, "action.splash.play.error");
            return;
        }

        // Posted so visibility and size are read after the container has laid out; the play event
        // is only reported if the ad is visible.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean adVisible = ViewUtils2.isAdVisible(adContainer);
                    Logger2.debug("--------Splash callBackShow " + adVisible);
                    if (!adVisible) {
                        HashMap<String, Object> error = new HashMap<>();
                        error.put(
                                "error",
                                AdError.ERROR_AD_CONTAINER_VISIBILITY
                        );
                        EventReporter.report(unit.getUuid(), error, "action.splash.play.error");
                        return;
                    }
                    // A zero size here means the render view was never laid out.
                    unit.setAdSize(renderView.getWidth(), renderView.getHeight());
                    EventReporter.report(unit.getUuid(), "action.splash.play");
                } catch (Throwable error) {
                    // Handle any other errors silently
                }
            }
        });
    }

    public boolean canShow(MilavexAdUnit milavexAdUnit) {
        throw null;
    }
}
