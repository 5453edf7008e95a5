/*
 * Shows one ViewPager banner page per live entry: each page inflates a banner layout, loads the
 * entry's image through GlideMediaUtil with a default placeholder, and on tap logs an analytics
 * event with the entry's title before routing to the live screen. The adapter keeps its own copy
 * of the entries, which setDataList replaces. Because getItemPosition returns POSITION_NONE,
 * existing pages are discarded and re-created after each data change.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.home2.HomeInfoBean;
import com.eltaria.net.glide.GlideMediaUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeLivePagerAdapter extends PagerAdapter {

    /**
     * Private copy filled by the constructor and setDataList, so later edits to the caller's list
     * have no effect until setDataList runs.
     */
    private List<HomeInfoBean.LiveInfo> dataList = new ArrayList<>();
    private Context mContext;

    public HomeLivePagerAdapter(Context context, List<HomeInfoBean.LiveInfo> dataList) {
        this.mContext = context;
        // Requires a non-null list; a null argument would throw here.
        this.dataList.addAll(dataList);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        HomeInfoBean.LiveInfo live = dataList.get(position);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_main_banner_item, null);
        ImageView ivImage = view.findViewById(R.id.iv_image);
        GlideMediaUtil.loadIcon(container.getContext(), live.getImg(), R.mipmap.default_main_live, ivImage);
        view.setOnClickListener(v->{
            Tracker.onClick(v);
            MobAgentUtils.addAgent(mContext, "xqd_homepage_live_btn", new Pair<>("livename", live.getTitle()));
            ARouter.getInstance().build("/app/MainLiveActivity").navigation(mContext);
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity check works because instantiateItem uses the page view itself as its key.
        return view == object;
    }

    public void setDataList(List<HomeInfoBean.LiveInfo> dataList) {
        this.dataList.clear();
        // A null or empty list leaves zero pages.
        if (dataList != null && !dataList.isEmpty()) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
