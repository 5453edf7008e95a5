package com.eltaria.discovery.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.entity.DiscoveryPhotoWallEntity;
import com.eltaria.net.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the photo-wall pictures. Extras: "datalist" the pictures
 * (DiscoveryPhotoWallEntity.Listbean), "initPosition" the one tapped. Ad rows (dataType other
 * than 1) have no picture and are left out; a video shows its cover. A tap closes the page.
 */
@Route(path = "/app/NicePhotoPreviewActivity")
public class NicePhotoPreviewActivity extends BaseActivity {

    private final List<DiscoveryPhotoWallEntity.Listbean> photos = new ArrayList<>();
    private int initPosition;
    private ViewPager viewPager;

    @Override
    public void initParams() {
        super.initParams();
        ArrayList<DiscoveryPhotoWallEntity.Listbean> list = getIntent().getParcelableArrayListExtra("datalist");
        setPhotos(list, getIntent().getIntExtra("initPosition", 0));
    }

    /**
     * Keeps the picture rows of list and works out where the tapped one (position in list) lands.
     */
    protected void setPhotos(List<DiscoveryPhotoWallEntity.Listbean> list, int position) {
        photos.clear();
        initPosition = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DiscoveryPhotoWallEntity.Listbean bean = list.get(i);
                if (bean == null || bean.getDataType() != 1) {
                    // Positions after a skipped row move up by one.
                    if (i < position) {
                        initPosition--;
                    }
                    continue;
                }
                photos.add(bean);
            }
        }
        initPosition += position;
        initPosition = Math.max(0, Math.min(initPosition, photos.size() - 1));
    }

    @Override
    public Object layout() {
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        viewPager.setBackgroundColor(Color.BLACK);
        return viewPager;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                DiscoveryPhotoWallEntity.Listbean photo = photos.get(position);
                // A video (annexType 1) shows its cover picture.
                GlideUtil.loadImage(mContext, photo.annexType == 1 && !TextUtils.isEmpty(photo.coverUrl) ? photo.coverUrl : photo.url, imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(initPosition, false);
    }

    @Override
    public void loadData() {
    }
}
