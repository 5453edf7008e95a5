/*
 * Pages through a list of CourseBannerBean items in a ViewPager, one inflated image page per
 * banner. Each page loads its cover URL with a default image and reports taps, with their
 * position, to an optional listener. Pages are added to and removed from the container directly,
 * and getItemPosition marks every page as stale, so setDataList rebuilds all pages from the new
 * list.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltaria.R;
import com.eltaria.home.bean.CourseBannerBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MainDialogPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<CourseBannerBean> dataList;
    private OnItemClickListener onItemClickListener;

    /**
     * The list is copied into a list owned by this adapter, so later changes to the caller's list
     * do not reach it; a null argument makes addAll throw.
     */
    public MainDialogPagerAdapter(Context context, List<CourseBannerBean> courseBannerBeans) {
        dataList = new ArrayList<>();
        this.mContext = context;
        dataList.addAll(courseBannerBeans);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so the check is plain identity.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CourseBannerBean courseBannerBean = dataList.get(position);
        // The page is inflated without a parent and added to the container by hand below, which
        // destroyItem undoes.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_main_banner_item,null);
        ImageView imageView = itemView.findViewById(R.id.iv_image);
        GlideMediaUtil.loadIcon(container.getContext(),courseBannerBean.getCoverUrl(),R.mipmap.default_main_live,imageView);
        // The position is captured when the page is created. This stays correct because
        // getItemPosition forces every page to be recreated after a data change.
        itemView.setOnClickListener(view -> {
            if(onItemClickListener!=null){
                onItemClickListener.onItemClick(view,position);
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page
        // instead of keeping any of them.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * A null or empty list leaves the pager with no pages; the old contents are cleared in either
     * case.
     */
    public void setDataList(List<CourseBannerBean> data) {
        dataList.clear();
        if(data!=null&&data.size()>0){
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
