/*
 * Carries the parameters of one ad request: placement id, user id, options map, load id, bid token
 * and ad type, which is 1 unless the four-argument constructor sets it.
 */
package com.norrotra.windad;

import java.util.HashMap;
import java.util.Map;

public class WindAdRequest {
    public String bidToken;
    private Map<String, Object> options;
    private String placementId;
    private String userId;
    private String loadId;
    public int adType;

    public WindAdRequest() {
        placementId = "";
        userId = "";
        options = new HashMap<>();
        adType = 1;
    }

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        // Stores the caller's map itself, not a copy, so later changes made through either
        // reference are shared.
        this.options = options;
        this.adType = 1;
    }

    public WindAdRequest(String placementId, String userId, Map<String, Object> options,int adType) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getLoadId() {
        return loadId;
    }

    /**
     * Replaces a null map with a new empty HashMap, so callers can add options without a null
     * check even after passing or setting null.
     */
    public Map<String, Object> getOptions() {
        if (options == null) {
            options = new HashMap<>();
        }
        return options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
