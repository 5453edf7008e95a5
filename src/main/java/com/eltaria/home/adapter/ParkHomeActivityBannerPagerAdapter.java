/*
 * Feeds a ViewPager with park banners that appear to loop without end. getCount reports
 * Integer.MAX_VALUE pages, and instantiateItem maps each page position back into the list with a
 * modulo. Each distinct banner id sends one exposure report for the life of the adapter. A tap on
 * a banner with a jump URL sends a click report, logs the page agent event if one is set, and
 * opens either a web page or an in-app route.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.entity.ParkBannerBean;
import com.eltaria.h5.WebActivity;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ParkHomeActivityBannerPagerAdapter extends PagerAdapter {


    private List<ParkBannerBean> dataList = new ArrayList<>();
    private Context mContext;
    private String pageAgent = "";
    /**
     * Holds the ids already reported as exposed. The set is never cleared, so repeats across loop
     * laps and data reloads are skipped.
     */
    private HashSet<Integer> exposureSet = new HashSet<>();

    public ParkHomeActivityBannerPagerAdapter(Context context, List<ParkBannerBean> data) {
        mContext = context;
        dataList.addAll(data);
    }

    @Override
    public int getCount() {
        // Endless loop; an empty list has no pages to instantiate
        return dataList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Maps the virtual position into the list: with 3 banners, position 7 becomes 7 % 3 = 1.
        // This relies on getCount returning 0 for an empty list, because a modulo by a size of
        // zero would throw ArithmeticException.
        position %= dataList.size();
        final ParkBannerBean activity = dataList.get(position);
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_park_home_banner_item, null);
        RoundRectImageView imageView = view.findViewById(R.id.iv_image);
        if (!TextUtils.isEmpty(activity.getCoverUrl())) {
            GlideMediaUtil.loadIcon(container.getContext(), activity.getCoverUrl(), R.mipmap.default_banner, imageView);
        }
        // With the looping count, many page positions map to the same banner, so this set keeps
        // the 102 report to once per id.
        if (!exposureSet.contains(activity.getId())) {
            RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushHeat(String.valueOf(activity.getId()), 102)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseBody -> {
                    }, throwable -> {
                    });
            exposureSet.add(activity.getId());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether a tap does anything depends on the jump URL here, not the cover URL.
                if (!TextUtils.isEmpty(activity.getJumpUrl())) {
                    // The event name comes from setPageAgent and carries the banner id as its "id"
                    // parameter; an empty name skips logging.
                    if (!TextUtils.isEmpty(pageAgent)) {
                        MobAgentUtils.addAgent(mContext, pageAgent, new Pair<>("id", String.valueOf(activity.getId())));
                    }
                    //上报点击数据
                    RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushHeat(String.valueOf(activity.getId()), 101)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(responseBody -> {
                            }, throwable -> {
                            });
                    // jumpType 1 opens the URL in WebActivity; any other value hands it to
                    // ActivityConTroller.toPage.
                    if (activity.getJumpType() == 1) {
                        WebActivity.newInstance(mContext, activity.getJumpUrl(), true, false);
                    } else {
                        ActivityConTroller.toPage(mContext, activity.getJumpUrl());
                    }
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

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt after notifyDataSetChanged, so setDataList also updates
        // the page already on screen.
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Replacing the list with null or an empty list drops getCount to 0, so instantiateItem is no
     * longer called.
     */
    public void setDataList(List<ParkBannerBean> dataList) {
        this.dataList.clear();
        if (dataList != null && !dataList.isEmpty()) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setPageAgent(String pageAgent) {
        this.pageAgent = pageAgent;
    }
}
