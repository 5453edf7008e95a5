/*
 * Routes ad lifecycle events in two directions: the static dispatch method turns an event type and
 * status string into the matching call on any AdCallbackListener, and an instance of this class is
 * itself such a listener that records the events it receives. Instances log most events through
 * CallbackLogger with the AdInfo given to setAdInfo, and send show failures to StatsReporter
 * instead. Because the logged AdInfo comes from a field, setAdInfo should be called before events
 * arrive; until then the field is null.
 */
package com.belrenor.ads;

import com.belrenor.error.InternalAdError;
import com.belrenor.model.AdInfo;
import com.belrenor.sdk.api.AdError;
import com.belrenor.stats.StatsReporter;
import com.belrenor.util.CallbackLogger;
import com.belrenor.util.EventTracker;

public class AdCallbackReporter implements AdCallbackListener {
    private static final String TAG = "a";

    /**
     * Ad the recorded events are attributed to; null until setAdInfo is called, and replaced by
     * each later call.
     */
    private AdInfo adInfo;

    /**
     * 回调透传
     *  @param listener AdCallbackListener
     * @param type     String
     * @param status   String
     * @param error    AdError
     */
    public static void dispatch(AdCallbackListener listener, String type, String status, AdError error) {
        // A null listener drops the event without any call.
        if (listener == null) {
            return;
        }
        // Any Throwable is caught and discarded, including the NullPointerException that a switch
        // on a null type raises, so dispatch does not throw to its caller even when a listener
        // method fails.
        try {
            switch (type) {
                case "impression":
                    listener.onAdShow();
                    break;
                case "click":
                    listener.onAdClick();
                    break;
                case "close":
                    listener.onAdClose();
                    break;
                case "rewarded":
                    listener.onAdReward();
                    break;
                // For load results the status picks the callback: "success", "fail" or "timeout";
                // any other status, including null, calls nothing.
                case "request_result":
                    if ("success".equals(status)) {
                        listener.onAdLoaded();
                    } else if ("fail".equals(status)) {
                        listener.onAdLoadFail(error);
                        // Failure tracking happens only for InternalAdError, the type that carries
                        // a placement id; a plain AdError still reaches the listener but is not
                        // tracked.
                        if (error instanceof InternalAdError) { // 埋点
                            EventTracker.track(((InternalAdError) error).getPlacementId(), "request_result", "fail", (error).getErrorInfo());
                        }
                    } else if ("timeout".equals(status)) {
                        listener.onAdLoadTimeout();
                    }
                    break;
                case "play_start":
                    listener.onAdPlayStart();
                    break;
                case "play_end":
                    listener.onAdPlayEnd();
                    break;
                case "show_failed":
                    listener.onAdShowFailed(error);
                    break;
                case "play_error":
                    listener.onAdPlayFailed(error);
                    break;
                case "deeplink":
                    // Only an exact "success" yields true, so a null or unknown status reports the
                    // deeplink as failed.
                    listener.onDeeplinkCallback("success".equals(status));
                    break;
                // Unknown event types fall through here and call nothing.
                default:
                    break;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shared by the logging callbacks so each event name is logged with the same AdInfo.
     */
    private void reportCallback(String m) {
        CallbackLogger.log(adInfo, m);
    }

    @Override
    public void onAdShow() {
        reportCallback("onAdShow");
    }

    @Override
    public void onAdClick() {
        reportCallback("onAdClick");
    }

    @Override
    public void onAdClose() {
        reportCallback("onAdClose");
    }

    @Override
    public void onAdReward() {
        reportCallback("onAdReward");
    }

    @Override
    public void onAdLoaded() {
        reportCallback("onAdLoaded");
    }

    @Override
    public void onAdLoadFail(AdError error) {

    }

    @Override
    public void onAdPlayStart() {
        reportCallback("onAdPlayStart");
    }

    @Override
    public void onAdPlayEnd() {
        reportCallback("onAdPlayEnd");
    }

    @Override
    public void onAdPlayFailed(AdError error) {

    }

    @Override
    public void onAdLoadTimeout() {

    }

    @Override
    public void onDeeplinkCallback(boolean success) {
        reportCallback("onDeeplinkCallback");
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onAdShowFailed(AdError error) {
        // Show failures go to StatsReporter together with the error rather than to the callback
        // log.
        StatsReporter.reportShowFailed(adInfo, error);
    }
}
