/*
 * Fetches activity banner data as a JSON string and shows it in an auto-scrolling pager with a row
 * of page dots below it. init must run after the layout children exist, because it looks them up
 * by id before it starts the request. The request runs on an IO thread and its result is handled
 * on the main thread. An empty JSON object or array hides the whole view. Otherwise the parsed
 * list feeds the pager adapter, and each page change redraws the dots.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltaria.R;
import com.eltaria.home.adapter.ActivityBannerPagerAdapter;
import com.eltaria.home.bean.ActivityBannerBean;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

 public class ActivityBannerView extends RoundRectFrameLayout {

    private AutoScrollViewPager<ActivityBannerPagerAdapter> asvpBanner;
    private LinearLayout pointLl;
    /**
     * Created anew on each successful response from the freshly parsed list, then handed to the
     * pager.
     */
    private ActivityBannerPagerAdapter activityBannerPagerAdapter;

    public ActivityBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the indicator from scratch with size dots; the one at index cper is wider and uses
     * a different background. Sizes are in scaled-density units, so with scaledDensity 3 the
     * current dot is 60x18 px and the others 18x18 px, each followed by a 15 px right margin.
     */
    private void refreshPointView(int size, int cper) {
        pointLl.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            float scanleDesity = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams lp;
            if (i == cper) {
                lp = new LinearLayout.LayoutParams((int) (scanleDesity * 20), (int) (scanleDesity * 6));
                imageView.setBackgroundResource(R.drawable.radius_f5f6fa);
            } else {
                lp = new LinearLayout.LayoutParams((int) (6 * scanleDesity), (int) (6 * scanleDesity));
                imageView.setBackgroundResource(R.drawable.radius_eaf5ff);
            }
            lp.rightMargin = (int) (5 * scanleDesity);
            pointLl.addView(imageView, lp);
        }
    }

    public void init() {
        asvpBanner = findViewById(R.id.asvp_banner);
        pointLl = findViewById(R.id.pointLl);
        IMainApi service = RetrofitManager.getRetrofit().create(IMainApi.class);
        service.getActivityBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        // An empty object or array means there are no banners, so the view is
                        // hidden and nothing is parsed.
                        if (s.equals("{}") || s.equals("[]")) {
                            setVisibility(GONE);
                            return;
                        }
                        ArrayList<ActivityBannerBean> listBean = new Gson().fromJson(s, new TypeToken<ArrayList<ActivityBannerBean>>() {
                        }.getType());
                        setVisibility(VISIBLE);
                        activityBannerPagerAdapter = new ActivityBannerPagerAdapter(ActivityBannerView.this.getContext(), listBean);
                        // The listener is added before the adapter is set and reads the size of
                        // the list captured here, so the dot count always matches the loaded data.
                        asvpBanner.addPageListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                Log.e("ViewPager", "position:" + position);
                                // Every selection redraws all dots rather than toggling two, which
                                // keeps the row consistent with the given position.
                                refreshPointView(listBean.size(), position);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                        asvpBanner.setAdapter(activityBannerPagerAdapter);
                        // A single banner needs no dots; with more, the first dot is marked
                        // current to match the pager's starting page.
                        if (listBean.size() == 1) {
                            pointLl.setVisibility(GONE);
                        } else {
                            pointLl.setVisibility(VISIBLE);
                            refreshPointView(listBean.size(), 0);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    // On failure this handler leaves the view's visibility and contents unchanged.
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return true;
                    }
                });
    }
}
