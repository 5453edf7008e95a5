/*
 * Shows a rounded banner carousel loaded from the network, with a row of page-indicator dots under
 * it. init looks up the child views asvp_banner and pointLl, so it must run after they are
 * inflated, and then starts the request. The result arrives on the main thread. It fills a
 * GoldBannerPagerAdapter and attaches a page listener, which redraws the dots and sends an
 * analytics event for each selected banner. An empty result hides the whole view.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.home.adapter.GoldBannerPagerAdapter;
import com.eltaria.home.bean.ActivityBannerBean;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GoldBannerView extends RoundRectFrameLayout {

    private AutoScrollViewPager<GoldBannerPagerAdapter> asvpBanner;
    private GoldBannerPagerAdapter activityBannerPagerAdapter;
    private LinearLayout pointLl;

    public GoldBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the indicator row from scratch on each call. It adds one ImageView per banner: the
     * dot at currentPosition is drawn as a wide pill in one drawable and every other dot as a
     * small square in another, all sized in scaledDensity units.
     */
    private void refreshPointView(int bannerSize, int currentPosition) {
        pointLl.removeAllViews();
        for (int i = 0; i < bannerSize; i++) {
            ImageView imagePoint = new ImageView(getContext());
            // With a scaledDensity of 3, the current dot is 60 by 18 pixels and the others 18 by
            // 18, each followed by a 15-pixel right margin.
            float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams layoutParams = null;
            if (i == currentPosition) {
                layoutParams = new LinearLayout.LayoutParams((int) (20 * scale), (int) (6 * scale));
                imagePoint.setBackgroundResource(R.drawable.radius_f5f6fa);
            } else {
                layoutParams = new LinearLayout.LayoutParams((int) (6 * scale), (int) (6 * scale));
                imagePoint.setBackgroundResource(R.drawable.radius_eaf5ff);
            }

            layoutParams.rightMargin = (int) (5 * scale);
            pointLl.addView(imagePoint, layoutParams);
        }
    }

    /**
     * The view's visibility changes only in the success callback, so on a failed request the
     * banner keeps the visibility it already had.
     */
    public void init() {
        asvpBanner = findViewById(R.id.asvp_banner);
        pointLl = findViewById(R.id.pointLl);
        IMainApi mainApi = RetrofitManager.getRetrofit().create(IMainApi.class);
        mainApi.getGoldBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ActivityBannerBean>(getContext()) {
                    @Override
                    public void onSuccess(List<ActivityBannerBean> value) throws Exception {
                        // An empty list collapses the whole banner and returns before the adapter,
                        // listener and dots are created.
                        if (value.size() == 0) {
                            setVisibility(GONE);
                            return;
                        } else {
                            setVisibility(VISIBLE);
                            // The first banner's id is reported here when the data arrives, while
                            // later pages are reported from onPageSelected.
                            MobAgentUtils.addAgent(GoldBannerView.this.getContext(), "xqd_coins_banner", new Pair<>("bannerid", String.valueOf(value.get(0).getId())));
                        }
                        activityBannerPagerAdapter = new GoldBannerPagerAdapter(GoldBannerView.this.getContext(), value);
                        // The listener closes over value, so the dot count and the id looked up by
                        // position both come from this response's list.
                        asvpBanner.addPageListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                Log.e("ViewPager", "position:" + position);
                                refreshPointView(value.size(), position);
                                if (value.size() > 0) {
                                    MobAgentUtils.addAgent(GoldBannerView.this.getContext(), "xqd_coins_banner",
                                            new Pair<>("bannerid", String.valueOf(value.get(position).getId())));
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        asvpBanner.setAdapter(activityBannerPagerAdapter);
                        // With exactly one banner the indicator row is hidden. Otherwise it is
                        // drawn with the first dot marked as current, matching the page the
                        // adapter starts on.
                        if (value.size() == 1) {
                            pointLl.setVisibility(View.GONE);
                        } else {
                            pointLl.setVisibility(View.VISIBLE);
                            refreshPointView(value.size(), 0);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        return true;
                    }
                });
    }

}
