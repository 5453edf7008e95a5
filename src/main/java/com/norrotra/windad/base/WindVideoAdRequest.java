/*
 * Builds a WindAdRequest with adType 1, or, through the deprecated constructor, 1 or 4 depending
 * on the boolean flag.
 */
package com.norrotra.windad.base;

import com.norrotra.windad.WindAdRequest;

import java.util.Map;

public class WindVideoAdRequest extends WindAdRequest {

    public WindVideoAdRequest(String placementId, String userId,
                              Map<String, Object> opts) {
        super(placementId, userId, opts);
        this.adType = 1;
    }

    /**
     * @param placementId 广告id
     */
    @Deprecated
    public WindVideoAdRequest(String placementId, String userId, boolean aBoolean, Map<String, Object> option) {
        this(placementId, userId, option);
        // Runs after the delegated constructor has set 1, so a false flag overrides it with 4.
        adType = aBoolean ? 1 : 4;
    }
}
