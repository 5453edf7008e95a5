/*
 * Feeds a ViewPager with gift box banners that loop without end: the page count is huge and each
 * position wraps onto the list by remainder. Each page loads its cover image. On tap, a page logs
 * its title as an analytics event and opens its jump URL.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.GiftBannerBean;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class GiftBannerPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<GiftBannerBean> dataList = new ArrayList<>();

    public GiftBannerPagerAdapter(Context context, List<GiftBannerBean> bannerBeans) {
        this.mContext = context;
        // Copies the banners into the adapter's own list, so later changes to the caller's list do
        // not show; the argument must not be null, because addAll throws on null.
        this.dataList.addAll(bannerBeans);

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * With data the count is Integer.MAX_VALUE, so swiping never reaches an end. With no data it
     * is 0, which keeps instantiateItem from taking a remainder by zero.
     */
    @Override
    public int getCount() {
        // 无限循环轮播；无数据时不生成页面
        return dataList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /**
     * POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
     * setDataList shows new banners right away.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Wraps the virtual position onto the list; for example, 3 banners and position 7 give
        // index 1.
        int index = position % dataList.size();
        GiftBannerBean bannerBean = dataList.get(index);
        View localView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_gift_banner_item, null);
        RoundRectImageView iv_image = localView.findViewById(R.id.iv_image);
        if (!TextUtils.isEmpty(bannerBean.getCoverUrl())) {
            GlideMediaUtil.loadIcon(container.getContext(), bannerBean.getCoverUrl(), iv_image);
        }

        localView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without a title still opens its link but is not logged; one without a
                // jump URL is only logged.
                if (!TextUtils.isEmpty(bannerBean.getTitle())) {
                    MobAgentUtils.addAgent(mContext, V8500Agent.XQD_GIFTBOX_BANNER_CLICK, new Pair<String, String>("type", bannerBean.getTitle()));
                }

                if (!TextUtils.isEmpty(bannerBean.getJumpUrl())) {
                    ActivityConTroller.toPage(mContext, bannerBean.getJumpUrl());
                }
            }
        });
        container.addView(localView);
        return localView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Null or empty input clears the banners, after which getCount returns 0 and no pages are
     * built.
     */
    public void setDataList(List<GiftBannerBean> dataList) {
        this.dataList.clear();
        if (dataList != null && !dataList.isEmpty()) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }
}
