/*
 * Supplies ViewPager banner pages. Each page is an image loaded from a banner's popImg, with a
 * default placeholder. Taps are forwarded with the page position to an optional item-click
 * listener. The adapter keeps its own list copy, which setDataList replaces before triggering a
 * refresh.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltaria.R;
import com.eltaria.live.bean.LiveBannerBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveAdBannerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * This is a private list. The constructor and setDataList copy elements into it instead of
     * keeping the caller's list.
     */
    private List<LiveBannerBean> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public LiveAdBannerAdapter(Context mContext, List<LiveBannerBean> list) {
        this.mContext = mContext;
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
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page stale. After setDataList, the pager therefore
        // destroys and re-creates all pages instead of keeping views bound to old banners.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LiveBannerBean banner = dataList.get(position);
        // The page is inflated without a parent and then added to the container below. The same
        // view is returned as the page key that isViewFromObject checks.
        View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.item_live_ad_banner, null);
        ImageView ivImage = inflate.findViewById(R.id.iv_image);
        GlideMediaUtil.loadIcon(container.getContext(), banner.popImg, R.mipmap.default_main_live, ivImage);
        inflate.setOnClickListener(v -> {
            // The listener field is read at click time, so a listener set after the page was
            // created still receives taps.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        container.addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object is the page view itself, as returned by instantiateItem.
        return view == object;
    }

    public void setDataList(List<LiveBannerBean> list) {
        dataList.clear();
        // A null or empty list leaves the adapter with zero pages.
        if (list != null && !list.isEmpty()) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
