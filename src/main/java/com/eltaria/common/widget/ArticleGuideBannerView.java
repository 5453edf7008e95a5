/*
 * Shows a fixed two-page guide in a swipeable pager, with a row of dots marking the current page.
 * init must run after inflation: it finds the pager and dot row, turns auto play off, sets the
 * adapter, draws dots for page 0 and sizes the pager from the screen width. A page listener
 * redraws the dots on each selection, and the nested adapter inflates one image page per drawable
 * id.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.R;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ArticleGuideBannerView extends FrameLayout {
    private AutoScrollViewPager<BannerPagerAdapter> asvpBanner;
    private BannerPagerAdapter bannerPagerAdapter;
    private LinearLayout pointLl;

    public ArticleGuideBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds every dot from scratch: the current one is a 20 by 6 pill and the rest 6 by 6, all
     * times scaledDensity, so at density 3 the current dot is 60 by 18 px. A currNum outside 0 to
     * sumNum - 1 leaves all dots small.
     */
    private void refreshPointView(int sumNum, int currNum) {
        pointLl.removeAllViews();
        for (int i = 0; i < sumNum; i++) {
            View view = new ImageView(getContext());
            float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams layoutParams;
            if (i == currNum) {
                layoutParams = new LinearLayout.LayoutParams((int) (20 * scaledDensity), (int) (6 * scaledDensity));
                view.setBackgroundResource(R.drawable.radius_f5f6fa);
            } else {
                layoutParams = new LinearLayout.LayoutParams((int) (6 * scaledDensity), (int) (6 * scaledDensity));
                view.setBackgroundResource(R.drawable.radius_eaf5ff);
            }
            //距右边5dp
            layoutParams.rightMargin = (int) (5 * scaledDensity);
            pointLl.addView(view, layoutParams);
        }
    }

    public void init() {
        asvpBanner = (AutoScrollViewPager) findViewById(R.id.asvp_banner);
        pointLl = (LinearLayout) findViewById(R.id.pointLl);
        asvpBanner.setAutoPlay(false);
        // The listener keeps this list, so its size sets the dot count on every page change.
        final List<Integer> banner = new ArrayList<>();
        banner.add(R.mipmap.icon_article_guide_01);
        banner.add(R.mipmap.icon_article_guide_02);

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

        pointLl.setVisibility(View.VISIBLE);
        refreshPointView(banner.size(), 0);

        // Pager width is the screen width minus 15 × density on each side, and height is 1.217
        // times that, e.g. a 1080 px screen at density 3 gives 990 by 1204.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) asvpBanner.getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        float margin = 15 * DensityUtil.getScaledDensity(getContext());
        layoutParams.width = (int) (screenWidth - 2 * margin);
        layoutParams.height = (int) (layoutParams.width * 1.217f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        asvpBanner.setLayoutParams(layoutParams);
    }

    /**
     * Each page is keyed by its own View, so isViewFromObject is an identity check and destroyItem
     * removes that same view.
     */
    public static class BannerPagerAdapter extends PagerAdapter {
        private List<Integer> dataList = new ArrayList<>();
        private Context mContext;

        public BannerPagerAdapter(Context context, List<Integer> dataList) {
            this.mContext = context;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            //重载该函数，返回值是POSITION_NONE，通知viewpager数据发生变化。
            //解决当NotifyDataChange时不更新视图
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // The item is inflated without a parent, and the image's params from the item layout
            // are resized to 0.632 of screen width and 1.7 times that in height, e.g. 1080 px
            // gives 682 by 1159.
            Integer banner = dataList.get(position);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_article_guide,
                    null);
            ImageView ivImage = view.findViewById(R.id.iv_image);
            ivImage.setImageResource(banner);
            ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
            layoutParams.width = (int) (DensityUtil.getScreenWidth(mContext)*0.632);
            layoutParams.height = (int) (layoutParams.width * 1.7);

            ivImage.setLayoutParams(layoutParams);
            container.addView(view);
            return view;
        }
    }
}
