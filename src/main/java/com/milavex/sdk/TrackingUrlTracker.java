/*
 * Builds a TRACKING_URL tracker message and records the numeric ad type as its source string.
 */
package com.milavex.sdk;

import com.milavex.sdk.share.common.track.AdTracker;

/**
 * 监测追踪信令通知器
 */
public class TrackingUrlTracker extends AdTracker {
    public TrackingUrlTracker(String ua, String ad_action, String reqId, int adType) {
        super(MessageType.TRACKING_URL, ua, ad_action, reqId);
        setSource(adType + "");
    }
}
