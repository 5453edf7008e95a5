/*
 * Wraps an interaction listener and, when that listener also implements TrackerCallback, runs one
 * AdUnitTracker keyed by an ad unit's UUID between startTracking and stopTracking.
 */
package com.milavex.sdk;

import com.milavex.sdk.base.models.MilavexAdUnit;

public class TrackingAdListener extends BaseAdController {
    private final AdListeners.AdInteractionListener listener;
    private AdUnitTracker tracker;

    public TrackingAdListener(AdListeners.AdInteractionListener listener) {
        this.listener = listener;
    }

    public void startTracking(MilavexAdUnit milavexAdUnit) {
        // Only one tracker runs at a time, and a listener that is not a TrackerCallback is never
        // tracked.
        if (tracker != null || !(listener instanceof TrackerCallback)) {
            return;
        }
        tracker = new AdUnitTracker((TrackerCallback) listener, milavexAdUnit.getUuid());
        tracker.start();
    }

    public void stopTracking(MilavexAdUnit milavexAdUnit) {
        // The ad unit argument is not used; clearing the field lets a later startTracking create a
        // fresh tracker.
        if (tracker != null) {
            tracker.stop();
            tracker = null;
        }
    }

    /**
     * Only listeners that implement this interface get a tracker.
     */
    public interface TrackerCallback extends AdListeners.AdInteractionListener, AdListeners.LifecycleListener {
        void onShow();
        void onClick2();
        void onClose2();
    }
}
