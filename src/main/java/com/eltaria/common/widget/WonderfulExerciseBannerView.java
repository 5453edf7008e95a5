/*
 * Shows activity ads from the discovery API in an auto-scrolling pager, with a row of indicator
 * dots below it. Nothing happens at construction. init must be called once the layout children
 * exist, because it looks them up and then requests the ads on an IO thread, with results
 * delivered on the main thread. A usable response makes the view visible, installs the adapter and
 * wires page changes to refreshPointView, which rebuilds the dots; any other response hides the
 * whole view. Failures with a positive code are shown as a short toast.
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

import java.util.List;

/**
 * 精彩活动轮播的自定义View布局
 */
public class WonderfulExerciseBannerView extends RoundRectFrameLayout {

    private MineInfoActivityBannerPagerAdapter activityBannerPagerAdapter;
    /**
     * These three fields are set only inside init and its success callback, so they stay null
     * until init runs.
     */
    private AutoScrollViewPager<MineInfoActivityBannerPagerAdapter> asvpBanner;
    private LinearLayout pointLl;

    /**
     * Children are not looked up here, because during XML inflation they are added after the
     * constructor returns; init does the lookup instead.
     */
    public WonderfulExerciseBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 刷新指示器
     */
    private void refreshPointView(int size, int position) {
        // Rebuilds every dot from scratch on each call, so the row always matches size; the
        // selected index gets a wide pill and the rest get square dots.
        pointLl.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams params;
            ImageView imageView = new ImageView(getContext());
            float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
            if (i == position) {
                // Sizes are scaled by scaledDensity: at a scale of 3.0 the selected dot is 60x18
                // px, the others are 18x18 px, and each has a 15 px right margin.
                params = new LinearLayout.LayoutParams((int) (20 * scale), (int) (6 * scale));
                imageView.setBackgroundResource(R.drawable.radius_036efd);
            } else {
                params = new LinearLayout.LayoutParams((int) (6 * scale), (int) (6 * scale));
                imageView.setBackgroundResource(R.drawable.radius_eaf5ff);
            }
            params.rightMargin = (int) (scale * 5);
            pointLl.addView(imageView, params);
        }
    }

    public void init() {
        asvpBanner = findViewById(R.id.asvp_banner);
        pointLl = findViewById(R.id.pointLl);
        IDiscoveryApi api = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
        api.getActivityAd(7).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ActivityAdEntity>(getContext()) {
                    @Override
                    public void onSuccess(List<ActivityAdEntity> list) throws Exception {
                        // Only the first entry's coverUrl is checked; a null or empty list, or a
                        // blank first cover, hides the whole banner.
                        if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0).coverUrl)) {
                            setVisibility(VISIBLE);
                            activityBannerPagerAdapter = new MineInfoActivityBannerPagerAdapter(WonderfulExerciseBannerView.this.getContext(), list);
                            activityBannerPagerAdapter.setActivityBannerClick(true);

                            //监听取得当前页
                            asvpBanner.addPageListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    Log.e("ViewPager", "position:" + position);
                                    refreshPointView(list.size(), position);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            asvpBanner.setAdapter(activityBannerPagerAdapter);
                            // 设置指示器
                            if (list.size() == 1) {
                                pointLl.setVisibility(GONE);
                            } else {
                                pointLl.setVisibility(VISIBLE);
                                refreshPointView(list.size(), 0);
                            }
                        } else {
                            setVisibility(GONE);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Returns true exactly when a toast was shown; a zero or negative code
                        // shows nothing and returns false to ThrowableConsumer.
                        if (code > 0) {
                            AppToast.showShortText(WonderfulExerciseBannerView.this.getContext(), message);
                        }
                        return code > 0;
                    }
                });
    }
}
