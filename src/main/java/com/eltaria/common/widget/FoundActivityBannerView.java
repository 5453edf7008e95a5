/*
 * Shows a paged banner of activity entries fetched by position, with a row of indicator dots
 * beneath it. init(pos) looks up the pager and dot container, requests the banners on an IO thread
 * and handles the result on the main thread. An empty result or a blank first cover hides the
 * whole view. Otherwise a new adapter is installed and the dots are drawn. A page listener shares
 * bannerList and bannerId with the success handler: it redraws the dots and reports each banner id
 * the first time its page is selected in a load.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.R;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.common.entity.ActivityBannerEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.home.adapter.FoundHomeActivityBannerPagerAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

public class FoundActivityBannerView extends RoundRectFrameLayout {
    private AutoScrollViewPager<FoundHomeActivityBannerPagerAdapter> asvpBanner;
    private FoundHomeActivityBannerPagerAdapter activityBannerPagerAdapter;
    private LinearLayout pointLl;
    /**
     * Ids already reported for the current load; the success handler clears it, so the pages of a
     * reloaded list are reported again.
     */
    private Set<Integer> bannerId = new HashSet<>();
    /**
     * The page listener reads this field rather than capturing the list, so after a reload it
     * indexes the newest data.
     */
    private ActivityBannerEntity bannerList;
    private boolean pageListenerAdded;

    public FoundActivityBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds all n dots on each call. The selected dot is a 20x6 bar and the others are 6x6
     * squares, in scaled-density units. For example, at scaledDensity 3 the selected dot is 60x18
     * px and the others 18x18 px, each 15 px apart. An n of 0 just clears the row, and a select
     * outside 0..n-1 leaves no dot highlighted.
     */
    private void refreshPointView(int n, int select) {
        pointLl.removeAllViews();
        for (int i = 0; i < n; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params;
            // scaledDensity includes the user's font scale, so the dots grow with the text-size
            // setting as well as screen density.
            float scaleDensity = getContext().getResources().getDisplayMetrics().scaledDensity;

            if (i == select) {
                params = new LinearLayout.LayoutParams((int) (20 * scaleDensity), (int) (6 * scaleDensity));
                imageView.setBackgroundResource(R.drawable.radius_036efd);
            } else {
                params = new LinearLayout.LayoutParams((int) (6 * scaleDensity), (int) (6 * scaleDensity));
                imageView.setBackgroundResource(R.drawable.radius_eaf5ff);
            }
            // The int casts truncate, so a scaleDensity of 2.75 gives a 13 px margin.
            params.rightMargin = (int) (scaleDensity * 5);
            pointLl.addView(imageView, params);
        }
    }

    /**
     * Child views are looked up here rather than in the constructor, so init must run after the
     * layout children exist. The page listener is added to the pager only once.
     */
    public void init(int pos) {
        asvpBanner = findViewById(R.id.asvp_banner);
        pointLl = findViewById(R.id.pointLl);
        // Subscribed on the IO scheduler and observed on the main thread, because both callbacks
        // change view visibility and adapters.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getBannerByPosition(pos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<ActivityBannerEntity>(this.getContext()) {
                            @Override
                            public void onSuccess(final ActivityBannerEntity list) throws Exception {
                                // Only the first entry's cover is checked; later entries with
                                // empty covers are still shown. A null list short-circuits before
                                // getList is called.
                                if (list == null || list.getList().size() <= 0 || TextUtils.isEmpty(list.getList().get(0).getCoverUrl())) {
                                    FoundActivityBannerView.this.setVisibility(GONE);
                                } else {
                                    FoundActivityBannerView.this.setVisibility(VISIBLE);
                                    bannerId.clear();
                                    // A new adapter is built for each successful load instead of
                                    // updating the old one.
                                    activityBannerPagerAdapter = new FoundHomeActivityBannerPagerAdapter(FoundActivityBannerView.this.getContext(), list.getList());
                                    bannerList = list;
                                    if (!pageListenerAdded) {
                                    pageListenerAdded = true;
                                    asvpBanner.addPageListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            Log.e("ViewPager", "position:" + position);
                                            // Redraws the whole dot row for every selection.
                                            refreshPointView(bannerList.getList().size(), position);
                                            // position indexes bannerList.getList() directly, so the
                                            // pager's positions must stay within the list size.
                                            if (!bannerId.contains(bannerList.getList().get(position).getId())) {
                                                bannerId.add(bannerList.getList().get(position).getId());
                                                // The id goes out as a string with the fixed value
                                                // 102, once per id per load because of the bannerId
                                                // check above.
                                                RecAgentUtils.pushHeatBhv(String.valueOf(bannerList.getList().get(position).getId()), 102);
                                            }
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }
                                    });
                                    }
                                    asvpBanner.setAdapter(activityBannerPagerAdapter);
                                    // A single entry hides the dots; otherwise they are drawn with
                                    // index 0 highlighted.
                                    if (list.getList().size() == 1) {
                                        pointLl.setVisibility(GONE);
                                    } else {
                                        pointLl.setVisibility(VISIBLE);
                                        refreshPointView(list.getList().size(), 0);
                                    }
                                }
                            }
                        },
                        new ThrowableConsumer(this.getContext()) {
                            @Override
                            public boolean onErrorAll(int ret, String msg) throws Exception {
                                // A positive ret shows msg as a toast and returns true. Zero or
                                // negative shows nothing and returns false. In both cases the view
                                // keeps its current visibility.
                                if (ret > 0) {
                                    AppToast.showShortText(FoundActivityBannerView.this.getContext(), msg);
                                }
                                return ret > 0;
                            }
                        });
    }
}
