/*
 * Carries a NativeAd for a feed slot; transient excludes it from Java serialization.
 */
package com.eltaria.home.bean;

import com.anythink.nativead.api.NativeAd;

/**
 * Home feed 广告展示
 */
public class HomeFeedAdsBean {
    public transient NativeAd nativeAd;
}
