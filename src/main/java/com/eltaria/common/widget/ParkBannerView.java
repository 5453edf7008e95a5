/*
 * Loads the park home banner list from the network and shows it in an auto-scrolling pager with a
 * row of indicator dots. Only the two-argument constructor inflates the layout and finds the pager
 * and dot row, and init depends on both. init fetches on the io scheduler and handles results on
 * the main thread. On success it installs a new adapter and page listener; any failure hides the
 * whole view. bannerId carries state across page changes so each banner's view is reported only
 * once per successful load.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.R;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.common.entity.ParkBannerBean;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.home.adapter.ParkHomeActivityBannerPagerAdapter;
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

public class ParkBannerView extends RoundRectFrameLayout {

    private AutoScrollViewPager<ParkHomeActivityBannerPagerAdapter> asvpBanner;
    private LinearLayout pointLl;
    private ParkHomeActivityBannerPagerAdapter activityBannerPagerAdapter;
    /**
     * Holds the ids of banners already reported as viewed; it is cleared on each successful load,
     * so a reload reports them again.
     */
    private Set<Integer> bannerId = new HashSet<>();

    public ParkBannerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Rebuilds every dot on each call, with the selected dot 16×4 and the others 8×4 in scaled
     * units and a spacing of 3; at density 2 that is 32×8 px, 16×8 px and a 6 px right margin.
     */
    private void refreshPointView(int size, int currentPosition) {
        pointLl.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = new ImageView(getContext());
            float density = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams params;
            if (i == currentPosition) {
                params = new LinearLayout.LayoutParams((int) (16 * density), (int) (4 * density));
                view.setBackgroundResource(R.drawable.shape_white_r);
            } else {
                params = new LinearLayout.LayoutParams((int) (8 * density), (int) (4 * density));
                view.setBackgroundResource(R.drawable.shape_66000000_r);
            }
            params.rightMargin = (int) (3 * density);
            params.gravity = Gravity.CENTER;
            pointLl.addView(view, params);
        }
    }

    /**
     * Each successful call passes one more page listener to addPageListener, along with a new
     * adapter.
     */
    public void init() {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .foundHomeBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ParkBannerBean>(getContext()) {
                    @Override
                    public void onSuccess(List<ParkBannerBean> data) throws Exception {
                        // The whole banner is hidden when the list is missing or empty, or when
                        // its first item has no cover URL, even if later items have one.
                        if (data == null || data.isEmpty() || TextUtils.isEmpty(data.get(0).getCoverUrl())) {
                            setVisibility(GONE);
                            return;
                        }
                        setVisibility(VISIBLE);
                        bannerId.clear();
                        activityBannerPagerAdapter = new ParkHomeActivityBannerPagerAdapter(ParkBannerView.this.getContext(), data);
                        asvpBanner.setAdapter(activityBannerPagerAdapter);
                        asvpBanner.addPageListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                Log.e("ViewPager", "position:" + position);
                                // The pager position is mapped back onto the data by modulo; for
                                // example, position 7 with 3 banners gives index 1.
                                int index = position % data.size();
                                refreshPointView(data.size(), index);

                                // Exposure is sent with behaviour code 102 only the first time
                                // each banner id is shown, so swiping back to a banner does not
                                // resend it.
                                if (!bannerId.contains(data.get(index).getId())) {
                                    bannerId.add(data.get(index).getId());
                                    RecAgentUtils.pushHeatBhv(String.valueOf(data.get(index).getId()), 102);
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });

                        // A single banner gets no dots; otherwise the dots are drawn here with the
                        // first one selected, so they appear before any page change.
                        if (data.size() == 1) {
                            pointLl.setVisibility(View.GONE);
                        } else {
                            pointLl.setVisibility(View.VISIBLE);
                            refreshPointView(data.size(), 0);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Any error hides the banner; a toast appears only for positive codes, and
                        // the return value is true exactly when that toast was shown.
                        setVisibility(GONE);
                        if (code > 0) {
                            AppToast.showShortText(ParkBannerView.this.getContext(), msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Inflates layout_park_banner into this view and binds the pager and dot row that init and
     * refreshPointView rely on.
     */
    public ParkBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.layout_park_banner, this);
        asvpBanner = view.findViewById(R.id.asvp_banner);
        pointLl = view.findViewById(R.id.pointLl);
    }
}
