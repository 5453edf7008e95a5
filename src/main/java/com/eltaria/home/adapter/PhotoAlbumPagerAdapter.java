/*
 * Feeds a ViewPager with album banner pages, keeping the adapter's own copy of the AlbumBean
 * entries. instantiateItem inflates one banner view per position, loads the entry's enter image
 * into it and adds a click that records an analytics event with the album title and opens the
 * album route. The page view itself is the key object, so isViewFromObject compares identity and
 * destroyItem removes that same view. setDataList replaces the entries, and getItemPosition makes
 * the pager rebuild every page.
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
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.home.bean.AlbumBannerBean;
import com.eltaria.net.glide.GlideMediaUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Entries are copied in by the constructor and by setDataList, so later changes to a caller's
     * list only show after setDataList is called again.
     */
    private List<AlbumBannerBean.AlbumBean> dataList = new ArrayList<>();

    public PhotoAlbumPagerAdapter(Context context, List<AlbumBannerBean.AlbumBean> dataList) {
        this.mContext = context;
        this.dataList.addAll(dataList);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final AlbumBannerBean.AlbumBean albumBean = dataList.get(position);
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_main_banner_item, null);
        ImageView ivBanner = rootView.findViewById(R.id.iv_image);
        GlideMediaUtil.loadIcon(container.getContext(), albumBean.getEnterImg(), R.mipmap.default_main_live, ivBanner);
        rootView.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_homepage_gallery_btn", new Pair<>("gallerystyle", albumBean.getTitle()));
            ARouter.getInstance().build("/gallery/AlbumModelActivity").navigation(mContext);
        });
        container.addView(rootView);
        return rootView;
    }

    public void setDataList(List<AlbumBannerBean.AlbumBean> albumBeanList) {
        this.dataList.clear();
        // A null or empty input leaves the list empty, so getCount returns 0 and the pager shows
        // no pages.
        if (albumBeanList != null && !albumBeanList.isEmpty()) {
            this.dataList.addAll(albumBeanList);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so the notifyDataSetChanged call in setDataList destroys
        // and re-instantiates the visible pages instead of keeping views bound to old entries.
        return POSITION_NONE;
    }
}
