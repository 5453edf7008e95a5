/*
 * Pages through activity banners in a ViewPager, inflating one view per page with a cover image
 * and a click handler. The first time a banner id's page is built, its exposure is reported once.
 * A tap on a banner with a jump URL reports a click, logs an optional analytics event named by
 * pageAgent, then opens either a web page or an in-app route. Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt after setDataList.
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

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.entity.ActivityBannerEntity;
import com.eltaria.h5.WebActivity;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.glide.GlideMediaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FoundHomeActivityBannerPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The adapter's own list; both the constructor and setDataList copy items into it.
     */
    private List<ActivityBannerEntity.ListBean> dataList = new ArrayList<>();

    /**
     * While empty, taps send no analytics event; set through setPageAgent.
     */
    private String pageAgent = "";

    /**
     * Banner ids already reported as exposed; setDataList does not clear it, so a new list that
     * repeats an id does not report that id again.
     */
    private HashSet<Integer> exposureSet = new HashSet<>();

    /**
     * data has to be non-null here, unlike in setDataList, because addAll is called on it
     * directly.
     */
    public FoundHomeActivityBannerPagerAdapter(Context mContext, List<ActivityBannerEntity.ListBean> data) {
        this.mContext = mContext;
        dataList.addAll(data);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Each page object is its inflated view, so it can be removed from the container as-is.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as stale after notifyDataSetChanged, so ViewPager
        // destroys all of them and builds them again from the new list.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ActivityBannerEntity.ListBean activityBean = dataList.get(position);

        // Inflated without a parent; the container adds it at the end of this method.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_main_banner_item, null);
        ImageView bannerIv = (ImageView) view.findViewById(R.id.iv_image);
        if (!TextUtils.isEmpty(activityBean.getCoverUrl())) {
            GlideMediaUtil.loadIcon(container.getContext(), activityBean.getCoverUrl(), R.mipmap.default_banner, bannerIv);
        }

        // Checking the id first means swiping back to a page sends no second exposure; this branch
        // sends 102 and the click branch sends 101. Both subscriber callbacks are empty, so
        // neither the result nor an error of the report reaches the UI.
        if (!exposureSet.contains(activityBean.getId())) {
            // 热度曝光上报
            RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushHeat(String.valueOf(activityBean.getId()), 102)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            s -> {},
                            throwable -> {}
                    );
            // The id is recorded once the request is made, whatever its outcome.
            exposureSet.add(activityBean.getId());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without a jump URL ignores taps entirely: no analytics, no click
                // report, no navigation.
                if (!TextUtils.isEmpty(activityBean.getJumpUrl())) {

                    // 配置页面id后，点击上报
                    if (!TextUtils.isEmpty(pageAgent)) {
                        MobAgentUtils.addAgent(mContext, pageAgent, new Pair<>("id", String.valueOf(activityBean.getId())));
                    }
                    // 热度点击上报
                    RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushHeat(String.valueOf(activityBean.getId()), 101)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    s -> {},
                                    throwable -> {}
                            );
                    // 跳转
                    if (activityBean.getJumpType() == 1) {
                        // Jump type 1 opens the URL in the web screen; every other type hands it
                        // to the in-app page router.
                        WebActivity.newInstance(mContext, activityBean.getJumpUrl(), true, false);
                    } else {
                        ActivityConTroller.toPage(mContext,activityBean.getJumpUrl());
                    }
                }
            }
        });

        // The view is added here and returned as the page key, which isViewFromObject matches by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Null or empty input empties the pager; the exposure set is kept.
     */
    public void setDataList(List<ActivityBannerEntity.ListBean> data) {
        dataList.clear();
        if (data != null && !data.isEmpty()) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setPageAgent(String pageAgent) {
        this.pageAgent = pageAgent;
    }
}
