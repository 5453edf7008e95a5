/*
 * Carries a native ad and an id; the ads holder renders only id 1.
 */
package com.eltaria.home.v8500.entity;

import com.anythink.nativead.api.NativeAd;

public class HomeAdEntity {

    public NativeAd mTTDrawFeedAd;
    public int id;
}
