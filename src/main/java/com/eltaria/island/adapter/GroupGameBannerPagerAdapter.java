/*
 * Backs a ViewPager banner that scrolls without end by reporting a huge page count and mapping
 * each page to an item by modulo. Each page loads its item's cover image and opens the item's jump
 * link on tap. setDataList replaces the adapter's private copy of the list and forces every page
 * to be rebuilt.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.island.bean.GroupBannerBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群游戏Banner，无限循环轮播
 */
public class GroupGameBannerPagerAdapter extends PagerAdapter {

    /**
     * Private copy, so later changes to the caller's list are not seen until setDataList is
     * called. The constructor needs a non-null list.
     */
    private List<GroupBannerBean> dataList = new ArrayList<>();
    private Context mContext;

    public GroupGameBannerPagerAdapter(Context ctx, List<GroupBannerBean> dataList) {
        this.mContext = ctx;
        this.dataList.addAll(dataList);
    }

    @Override
    public int getCount() {
        // Returning 0 for an empty list means instantiateItem, whose modulo would divide by zero,
        // is not called.
        return dataList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead of
        // keeping stale ones.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With 3 items, page 7 shows item 7 % 3 = 1.
        int newPosition = position % dataList.size();

        GroupBannerBean gameBean = dataList.get(newPosition);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_park_home_banner_item, null);
        RoundRectImageView ivHead = view.findViewById(R.id.iv_image);
        // Without a cover URL, the image view keeps whatever the inflated layout gives it.
        if (!TextUtils.isEmpty(gameBean.getCover_img())) {
            GlideMediaUtil.loadIcon(container.getContext(), gameBean.getCover_img(), R.mipmap.default_banner, ivHead);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(gameBean.getJump_link())) {
                    ActivityConTroller.toPage(mContext, gameBean.getJump_link());
                }
            }
        });

        container.addView(view);
        return view;
    }

    public void setDataList(List<GroupBannerBean> dataList) {
        this.dataList.clear();
        // A null or empty list clears the banner, and the count then drops to 0.
        if (dataList != null && !dataList.isEmpty()) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }
}
