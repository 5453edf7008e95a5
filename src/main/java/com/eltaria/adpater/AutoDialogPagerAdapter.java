/*
 * Feeds a ViewPager with one inflated banner page per AutoBannerBean, loading each page's image
 * from a drawable id or a URL and passing taps to an optional OnItemClickListener along with the
 * page position. The page view itself is the key object: instantiateItem adds it to the container,
 * isViewFromObject matches it by identity, and destroyItem removes it. setDataList replaces the
 * list. Because getItemPosition returns POSITION_NONE, every existing page is then rebuilt.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltaria.base.R;
import com.eltaria.bean.AutoBannerBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AutoDialogPagerAdapter extends PagerAdapter {

    /**
     * The adapter's own list, filled with addAll. Later changes to the caller's list do not reach
     * the pager until setDataList is called.
     */
    private List<AutoBannerBean> dataList = new ArrayList<>();

    private Context mContext;

    private OnItemClickListener onItemClickListener;

    public AutoDialogPagerAdapter(Context context, List<AutoBannerBean> list) {
        this.mContext = context;
        this.dataList.addAll(list);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager destroy and re-instantiate all pages after
        // notifyDataSetChanged, so replaced data shows at once.
        return POSITION_NONE;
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
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        AutoBannerBean autoBannerBean = dataList.get(position);

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_auto_banner_item, null);

        ImageView imageView = view.findViewById(R.id.iv_image);

        // Cover type 1 loads a local drawable id. Any other value loads the cover URL. Both use
        // default_icon as the placeholder.
        if (autoBannerBean.getCoverType() == 1) {
            GlideMediaUtil.loadIcon(container.getContext(), autoBannerBean.getCoverDrawId(), R.mipmap.default_icon, imageView);
        } else {
            GlideMediaUtil.loadIcon(container.getContext(), autoBannerBean.getCoverUrl(), R.mipmap.default_icon, imageView);
        }

        // The captured position stays valid because every page is rebuilt whenever setDataList
        // changes the list.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setDataList(List<AutoBannerBean> list) {
        dataList.clear();
        if (list != null && !list.isEmpty()) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
