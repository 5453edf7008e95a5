/*
 * Shows an auto-scrolling VIP promotion banner whose pages come from the server, and hides itself
 * when nothing usable arrives or the request fails. initVipBannerView fetches the list, then
 * installs a pager adapter and a row of page dots with the current page drawn wider. Only the
 * two-argument constructor inflates the layout and finds the pager and dot row, and
 * initVipBannerView relies on those views.
 */
package com.eltaria.widget;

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

import com.eltaria.adpater.GiftBannerPagerAdapter;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.bean.GiftBannerBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VipPrivilegeBannerView extends RoundRectFrameLayout {
    private AutoScrollViewPager<GiftBannerPagerAdapter> asvpBanner;
    private LinearLayout pointLl;
    private GiftBannerPagerAdapter giftBannerPagerAdapter;

    public VipPrivilegeBannerView(@NonNull Context context) {
        super(context);
    }

    public VipPrivilegeBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootView = View.inflate(context, R.layout.layout_gift_banner, this);
        asvpBanner = rootView.findViewById(R.id.asvp_banner);
        pointLl = rootView.findViewById(R.id.pointLl);

    }

    /**
     * Rebuilds every dot on each call rather than updating one. The current dot is 6 by 3 scaled
     * units and the others are 3 by 3, each with a 3-unit right margin. At scaledDensity 2 that is
     * 12x6 px against 6x6 px, with 6 px gaps. Both use the same drawable, so width alone marks the
     * current page.
     */
    private void refreshPointView(int size, int index) {
        pointLl.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams lp;
            if (i == index) {
                lp = new LinearLayout.LayoutParams((int) (6 * scaledDensity), (int) (3 * scaledDensity));
                imageView.setBackgroundResource(R.drawable.shape_white_r);
            } else {
                lp = new LinearLayout.LayoutParams((int) (3 * scaledDensity), (int) (3 * scaledDensity));
                imageView.setBackgroundResource(R.drawable.shape_white_r);
            }
            lp.rightMargin = (int) (3 * scaledDensity);
            lp.gravity = Gravity.CENTER;
            pointLl.addView(imageView, lp);
        }
    }


    /**
     * Each call creates a new adapter and registers another page listener on the pager, so
     * listeners from earlier calls stay attached.
     */
    public void initVipBannerView() {
        RetrofitManager.getRetrofit().create(IBaseApi.class).getVipBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftBannerBean>(getContext()) {
                    @Override
                    public void onSuccess(List<GiftBannerBean> list) throws Exception {
                        // Only the first item's cover URL is checked; if it is empty, the whole
                        // banner is hidden even when later items have images.
                        if (list == null || list.isEmpty() || TextUtils.isEmpty(list.get(0).getCoverUrl())) {
                            setVisibility(GONE);
                            return;
                        }
                        setVisibility(VISIBLE);
                        giftBannerPagerAdapter = new GiftBannerPagerAdapter(VipPrivilegeBannerView.this.getContext(), list);
                        asvpBanner.setAdapter(giftBannerPagerAdapter);
                        asvpBanner.addPageListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {

                            }

                            @Override
                            public void onPageSelected(int i) {
                                Log.e("ViewPager", "position:" + i);
                                // Pager positions can exceed the list size, so they are wrapped;
                                // position 7 with 3 items lights dot 1.
                                int index = i % list.size();
                                refreshPointView(list.size(), index);

                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });
                        // A single page gets no dot row; otherwise the dots start with the first
                        // one marked.
                        if (list.size() == 1) {
                            pointLl.setVisibility(GONE);
                        } else {
                            pointLl.setVisibility(VISIBLE);
                            refreshPointView(list.size(), 0);
                        }

                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Any failure hides the banner; positive codes also show the server
                        // message, and only those return true.
                        setVisibility(GONE);
                        if (code > 0) {
                            AppToast.showShortText(VipPrivilegeBannerView.this.getContext(), msg);
                        }
                        return code > 0;
                    }
                });
    }

    public interface OnShowGiftTopViewListener {
        void onShowTopViewListener();

    }

}
