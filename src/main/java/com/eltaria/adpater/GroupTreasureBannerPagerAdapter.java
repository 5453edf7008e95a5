/*
 * Feeds a ViewPager with treasure banners for one group, one page per config and no looping. Each
 * page loads its cover. On tap, a page opens its jump link, adding the group id set through setGid
 * to two kinds of link.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.bean.TreasureConfigBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupTreasureBannerPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<TreasureConfigBean> dataList = new ArrayList<>();
    private String gid;

    public GroupTreasureBannerPagerAdapter(Context context, List<TreasureConfigBean> bannerBeans) {
        this.mContext = context;
        // The list is copied into the adapter, and the argument must not be null because addAll
        // throws on null.
        this.dataList.addAll(bannerBeans);

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Returns the list size, so positions run from 0 to size - 1 and no remainder is needed.
        return dataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page rebuild whenever notifyDataSetChanged is called.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TreasureConfigBean bannerBean = dataList.get(position);
        View localView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_group_treasure_banner_item, null);
        RoundRectImageView iv_image = localView.findViewById(R.id.bannerIv);
        if (!TextUtils.isEmpty(bannerBean.getCover_img())) {
            GlideMediaUtil.loadIcon(container.getContext(), bannerBean.getCover_img(), iv_image);
        }

        localView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bannerBean.getJump_link())) {
                    if (bannerBean.getJump_link().contains("common/question/entry")) {
                        ActivityConTroller.toPage(mContext, bannerBean.getJump_link() + "?gid=" + gid);
                    } else if (bannerBean.getJump_link().contains("xqd://group/detail/world")) {
                        ActivityConTroller.toPage(mContext, bannerBean.getJump_link() + "/" + gid);
                    } else {
                        ActivityConTroller.toPage(mContext, bannerBean.getJump_link());
                    }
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
     * This can be called after pages exist, because click handlers read gid only when tapped.
     */
    public void setGid(String gid) {
        this.gid = gid;
    }
}
