/*
 * Picks the banner view class for an ad unit by its AdSize: the 300x75 size gets NativeAdView,
 * 300x120 gets Size300x120Renderer, and any other size falls back to DefaultRenderer.
 */
package com.milavex.sdk;

import android.content.Context;

import com.milavex.sdk.base.models.MilavexAdUnit;

public class AdRendererFactory {
    public static BannerAdView createRenderer(Context context, MilavexAdUnit adUnit, boolean isInScrollView,AdSize adSize) {
        switch (adSize) {
            case SIZE_300_75:
                return new NativeAdView(context, adUnit, isInScrollView,adSize);
            case SIZE_300_120:
                return new Size300x120Renderer(context, adUnit, isInScrollView,adSize);
            default:
                return new DefaultRenderer(context, adUnit, isInScrollView,adSize);
        }
    }
}
