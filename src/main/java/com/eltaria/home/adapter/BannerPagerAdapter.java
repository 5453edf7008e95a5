/*
 * Pages course banners for a ViewPager in the same way as ActivityBannerPagerAdapter: each page
 * inflates a banner item, loads its cover, pushes a one-time exposure heat for the id and handles
 * taps. Taps are routed by the banner's base URL, so web-like strings open in a web page and
 * anything else goes to ActivityConTroller.toPage, with a page-name analytics event logged on each
 * path. setDataList together with POSITION_NONE rebuilds every page when the data changes.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.h5.WebActivity;
import com.eltaria.home.bean.CourseBannerBean;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.glide.GlideMediaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<CourseBannerBean> dataList = new ArrayList<>();
    private Context mContext;
    /**
     * Ids whose exposure has already been pushed; it outlives setDataList, so a banner that
     * returns in new data is not reported again.
     */
    private HashSet<Integer> exposureSet = new HashSet<>();

    public BannerPagerAdapter(Context context, List<CourseBannerBean> list) {
        this.mContext = context;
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
        final CourseBannerBean courseBannerBean = dataList.get(position);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_main_banner_item, null);
        ImageView mImgIv = view.findViewById(R.id.iv_image);
        // Unlike the activity banner adapter, the cover is passed to the loader without checking
        // for an empty URL.
        GlideMediaUtil.loadIcon(container.getContext(), courseBannerBean.getCoverUrl(), R.mipmap.default_banner, mImgIv);
        // The exposure push happens once per id; the id is added right after subscribing, whatever
        // the request's outcome.
        if (!exposureSet.contains(courseBannerBean.getId())) {
            RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                    .pushHeat(String.valueOf(courseBannerBean.getId()), 102)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> {

                    }, error -> {

                    });
            exposureSet.add(courseBannerBean.getId());
        }
        view.setOnClickListener(v -> {
            // A banner with an empty base URL ignores taps and sends no click heat.
            if (!TextUtils.isEmpty(courseBannerBean.getBaseUrl())) {
                RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                        .pushHeat(String.valueOf(courseBannerBean.getId()), 101)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(body -> {

                        }, error -> {

                        });
                // A value counts as web if it contains "http" or "www" anywhere, even mid-string;
                // everything else is passed to toPage as a route.
                if (courseBannerBean.getBaseUrl().contains("http") || courseBannerBean.getBaseUrl().contains("www")) {
                    // URLs on one particular domain go through the ARouter web route with the URL
                    // under the "Web" key; other web URLs open through WebActivity.newInstance.
                    if (courseBannerBean.getBaseUrl().contains("xiaoeknow.com")) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_banner_page", new Pair<>("pagename", "小鹅通"));

                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", courseBannerBean.getBaseUrl())
                                .navigation(mContext);
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_community_banner_page", new Pair<>("pagename", "链接"));
                        WebActivity.newInstance(mContext, courseBannerBean.getBaseUrl(), true, false);
                    }

                } else {
                    // For route targets the raw base URL itself is logged as the page name.
                    MobAgentUtils.addAgent(mContext, "xqd_community_banner_page", new Pair<>("pagename", courseBannerBean.getBaseUrl()));
                    ActivityConTroller.toPage(mContext,courseBannerBean.getBaseUrl());
                }
            }

        });

        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt after notifyDataSetChanged, so new data replaces old
        // pages even when the count is unchanged.
        return POSITION_NONE;
    }


    /**
     * A null or empty list clears the banners, and the pager is notified either way.
     */
    public void setDataList(List<CourseBannerBean> list){
        dataList.clear();
        if(list!=null&&!list.isEmpty()){
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

}
