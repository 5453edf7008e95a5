/*
 * Supplies banner pages to a ViewPager from a list of banner entities. Each page is inflated on
 * demand and shows the cover image with rounded corners. A tap passes the entity to the registered
 * OnAdapterListener. setData replaces the list and, because of getItemPosition, makes the pager
 * rebuild every page.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltaria.R;
import com.eltaria.base.component.glideTransform.GlideRoundImage;
import com.eltaria.discovery.entity.DiscoverBannerEntity;
import com.eltaria.net.glide.GlideUtil;

import java.util.List;

public class DiscoveryBannerAdapter extends PagerAdapter {

    /**
     * The context used both for inflating pages and for image loading.
     */
    private Context                 mContext;
    private List<DiscoverBannerEntity> mData;
    private OnAdapterListener homeBannerListener;

    /**
     * With this constructor the list starts null and getCount is 0 until setData is called.
     */
    public DiscoveryBannerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public DiscoveryBannerAdapter(Context context, List<DiscoverBannerEntity> banners) {
        this.mContext = context;
        this.mData = banners;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        return (mData == null || mData.size() == 0) ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Positions come from the pager and always lie inside 0..getCount()-1 of the current list.
        final DiscoverBannerEntity bannerDetailBean = mData.get(position);
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_banner, null);
        // Loads cover_url into the page image with a corner radius of 5, and shows the default
        // banner image if loading fails.
        GlideUtil.loadImage(mContext,
                bannerDetailBean.cover_url,
                (ImageView) itemView.findViewById(R.id.bannerIV),
                R.mipmap.default_banner,
                new GlideRoundImage(mContext, 5));
        // There is no null check, so setBannerListener must be called before a page can be tapped.
        itemView.setOnClickListener(v -> {
            homeBannerListener.clickItem(bannerDetailBean);
        });
        // The inflated view is added to the container and also returned as the page key, which
        // isViewFromObject matches by identity.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Reporting every page as gone makes notifyDataSetChanged destroy and re-create all pages, so
     * new banner data shows immediately.
     */
    @Override
    public int getItemPosition(Object object) {

        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Replaces the list reference and rebuilds the pages.
     */
    public void setData(List<DiscoverBannerEntity> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<DiscoverBannerEntity> getData(){
        return mData;
    }

    public interface OnAdapterListener {
        void clickItem(DiscoverBannerEntity bannerDetailBean);
    }

    public void setBannerListener(OnAdapterListener homeBannerListener) {
        this.homeBannerListener = homeBannerListener;
    }
}
