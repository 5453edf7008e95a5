/*
 * Adapts a NativeAdSource to the public SDMNativeAd interface. Content getters such as title,
 * images, call to action and media view are forwarded to the source, while the video, app-detail
 * and win/loss members return fixed defaults or do nothing. setListener bridges the source's event
 * listener to the caller's SDMNativeAdListener, passing on only show and click events. Only
 * registerAdView and isAdReady check that a source is present; the other forwarding methods expect
 * a non-null source.
 */
package com.belrenor.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrenor.event.AdEventInfo;
import com.belrenor.event.NativeAdEventListener;
import com.belrenor.nativead.NativeAdSource;
import com.belrenor.sdk.api.format.SDMAd;
import com.belrenor.sdk.api.format.SDMLossInfo;
import com.belrenor.sdk.api.format.SDMNativeAd;
import com.belrenor.sdk.api.format.SDMNativeAdListener;
import com.belrenor.sdk.api.format.SDMNativeAdMediaViewListener;
import com.belrenor.sdk.api.format.SDMWinInfo;
import com.belrenor.shake.ShowError;

import java.util.List;

public class NativeAdWrapper implements SDMNativeAd {

    /**
     * Source that every forwarding method reads; set once in the constructor.
     */
    NativeAdSource nativeAd;

    public NativeAdWrapper(NativeAdSource nativeAd) {
        this.nativeAd = nativeAd;
    }


    @Override
    public void setListener(SDMNativeAdListener listener) {
        // Each call builds a new adapter around the given listener and checks that listener on
        // every event, so passing null registers an adapter that delivers nothing.
        NativeAdEventListener adListener = new NativeAdEventListener() {
            // Show failures, closes and deeplink results from the source are not passed on to the
            // caller.
            @Override
            public void onShowFailed(ShowError error) {

            }

            @Override
            public void onAdShow(AdEventInfo info) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClick(AdEventInfo info) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onDeeplinkCallback(boolean isSuccess) {

            }
        };
        nativeAd.setAdListener(adListener);
    }

    @Override
    public void notifyWin(SDMWinInfo info) {

    }

    @Override
    public void notifyLoss(SDMLossInfo info) {

    }

    @Override
    public int getAdType() {
        // Fixed at 0 whatever the source holds.
        return 0;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDescription();
    }

    @Override
    public String getIcon() {
        // The icon is given as the source's icon URL.
        return nativeAd.getIconUrl();
    }

    @Override
    public String getMainImageUrl() {
        return nativeAd.getMainImageUrl();
    }

    @Override
    public int getAdImageWidth() {
        return nativeAd.getImageWidth();
    }

    @Override
    public int getAdImageHeight() {
        return nativeAd.getImageHeight();
    }

    /**
     * Only the root view and the two view lists reach the source; the layout params and the last
     * view are not used. With no source this call does nothing.
     */
    @Override
    public void registerAdView(View view, List<View> list1, List<View> list2, FrameLayout.LayoutParams layoutParams, View view1) {
        if (nativeAd != null) {
            nativeAd.registerView(view, list1, list2);
        }
    }

    @Override
    public void unregisterView() {
        nativeAd.unregisterView();
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * No custom container and no SDMAd are exposed, so both getters return null.
     */
    @Override
    public ViewGroup getCustomAdContainer() {
        return null;
    }

    @Override
    public SDMAd getSDMAd() {
        return null;
    }

    @Override
    public int getInteractionType() {
        return nativeAd.getInteractionType();
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public int getDownloadStatus() {
        return nativeAd.getDownloadStatus();
    }

    @Override
    public String getAdChoiceIconUrl() {
        return nativeAd.getAdChoiceIconUrl();
    }

    @Override
    public boolean isAdReady() {
        // Reports not ready, instead of throwing, when no source is present.
        return nativeAd != null && nativeAd.isReady();
    }

    @Override
    public View generateShakeViewContainer() {
        return null;
    }

    @Override
    public void setAutoPlay(String s) {

    }

    /**
     * Video duration, position and size are all fixed at 0.
     */
    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public long getVideoCurrentPosition() {
        return 0;
    }

    @Override
    public View getMediaView(Context context, SDMNativeAdMediaViewListener listener) {
        // The context and media-view listener are not used; the source supplies its own view.
        return nativeAd.getMediaView();
    }

    @Override
    public void setMute(boolean b) {

    }

    /**
     * App detail fields have no source data and are empty strings, while isDownloadApp and
     * isTemplateAd answer false.
     */
    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getPublisher() {
        return "";
    }

    @Override
    public String getPrivacyUrl() {
        return "";
    }

    @Override
    public String getPermissionUrl() {
        return "";
    }

    @Override
    public String getFunctionUrl() {
        return "";
    }

    @Override
    public boolean isDownloadApp() {
        return false;
    }

    @Override
    public boolean isTemplateAd() {
        return false;
    }

    @Override
    public int getAdVideoWidth() {
        return 0;
    }

    @Override
    public int getAdVideoHeight() {
        return 0;
    }
}
