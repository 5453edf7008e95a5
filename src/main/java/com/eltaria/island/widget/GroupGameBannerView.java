package com.eltaria.island.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.island.bean.GroupBannerBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of the group game pages: the banners' cover images in an auto-scrolling pager; tapping
 * one opens its jump link.
 */
public class GroupGameBannerView extends RoundRectFrameLayout {
    private AutoScrollViewPager<BannerAdapter> bannerVp;

    public GroupGameBannerView(@NonNull Context context) {
        this(context, null);
    }

    public GroupGameBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bannerVp = new AutoScrollViewPager<>(context);
        addView(bannerVp, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void initBanner(List<GroupBannerBean> banners) {
        if (banners == null || banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        bannerVp.setAdapter(new BannerAdapter(banners));
        bannerVp.setAutoPlay(banners.size() > 1);
        bannerVp.play();
    }

    private static class BannerAdapter extends PagerAdapter {
        private final List<GroupBannerBean> banners;

        BannerAdapter(List<GroupBannerBean> banners) {
            this.banners = new ArrayList<>(banners);
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GroupBannerBean banner = banners.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.loadImage(container.getContext(), banner.getCover_img(), imageView, R.mipmap.default_img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(banner.getJump_link())) {
                        ActivityConTroller.toPage(v.getContext(), banner.getJump_link());
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
