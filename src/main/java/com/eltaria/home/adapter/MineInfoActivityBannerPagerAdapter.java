/*
 * Feeds a ViewPager with activity banners and reports each banner's exposure and clicks through
 * pushHeat. Exposure is sent once per banner id for the life of the adapter, and a click report is
 * sent on every tap. A tap is routed by jumpType to a web page, a mini program or an in-app page.
 * setActivityBannerClick and setPageFrom only decide which analytics events a click logs, so they
 * take effect for taps made after they are set. Pages are keyed by their own view, and
 * POSITION_NONE makes setDataList rebuild every page.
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
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.entity.ActivityAdEntity;
import com.eltaria.h5.WebActivity;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MineInfoActivityBannerPagerAdapter extends PagerAdapter {


    private List<ActivityAdEntity> dataList = new ArrayList<>();
    private boolean isActivityBannerClick = false;
    private Context mContext;
    /**
     * Holds the ids whose exposure has already been sent. The set is never cleared, not even by
     * setDataList, so an id reported once is not reported again by this adapter.
     */
    private HashSet<Integer> exposureSet = new HashSet<>();
    /**
     * On click this value is compared against one fixed label to decide whether the chat-page
     * banner event is logged; the empty default never matches.
     */
    private String pageFrom = "";

    public MineInfoActivityBannerPagerAdapter(Context context, List<ActivityAdEntity> data) {
        mContext = context;
        dataList.addAll(data);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ActivityAdEntity activity = dataList.get(position);
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_main_banner_item, null);
        ImageView imageView = view.findViewById(R.id.iv_image);
        if (!TextUtils.isEmpty(activity.coverUrl)) {
            GlideMediaUtil.loadIcon(container.getContext(), activity.coverUrl, R.mipmap.default_banner, imageView);
        }
        // instantiateItem runs again whenever ViewPager recreates a page, so this check stops
        // repeated swipes from resending the 102 report for the same id. The id is added right
        // after subscribing, before the request finishes, so a failed request is not retried.
        if (!exposureSet.contains(activity.id)) {
            RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushHeat(String.valueOf(activity.id),102)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseBody -> {
                    }, throwable -> {

                    });
            exposureSet.add(activity.id);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only banners with a cover respond to taps. The two event checks are independent,
                // so a single click can log both events, one of them or neither.
                if (!TextUtils.isEmpty(activity.coverUrl)) {
                    if(isActivityBannerClick){
                        MobAgentUtils.addAgent(mContext,"xqd_offlineactivity_activities_banner");
                    }
                    if("聊天页轮播".equals(pageFrom)){
                        MobAgentUtils.addAgent(mContext,"xqd_click_banner_chatpage");
                    }

                    // The 101 report is sent on every tap and, unlike the exposure report, is not
                    // deduplicated.
                    RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushHeat(String.valueOf(activity.id),101)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(responseBody -> {
                            }, throwable -> {

                            });
                    //jumpType -> 1:h5页面 3:小程序 其他:页面路由
                    if (activity.jumpType == 1) {
                        WebActivity.newInstance(mContext, activity.jumpUrl, true, false);
                    } else if (activity.jumpType == 3) {
                        // Adds source, uid and invite code as query parameters, starting with ? or
                        // & depending on whether the URL already contains a ?. For example,
                        // "pages/a" becomes "pages/a?from=app&uid=U&inviteCode=C", and
                        // "pages/a?x=1" becomes "pages/a?x=1&from=app&uid=U&inviteCode=C", with U
                        // and C read from UserConfig at click time.
                        StringBuilder miniPath = new StringBuilder();
                        miniPath.append(activity.jumpUrl);
                        if (!miniPath.toString().contains("?")) {
                            miniPath.append("?from=app");
                            miniPath.append("&uid=").append(UserConfig.getInstance().getUid());
                            miniPath.append("&inviteCode=").append(UserConfig.getInstance().getInviteCode());
                        } else {
                            miniPath.append("&from=app");
                            miniPath.append("&uid=").append(UserConfig.getInstance().getUid());
                            miniPath.append("&inviteCode=").append(UserConfig.getInstance().getInviteCode());
                        }
                        DialogUtil.launchBusinessMiniProgram(mContext, miniPath.toString());
                    } else {
                        ActivityConTroller.toPage(mContext, activity.jumpUrl);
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

    /**
     * Clears and refills the list in place; null or empty input leaves zero pages.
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

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }
}
