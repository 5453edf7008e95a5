package com.norrotra.sdk.common.models;

/**
 * One ad-network strategy handed to an adapter: the network's name and the ad type it serves.
 */
public class ADStrategy {
    private final String name;
    private final int adType;

    public ADStrategy(String name, int adType) {
        this.name = name;
        this.adType = adType;
    }

    public String getName() {
        return name;
    }

    public int getAdType() {
        return adType;
    }
}
