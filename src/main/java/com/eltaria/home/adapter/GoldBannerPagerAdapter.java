/*
 * Feeds a ViewPager banner carousel from its own copy of a banner list, inflating one clickable
 * image page per banner. Each page view is both added to the container and used as the page key,
 * so pages are matched by identity and removed by view. A click opens a web page or an in-app
 * route depending on the banner's jump type. setDataList swaps the data and forces every page to
 * be rebuilt.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.h5.WebActivity;
import com.eltaria.home.bean.ActivityBannerBean;
import com.eltaria.net.glide.GlideMediaUtil;

import java.util.ArrayList;
import java.util.List;

public class GoldBannerPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Holds a copy, so later changes to the caller's list do not reach the pager until
     * setDataList.
     */
    private List<ActivityBannerBean> dataList = new ArrayList<>();

    public GoldBannerPagerAdapter(Context context, List<ActivityBannerBean> list) {
        mContext = context;
        dataList.addAll(list);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages,
        // so banners replaced by setDataList actually appear.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ActivityBannerBean activity = dataList.get(position);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_main_banner_item, null);
        ImageView iv_image = view.findViewById(R.id.iv_image);
        // Without a cover URL no image is loaded, so the image view keeps whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(activity.getCoverUrl())) {
            GlideMediaUtil.loadIcon(container.getContext(), activity.getCoverUrl(), R.mipmap.default_banner, iv_image);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jump type 1 opens the URL in WebActivity; any other value is handed to
                // ActivityConTroller.toPage as a page route.
                if (activity.getJumpType() == 1) {
                    WebActivity.newInstance(mContext, activity.getJumpUrl(), true, false);
                } else {
                    ActivityConTroller.toPage(mContext, activity.getJumpUrl());
                }
            }
        });
        container.addView(view);
        return view;
    }

    public void setDataList(List<ActivityBannerBean> bannerList) {
        dataList.clear();
        // A null or empty list leaves the pager with no pages rather than keeping the old banners.
        if (bannerList != null && !bannerList.isEmpty()) {
            dataList.addAll(bannerList);
        }
        notifyDataSetChanged();
    }
}
