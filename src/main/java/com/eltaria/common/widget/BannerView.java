/*
 * Shows the banner list from the bean in a pager with dot indicators, or hides the whole view when
 * the list is null or empty. init must run after inflation. When banners exist, it logs an
 * analytics event, makes the view visible, sets the adapter and adds a page listener that redraws
 * the dots on selection. A single banner gets no dot row.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.home.adapter.BannerPagerAdapter;
import com.eltaria.home.bean.MainBannerBean;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import java.util.List;

public class BannerView extends RoundRectFrameLayout {
    private AutoScrollViewPager<BannerPagerAdapter> asvpBanner;
    private BannerPagerAdapter bannerPagerAdapter;
    private LinearLayout pointLl;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same rebuild as the guide banner with smaller dots: the current one is 16 by 4 and the
     * others 8 by 4, times scaledDensity, each with a 5 × density right gap.
     */
    private void refreshPointView(int sumNum, int currNum) {
        pointLl.removeAllViews();
        for (int i = 0; i < sumNum; i++) {
            View view = new ImageView(getContext());
            float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams layoutParams;
            if (i == currNum) {
                layoutParams = new LinearLayout.LayoutParams((int) (16 * scaledDensity), (int) (4 * scaledDensity));
                view.setBackgroundResource(R.drawable.radius_f5f6fa);
            } else {
                layoutParams = new LinearLayout.LayoutParams((int) (8 * scaledDensity), (int) (4 * scaledDensity));
                view.setBackgroundResource(R.drawable.radius_eaf5ff);
            }
            //距右边5dp
            layoutParams.rightMargin = (int) (5 * scaledDensity);
            pointLl.addView(view, layoutParams);
        }
    }

    public void init(MainBannerBean mainBannerBean) {
        asvpBanner = (AutoScrollViewPager) findViewById(R.id.asvp_banner);
        pointLl = (LinearLayout) findViewById(R.id.pointLl);
        final List<com.eltaria.home.bean.CourseBannerBean> banner = mainBannerBean.getBanner();
        // Null and empty both take the GONE branch, so no adapter, listener or analytics event is
        // set up then.
        if (banner != null && banner.size() != 0) {
            MobAgentUtils.addAgent(getContext(), "xqd_community_banner");
            setVisibility(VISIBLE);
            bannerPagerAdapter = new BannerPagerAdapter(getContext(), banner);

            asvpBanner.addPageListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    Log.e("ViewPager", "position:" + position);
                    refreshPointView(banner.size(), position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            asvpBanner.setAdapter(bannerPagerAdapter);
            // One banner hides the dots; otherwise they are drawn for page 0 straight after the
            // adapter is set.
            if (banner.size() == 1){
                pointLl.setVisibility(View.GONE);
            }else {
                pointLl.setVisibility(View.VISIBLE);
                refreshPointView(banner.size(), 0);
            }
        }else {
            setVisibility(GONE);
        }
    }
}
