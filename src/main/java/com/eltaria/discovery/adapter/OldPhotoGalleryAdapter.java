/*
 * Shows old-photo attachments in rows it inflates itself. Each image is sized from width and
 * height query parameters on its URL, so that its longer side matches a default height based on
 * scaled density. A tag icon shows whether the displayed URL equals the oImg value of the
 * attachment's pro URLs.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class OldPhotoGalleryAdapter extends ListBaseAdapter<AnnexEntity> {

    public OldPhotoGalleryAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        AnnexEntity entity = mDataList.get(position);
        ImageView oldPhotoIv = holder.getView(R.id.oldPhotoIv);
        ImageView tagIv = holder.getView(R.id.tagIv);

        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        int width = (int) (180 * density);
        int height = (int) (240 * density);

        // These 0 defaults, and any failure while reading the URL, make the code below fall back
        // to the default 180 by 240 size.
        String proUrlWidth = "0";
        String proUrlHeight = "0";
        if (!TextUtils.isEmpty(entity.getBaseUrl())) {
            try {
                Uri uri = Uri.parse(entity.getBaseUrl());
                proUrlWidth = uri.getQueryParameter("width");
                proUrlHeight = uri.getQueryParameter("height");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int proW = width;
        int proH;
        try {
            // A missing parameter falls back to the default side, while a 0 on either side or a
            // non-number resets both sides to the defaults.
            int parsedW = TextUtils.isEmpty(proUrlWidth) ? width : Integer.parseInt(proUrlWidth);
            proH = TextUtils.isEmpty(proUrlHeight) ? height : Integer.parseInt(proUrlHeight);
            if (parsedW != 0 && proH != 0) {
                proW = parsedW;
            } else {
                proH = height;
            }
        } catch (Exception e) {
            proH = height;
        }
        // 按较长的一边缩放到默认高度
        float widthScale = proW >= proH ? height * 1f / proW : height * 1f / proH;
        oldPhotoIv.setLayoutParams(new FrameLayout.LayoutParams((int) (proW * widthScale), (int) (proH * widthScale)));
        GlideMediaUtil.loadIcon(mContext, entity.getBaseUrl(), oldPhotoIv);
        if (entity.getBaseUrl().equals(entity.getProUrls().oImg)){
            tagIv.setImageResource(R.mipmap.icon_oldphoto_pre);
        } else {
            tagIv.setImageResource(R.mipmap.icon_oldphoto_last);
        }
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated with no parent, so the layout parameters on the row's root in the XML are not
        // applied.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_oldphoto, null);
        return new SuperViewHolder(itemView);
    }

}
