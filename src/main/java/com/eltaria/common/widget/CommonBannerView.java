/*
 * Shows an auto-scrolling banner of activity ads with a row of position dots under it. init
 * fetches the ads for a type through Retrofit on the io scheduler and handles the result on the
 * main thread. A usable list builds a new pager adapter, redraws the dots and shows the view; an
 * empty list, a first item without a cover URL, or an error hides it. A single page listener,
 * added on the first successful load, redraws the dots and reports each banner id once per load.
 * Call setPageFrom before init, since pageFrom is only read when an adapter is created.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.R;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.common.entity.ActivityAdEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.home.adapter.MineInfoActivityBannerPagerAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommonBannerView extends RoundRectFrameLayout {
    private MineInfoActivityBannerPagerAdapter activityBannerPagerAdapter;
    private AutoScrollViewPager<MineInfoActivityBannerPagerAdapter> asvpBanner;
    private LinearLayout pointLl;
    /**
     * Ids already reported in the current load; cleared on each successful load so a reload
     * reports them again.
     */
    private Set<Integer> bannerId = new HashSet<>();
    private String pageFrom = "";
    private List<ActivityAdEntity> bannerList;
    /**
     * Keeps repeated init calls from stacking page listeners.
     */
    private boolean pageListenerAdded;

    public CommonBannerView(@NonNull Context context) {
        super(context);
    }

    public CommonBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout and finds asvpBanner and pointLl; the
        // one-argument constructor leaves both null.
        View inflate = inflate(context, R.layout.layout_common_banner,
                this);
        asvpBanner = inflate.findViewById(R.id.asvp_banner);
        pointLl = inflate.findViewById(R.id.pointLl);


    }


    /**
     * Rebuilds every dot on each call: the selected one is 20 by 4 scaled units and the rest 4 by
     * 4, each with a right margin of 5. With scaledDensity 2 that gives 40x8 px, 8x8 px and a 10
     * px margin.
     */
    private void refreshPointView(int length, int position) {
        pointLl.removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(getContext());
            float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams params;
            if (i == position) {
                params = new LinearLayout.LayoutParams((int) (20 * scaledDensity),
                        (int) (4 * scaledDensity));
                imageView.setBackgroundResource(R.drawable.radius_f5f6fa);
            } else {
                params = new LinearLayout.LayoutParams((int) (4 * scaledDensity),
                        (int) (4 * scaledDensity));
                imageView.setBackgroundResource(R.drawable.radius_eaf5ff);
            }
            params.rightMargin = (int) (5 * scaledDensity);
            pointLl.addView(imageView, params);
        }
    }

    /**
     * The page listener is added once and always reads the most recently loaded banner list.
     */
    public void init(int type) {

        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getActivityAd(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<ActivityAdEntity>(
                getContext()) {
            @Override
            public void onSuccess(List<ActivityAdEntity> list) throws Exception {
                // Only the first item's coverUrl is checked; later items are shown even without
                // one.
                if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0).coverUrl)) {
                    CommonBannerView.this.setVisibility(VISIBLE);
                    bannerId.clear();
                    activityBannerPagerAdapter = new MineInfoActivityBannerPagerAdapter(getContext(),
                            list);
                    // The listener reads this field rather than a captured list, so after a reload
                    // it indexes the latest banners.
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
                            // position serves both as the index into bannerList and as the
                            // selected dot.
                            refreshPointView(bannerList.size(), position);
                            // report each banner only once
                            if (!bannerId.contains(bannerList.get(position).id)) {
                                bannerId.add(bannerList.get(position).id);
                                RecAgentUtils.pushHeatBhv(String.valueOf(bannerList.get(position).id),
                                        102);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    }
                    asvpBanner.setAdapter(activityBannerPagerAdapter);
                    activityBannerPagerAdapter.setPageFrom(pageFrom);
                    // A single banner shows no dots. With more, the first dot starts selected;
                    // three banners give one wide dot followed by two small ones.
                    if (list.size() != 1){
                        pointLl.setVisibility(VISIBLE);
                        refreshPointView(list.size(), 0);
                    }else {
                        pointLl.setVisibility(GONE);
                    }


                } else {
                    CommonBannerView.this.setVisibility(GONE);
                }

            }
        }, new ThrowableConsumer(getContext()) {
            @Override
            public boolean onErrorAll(int code, String message) throws Exception {
                CommonBannerView.this.setVisibility(GONE);
                // Every error hides the view. Only a positive code shows the message as a toast,
                // and the method returns true exactly in that case.
                if (code > 0) {
                    AppToast.showShortText(getContext(), message);
                }
                return code > 0;
            }
        });


    }

    public void setPageFrom(String pageFrom){
        this.pageFrom = pageFrom;
    }
}
