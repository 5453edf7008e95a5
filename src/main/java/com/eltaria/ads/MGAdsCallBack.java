/*
 * Base class whose ad event methods all do nothing; subclasses override only the events they need,
 * and two overloads also take an MGAdsManager.
 */
package com.eltaria.ads;

public class MGAdsCallBack {

    public void onAdLoad(MGAdsManager mgAdsManager, Object ad) {
    }

    public void onAdLoad(Object ad) {
    }

    public void onAdShow(Object ad) {
    }

    public void onError(Object error) {
    }

    public void onClose(Object ad) {

    }

    public void onClose(MGAdsManager mgAdsManager, Object ad) {

    }

    public void onReward(Object ad) {
    }
}
