/*
 * Shows the images picked for a violation report, loading each one from its local file path,
 * centered, with a default image as placeholder and on error.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.eltaria.base.R;
import com.eltaria.bean.AlbumFile;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.io.File;

public class ViolationImgAdapter extends ListBaseAdapter<AlbumFile> {


    public ViolationImgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_violation_img;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView imgIv = (ImageView) holder.getView(R.id.imgIv);
        AlbumFile albumFile = getDataList().get(position);

        // An empty or null path skips loading, so the view keeps whatever it showed before.
        if(!TextUtils.isEmpty(albumFile.getPath())) {
            // The path is wrapped in a File so the image loads from local storage; the default
            // image serves both while loading and on failure.
            GlideUtil.loadImageFitCenter(mContext, new File(albumFile.getPath()), imgIv, R.mipmap.default_img, R.mipmap.default_img);
        }

    }
}
