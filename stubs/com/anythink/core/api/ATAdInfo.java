// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: what is known about a shown ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return "{\"adunit_id\":\"" + placementId + "\"}";
    }
}
