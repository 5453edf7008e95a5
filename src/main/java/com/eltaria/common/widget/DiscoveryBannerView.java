/*
 * Shows a rotating banner whose slides are fetched from the discovery API by position id, or hides
 * the whole view when there is nothing usable to show. init must run after the layout is inflated:
 * it looks up the pager and the dot container by id, and refreshPointView relies on both. On a
 * successful reply it builds a BannerPagerAdapter, attaches a page listener that redraws the
 * indicator dots, and then sets the adapter. The adapter scrolls endlessly by taking positions
 * modulo its slide count. It sends pushHeat with 102 the first time each slide id is instantiated,
 * and with 101 on a click before opening the slide's link.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.entity.ActivityBannerEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.h5.WebActivity;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description 轮播banner 组件
 */
public class DiscoveryBannerView extends RoundRectFrameLayout {

    private AutoScrollViewPager<BannerPagerAdapter> asvpBanner;
    private LinearLayout pointLl;
    private BannerPagerAdapter bannerPagerAdapter;
    private Set<Integer> bannerId = new HashSet<>();

    public DiscoveryBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds every dot from scratch on each call. The pager position is reduced modulo size to
     * find the selected slide: with 3 slides and index 7 the dot at 1 is selected. The selected
     * dot is drawn 20×6 scaled units wide and the others 6×6, each with a 5-unit right margin.
     * size must be positive; the callers pass a list size only after the list was checked to be
     * non-empty.
     */
    private void refreshPointView(int size, int index) {
        pointLl.removeAllViews();
        int showIndex = index % size;
        for (int i = 0; i < size; i++) {
            ImageView view = new ImageView(getContext());
            // scaledDensity includes the user's font scale, so the dots grow with that setting as
            // well as with screen density.
            float density = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams layoutParams;
            if (i == showIndex) {
                layoutParams = new LinearLayout.LayoutParams((int) (density * 20), (int) (density * 6));
                view.setBackgroundResource(R.drawable.radius_036efd);
            } else {
                layoutParams = new LinearLayout.LayoutParams((int) (density * 6), (int) (density * 6));
                view.setBackgroundResource(R.drawable.radius_eaf5ff);
            }
            layoutParams.rightMargin = (int) (density * 5);
            pointLl.addView(view, layoutParams);
        }
    }

    /**
     * 请求服务下入位图片
     */
    public void init(int id) {
        // Both views must already exist in the inflated layout; otherwise later calls to
        // refreshPointView and setAdapter fail.
        asvpBanner = findViewById(R.id.asvp_banner);
        pointLl = findViewById(R.id.pointLl);

        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .getBannerByPosition(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ActivityBannerEntity>(getContext()) {
                    @Override
                    public void onSuccess(ActivityBannerEntity list) throws Exception {
                        // Only the first slide's cover URL is checked here; later slides with an
                        // empty cover still appear but get no image loaded.
                        if (list == null || list.getList().size() <= 0 || TextUtils.isEmpty(list.getList().get(0).getCoverUrl())) {
                            setVisibility(GONE);
                            return;
                        }
                        setVisibility(VISIBLE);
                        bannerId.clear();
                        bannerPagerAdapter = new BannerPagerAdapter(getContext(), list.getList());
                        bannerPagerAdapter.setPageAgent("xqd_community_tjlbanner_click");
                        // The listener reads the list from this particular reply, so the dot count
                        // always matches the adapter that is built from the same list.
                        asvpBanner.addPageListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int index) {
                                Log.e("ViewPager", "position:" + index);
                                refreshPointView(list.getList().size(), index);
                            }

                            @Override
                            public void onPageScrollStateChanged(int position) {

                            }
                        });

                        // The adapter is set after the listener is attached, so the page changes
                        // that follow are reflected in the dots.
                        asvpBanner.setAdapter(bannerPagerAdapter);
                        //根据banner个数初始化point 显示样式

                        if (list.getList().size() == 1) {
                            pointLl.setVisibility(GONE);
                        } else {
                            pointLl.setVisibility(VISIBLE);
                            refreshPointView(list.getList().size(), 0);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Only positive error codes show the server's message as a toast, and the
                        // method returns true exactly in that case.
                        if (code > 0) {
                            AppToast.showShortText(getContext(), message);
                        }
                        return code > 0 ? true : false;
                    }
                });
    }


    /**
     * 轮播位适配器
     */
    public static class BannerPagerAdapter extends PagerAdapter {

        private Context mContext;
        /**
         * The caller's list is copied into this adapter's own list, so later changes to the
         * caller's list do not change the page count.
         */
        private List<ActivityBannerEntity.ListBean> dataList = new ArrayList<>();
        private String pageAgent = "";
        /**
         * Holds the slide ids already reported through pushHeat 102. It lives per adapter, so each
         * new reply starts with an empty set.
         */
        private HashSet<Integer> exposureSet = new HashSet<>();

        public BannerPagerAdapter(Context context, List<ActivityBannerEntity.ListBean> list) {
            mContext = context;
            dataList.addAll(list);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            //当数据大于1时，设置无限循环轮播图
            return dataList.size() > 1 ? Integer.MAX_VALUE : dataList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, which
            // setDataList relies on to show replaced data.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // With 3 slides, position 5 maps to slide 2. getCount returns 0 for an empty list, so
            // no position is requested then.
            final int index = position % dataList.size();
            final ActivityBannerEntity.ListBean activity = dataList.get(index);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_main_banner_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            if (!TextUtils.isEmpty(activity.getCoverUrl())) {
                GlideMediaUtil.loadIcon(container.getContext(), activity.getCoverUrl(), R.mipmap.default_banner, imageView);
            }
            // Sends one pushHeat 102 per slide id per adapter, no matter how often the page is
            // recreated; the result and any error are ignored.
            if (!exposureSet.contains(activity.getId())) {
                RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushHeat(String.valueOf(activity.getId()), 102)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                        }, err -> {
                        });
                exposureSet.add(activity.getId());
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A slide without a jump URL ignores the click entirely: no analytics event,
                    // no pushHeat and no navigation.
                    if (TextUtils.isEmpty(activity.getJumpUrl())) {
                        return;
                    }
                    // pageAgent defaults to empty, so the analytics event fires only after
                    // setPageAgent has been called.
                    if (!TextUtils.isEmpty(pageAgent)) {
                        MobAgentUtils.addAgent(mContext, pageAgent, new Pair<String, String>("id", String.valueOf(activity.getId())));
                    }
                    RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushHeat(String.valueOf(activity.getId()), 101)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                            }, err -> {
                            });
                    // jumpType 1 opens the URL in WebActivity; every other value goes to
                    // ActivityConTroller.toPage.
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
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return view == object;
        }

        /**
         * A null or empty list leaves the adapter empty with a count of 0.
         */
        public void setDataList(List<ActivityBannerEntity.ListBean> dataList) {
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
}
