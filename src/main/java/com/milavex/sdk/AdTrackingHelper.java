/*
 * Fires the tracking-URL trackers attached to an ad unit for a named event. fireTrackers looks up
 * the unit's trackers for the event and passes each one through fireTracker to
 * fireTrackerWithCallback. That method expands macros in the URL, stores the expanded URL back on
 * the tracker and hands it to AdTrackManager.sendTracking. On a send error it forwards the error
 * to any caller listener and reports a macro replacement error, with the expanded URL placed in
 * the request extras.
 */
package com.milavex.sdk;

import android.text.TextUtils;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.share.common.track.AdTrackManager;
import com.milavex.sdk.share.common.track.AdTracker;

import java.util.HashMap;
import java.util.List;

public class AdTrackingHelper {
    public static void fireTrackers(MilavexAdUnit milavexAdUnit, String eventName) {
        fireTrackers(milavexAdUnit, eventName, false);
    }

    public static void fireTrackers(MilavexAdUnit milavexAdUnit, String eventName, boolean forceRefire) {
        // A null ad unit, or a null or empty event name, does nothing.
        if (eventName != null && milavexAdUnit != null && !TextUtils.isEmpty(eventName)) {
            List<TrackingUrlTracker> list = milavexAdUnit.getAdTracker(eventName);
            if (list == null) {
                return;
            }

            for (TrackingUrlTracker tracker : list) {
                fireTracker(tracker, milavexAdUnit, forceRefire);
            }
        }
    }

    public static void fireTracker(AdTracker adTracker, MilavexAdUnit milavexAdUnit, boolean forceRefire) {
        // Uses failOver true and no caller listener.
        fireTrackerWithCallback(adTracker, milavexAdUnit, forceRefire, true, true, null);
    }

    public static void fireTrackerWithCallback(AdTracker adTracker, final MilavexAdUnit milavexAdUnit, boolean forceRefire, boolean failOver, boolean wifiOnly, final AdTrackManager.TrackListener trackListener) {
        // Skips trackers that are not tracking URLs, and trackers already tracked unless
        // forceRefire is set.
        if (adTracker == null || adTracker.getMessageType() != AdTracker.MessageType.TRACKING_URL || adTracker.isTracked() && !forceRefire) {
            return;
        }
        String url = adTracker.getUrl();
        if (milavexAdUnit != null) {
            url = milavexAdUnit.getMacroCommon().replaceMacros(adTracker.getUrl());
        }
        // A later refire of this tracker starts from the expanded URL rather than the template.
        adTracker.setUrl(url);
        String macUrl = url;
        AdTrackManager.sendTracking(adTracker, null, forceRefire, failOver, new AdTrackManager.TrackListener() {
            @Override
            public void onError(AdTracker adTracker, HttpException exception) {
                try {
                    if (trackListener != null) {
                        trackListener.onError(adTracker, exception);
                    }

                    if (milavexAdUnit != null && exception != null) {
                        // errorCode refers to the shared AdError.ERROR_MACRO value, not a copy, so
                        // setMessage changes that shared value.
                        AdError errorCode = AdError.ERROR_MACRO;
                        errorCode.setMessage(exception.getMessage());
                        // Extras are created on demand so the macUrl entry always has a map to go
                        // into.
                        if (milavexAdUnit.getAdRequest().getExtras() == null) {
                            milavexAdUnit.getAdRequest().setExtras(new HashMap<String, String>());
                        }

                        milavexAdUnit.getAdRequest().getExtras().put("macUrl", macUrl);
                        ErrorReporter.report("Macro_Replacement", errorCode, milavexAdUnit.getAdRequest(), milavexAdUnit);
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onSuccess(AdTracker adTracker, AdSdkContext adSdkContext) {
                if (trackListener != null) {
                    trackListener.onSuccess(adTracker, adSdkContext);
                }
            }
        });
    }
}
