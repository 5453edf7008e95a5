/*
 * Pages activity banners for a ViewPager, with each page inflating a banner item, loading its
 * cover image and reporting exposure and click heat for the banner's id. exposureSet remembers ids
 * that were already reported, so exposure is pushed at most once per id for the adapter's
 * lifetime, even as pages are destroyed and rebuilt. setDataList replaces the contents, and
 * because getItemPosition returns POSITION_NONE the pager rebuilds every page after
 * notifyDataSetChanged.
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
import com.eltaria.h5.WebActivity;
import com.eltaria.home.bean.ActivityBannerBean;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.glide.GlideMediaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ActivityBannerPagerAdapter extends PagerAdapter {

    private List<ActivityBannerBean> dataList = new ArrayList<>();
    private Context mContext;
    /**
     * Ids whose exposure has already been pushed; setDataList does not clear it.
     */
    private HashSet<Integer> exposureSet = new HashSet<>();

    public ActivityBannerPagerAdapter(Context context, List<ActivityBannerBean> list) {
        this.mContext = context;
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // have no effect until setDataList.
        dataList.addAll(list);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ActivityBannerBean activity = dataList.get(position);
        // Inflated without a parent and added to the container at the end; destroyItem removes
        // this same view, and isViewFromObject relies on the view itself being the page key.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_main_banner_item, null);
        ImageView mImgIv = view.findViewById(R.id.iv_image);
        // With an empty cover URL no image is loaded, and the click handler below also ignores
        // taps on that banner.
        if (!TextUtils.isEmpty(activity.getCoverUrl())) {
            GlideMediaUtil.loadIcon(container.getContext(), activity.getCoverUrl(), R.mipmap.default_banner, mImgIv);
        }
        // Heat type 102 is sent on exposure and 101 on click; the id is recorded once the request
        // is subscribed, not when it succeeds, so it is sent only once either way.
        if (!exposureSet.contains(activity.getId())) {
            RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                    .pushHeat(String.valueOf(activity.getId()), 102)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> {

                    }, error -> {
                    });
            exposureSet.add(activity.getId());
        }
        view.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(activity.getCoverUrl())) {
                MobAgentUtils.addAgent(mContext, "xqd_daytask_banner");
                RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                        .pushHeat(String.valueOf(activity.getId()), 101)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(body -> {

                        }, error -> {
                        });
                // Jump type 1 opens the jump URL in the in-app web page; any other type passes it
                // to ActivityConTroller.toPage.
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

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every page makes the pager destroy and re-instantiate all pages after
        // notifyDataSetChanged, so replaced data is always shown.
        return POSITION_NONE;
    }

    /**
     * A null or empty list leaves the adapter empty.
     */
    public void setDataList(List<ActivityBannerBean> list) {
        dataList.clear();
        if (list != null && !list.isEmpty()) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

}
