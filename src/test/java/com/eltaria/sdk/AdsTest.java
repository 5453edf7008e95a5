package com.eltaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.splashad.api.ATSplashAd;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.net.http.base.ProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Ads through MGAdsManager: a splash ad, a reward video and a feed (native) ad load, show, report to the app's listener and close. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void splashAdShowsInItsContainerAndClosesOnSkip() {
        MGAdsManager.with(activity).setAdsType(1).setAdsCallBack(new MGAdsCallBack() {
            @Override
            public void onClose(Object ad) {
                events.add(ad instanceof ATSplashAd ? "close" : "close:" + ad);
            }

            @Override
            public void onError(Object error) {
                events.add("error");
            }
        }).loadSplashAds(container);
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());

        container.getChildAt(0).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("close"), events);
    }

    @Test
    public void rewardVideoPlaysRewardsAndClosesWithTheReward() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        MGAdsManager.with(activity).setPreLoad(false).setAdsType(1).setAdsCodeId("task_video")
                .setPageFrom(MGAdsManager.PAGE_TASK_VIDEO_ADS).setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdShow(Object ad) {
                        events.add("show");
                    }

                    @Override
                    public void onReward(Object rewarded) {
                        events.add("reward:" + rewarded);
                    }

                    @Override
                    public void onClose(Object rewarded) {
                        events.add("close:" + rewarded);
                    }
                }).loadVideoAd(activity);
        ShadowLooper.idleMainLooper();
        assertFalse(ProgressDialog.isShowing());
        assertEquals(Arrays.asList("show"), events);
        assertEquals(2, content.getChildCount());

        content.getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());
        assertEquals(Arrays.asList("show", "reward:true", "close:true"), events);
    }

    @Test
    public void rewardVideoWithoutPlacementReportsErrorAndDropsTheLoadingDialog() {
        MGAdsManager.with(activity).setPreLoad(false).setAdsType(1).setAdsCodeId("")
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onError(Object error) {
                        events.add("error");
                    }

                    @Override
                    public void onReward(Object rewarded) {
                        events.add("reward");
                    }
                }).loadVideoAd(activity);
        assertTrue(ProgressDialog.isShowing());
        ShadowLooper.idleMainLooper();
        assertFalse(ProgressDialog.isShowing());
        assertEquals(Arrays.asList("error"), events);
    }

    @Test
    public void feedAdLoadsShowsWithImpressionAndClosesOnTheCloseMark() {
        final NativeAd[] loaded = new NativeAd[1];
        MGAdsManager.with(activity).setAdsType(1).setAdsCodeId("draw_feed").setAdsCallBack(new MGAdsCallBack() {
            @Override
            public void onAdLoad(MGAdsManager manager, Object ad) {
                loaded[0] = (NativeAd) ad;
            }
        }).loadDrawAd(activity, container);
        ShadowLooper.idleMainLooper();
        assertTrue(loaded[0] != null);

        MGAdsManager.with(activity).setAdsType(1).setPageFrom(MGAdsManager.PAGE_NEW_HOME_FEED_FULLSCREEN_AD)
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onClose(MGAdsManager manager, Object tag) {
                        events.add("close:" + tag);
                    }
                }).showFeedAdView(container, loaded[0], new ATNativeEventListener() {
                    @Override
                    public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {
                        events.add("impression");
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView view, ATAdInfo adInfo) {
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView view) {
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView view) {
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    }
                });
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("impression"), events);
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        assertTrue(adView instanceof ATNativeAdView);

        adView.getChildAt(adView.getChildCount() - 1).performClick();
        assertEquals(0, container.getChildCount());
        assertTrue(events.contains("close:user_close"));
    }
}
