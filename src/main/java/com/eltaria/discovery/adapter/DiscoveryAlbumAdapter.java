/*
 * Binds album cells from one layout, where a null entry shows the create-album cell and any other
 * entry shows its cover, title and article count.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryAlbumEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 专辑管理
 *
 */

public class DiscoveryAlbumAdapter extends ListBaseAdapter<DiscoveryAlbumEntity> {



    public DiscoveryAlbumAdapter(Context context) {
        super(context);
    }

    private boolean isUserInfoStyled = false;


    @Override
    public int getLayoutId() {
        return R.layout.item_discovery_album_select;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int position) {
        DiscoveryAlbumEntity item = getDataList().get(position);

        LinearLayout albumLayout = holder.getView(R.id.albumLl);
        LinearLayout createLayout = holder.getView(R.id.createLl);

        ImageView coverIv = holder.getView(R.id.coverIv);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView numberTv = holder.getView(R.id.numberTv);

        // A null entry stands for the create cell, so the list may hold null, and the album views
        // stay hidden for it.
        if (item == null) {
            albumLayout.setVisibility(View.GONE);
            createLayout.setVisibility(View.VISIBLE);
            return;
        }

        // Both layouts are reset on every bind, since a recycled cell may have shown the other
        // one.
        albumLayout.setVisibility(View.VISIBLE);
        createLayout.setVisibility(View.GONE);

        GlideMediaUtil.loadIcon(mContext,item.coverImg,coverIv);

        titleTv.setText(item.getTitle());

        // The %d format needs an integer articleNum, which is shown as the count before the
        // suffix.
        numberTv.setText(String.format("%d篇文章", item.articleNum));


    }

    public void setUserInfoStyled(boolean isUserInfoStyled) {
        this.isUserInfoStyled = isUserInfoStyled;
    }
}
