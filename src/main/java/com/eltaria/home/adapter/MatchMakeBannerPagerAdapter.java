/*
 * Feeds a ViewPager with one banner page per ad entity. The adapter copies the entries into its
 * own list, so changes to the caller's list have no effect until setDataList is called. Each page
 * shows the ad's cover image. A tap logs an analytics event and opens the ad's baseUrl through
 * ActivityConTroller.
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
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.entity.ActivityAdEntity;
import com.eltaria.net.glide.GlideMediaUtil;

import java.util.ArrayList;
import java.util.List;

public class MatchMakeBannerPagerAdapter extends PagerAdapter {


    private List<ActivityAdEntity> dataList = new ArrayList<>();
    private boolean isActivityBannerClick = false;
    private Context mContext;

    public MatchMakeBannerPagerAdapter(Context context, List<ActivityAdEntity> data) {
        mContext = context;
        dataList.addAll(data);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the page key, so an identity comparison
        // is enough here.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes ViewPager destroy and re-instantiate all pages after
        // notifyDataSetChanged, so setDataList shows the new entries instead of stale views.
        return PagerAdapter.POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ActivityAdEntity activity = dataList.get(position);
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_main_banner_item, null);
        ImageView imageView = view.findViewById(R.id.iv_image);
        // Without a cover URL no image is loaded, and the page keeps whatever the inflated layout
        // shows.
        if (!TextUtils.isEmpty(activity.coverUrl)) {
            GlideMediaUtil.loadIcon(container.getContext(), activity.coverUrl, R.mipmap.default_banner, imageView);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a banner that has no cover URL does nothing.
                if (!TextUtils.isEmpty(activity.coverUrl)) {
                    MobAgentUtils.addAgent(mContext, "xqd_xiangqinjiao_bannner");
                    ActivityConTroller.toPage(mContext, activity.baseUrl);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Replaces the contents in place; null or empty input leaves the pager with zero pages.
     */
    public void setDataList(List<ActivityAdEntity> dataList) {
        this.dataList.clear();
        if (dataList != null && !dataList.isEmpty()) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setActivityBannerClick(boolean activityBannerClick) {
        isActivityBannerClick = activityBannerClick;
    }
}
