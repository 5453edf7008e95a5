/*
 * Binds each album from a TingAlbumEntity page into a row showing its cover image, play count,
 * title, intro, announcer nickname and track count. ListBaseAdapter supplies mContext and
 * getDataList(). onCreateViewHolder inflates the row layout, and onBindItemHolder fills it by
 * position. The row height is set in code at bind time rather than taken from the layout.
 */
package com.eltaria.ximalaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.ximalaya.entity.TingAlbumEntity;

public class TingAlbumListAdapter extends ListBaseAdapter<TingAlbumEntity.AlbumsBean> {

    public TingAlbumListAdapter(Context context) {
        super(context);
    }


    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the row root without the layout params from its XML,
        // which is why onBindItemHolder assigns them itself.
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ting_album, null));
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TingAlbumEntity.AlbumsBean mEntity = getDataList().get(position);
        RelativeLayout rootRl = (RelativeLayout)holder.getView(R.id.roolRl);
        // The row height is 110 scaled pixels (330 px at a scaledDensity of 3), and the width
        // fills the list.
        rootRl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(110 * mContext.getResources().getDisplayMetrics().scaledDensity)));
        ImageView albumIv = (ImageView)holder.getView(R.id.albumIv);
        TextView tingPlayNumTv = (TextView)holder.getView(com.bxmb.xqd.R.id.tingPlayNumTv);
        TextView albumTitleTv = (TextView)holder.getView(com.bxmb.xqd.R.id.albumTitleTv);
        TextView albumDescTv = (TextView)holder.getView(com.bxmb.xqd.R.id.albumDescTv);
        TextView authorTv = (TextView)holder.getView(R.id.authorTv);
        TextView collectTv = (TextView)holder.getView(R.id.collectTv);
        GlideUtil.loadImage(mContext, mEntity.cover_url_large, albumIv, R.mipmap.default_icon);
        long playCount = mEntity.play_count;
        // From 10000 plays up, the row shows the preformatted play_count_str from the data. Below
        // that it shows the raw number, so 9876 shows as "9876".
        if (playCount >= 10000) {
            tingPlayNumTv.setText(mEntity.play_count_str);
        }
        else {
            tingPlayNumTv.setText(String.valueOf(playCount));
        }
        albumTitleTv.setText(mEntity.album_title);
        albumDescTv.setText(mEntity.album_intro);
        // announcer must be present, since a null announcer throws NullPointerException here.
        authorTv.setText(mEntity.announcer.nickname);
        // Shows the track count followed by the 集 suffix, so 42 becomes "42集".
        collectTv.setText(String.format("%d集", mEntity.include_track_count));
    }

}
