/*
 * Shows album folders as rows with a thumbnail, name, date and "new" label. The thumbnail is read
 * from the folder's local thumb path. A null entry is allowed and renders with its description
 * area and label hidden.
 */
package com.eltaria.gallery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.media.base.ListBaseAdapter;
import com.cyteno.media.base.SuperViewHolder;
import com.eltaria.bean.AlbumFolder;
import com.eltaria.gallery.R;
import com.eltaria.net.glide.GlideUtil;

import java.io.File;

public class GatherAdapter extends ListBaseAdapter<AlbumFolder> {
    public GatherAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_gather;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        AlbumFolder model = mDataList.get(position);

        ImageView icon = holder.getView(R.id.iv_folder);
        View flDes = holder.getView(R.id.fl_des);
        TextView title = holder.getView(R.id.tv_title);
        TextView date = holder.getView(R.id.tv_date);
        TextView newTv = holder.getView(R.id.tv_new);

        // A null folder returns before loading and leaves the icon view untouched.
        if (model == null) {
            flDes.setVisibility(View.GONE);
            newTv.setVisibility(View.GONE);
            return;
        } else {
            flDes.setVisibility(View.VISIBLE);
        }
        newTv.setVisibility(model.isNew() ? View.VISIBLE : View.GONE);
        title.setText(model.getName());
        date.setText(model.getDate());
        // The thumbnail loads from a local File built from the thumb path, with the default image
        // as fallback.
        GlideUtil.loadIcon(mContext, new File(model.getThumbPath()), icon, R.mipmap.default_img);
    }
}
