/*
 * Binds each album entry to a row built from the album item layout. The cover from the bean's
 * made-cover address goes into the icon view and the title into the text view.
 */
package com.eltaria.gallery.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.gallery.R;
import com.eltaria.gallery.bean.AlbumBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class AlbumAdapter extends ListBaseAdapter<AlbumBean> {
    public AlbumAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_album;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        AlbumBean bean = mDataList.get(position);
        ImageView icon = (ImageView) holder.getView(R.id.rriv_icon);
        TextView title = (TextView) holder.getView(R.id.tv_title);

        // The default image is the fallback when the cover cannot be shown.
        GlideUtil.loadIcon(mContext, bean.getCoverMade(), icon, R.mipmap.default_img);

        title.setText(bean.getTitle());
    }
}
