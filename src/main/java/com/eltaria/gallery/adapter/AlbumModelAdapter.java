/*
 * Shows album model entries as rows with a cover, a title, a lock icon and a "new" badge. A full
 * bind sets every view. A partial bind carrying the NOTIFY_NEW payload only refreshes the badge,
 * so the flag can change without reloading the cover. Covers whose address contains .webp load
 * through Glide with a WebP-aware center crop; all others use the shared icon loader.
 */
package com.eltaria.gallery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.eltaria.gallery.R;
import com.eltaria.gallery.bean.AlbumModelBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

public class AlbumModelAdapter extends ListBaseAdapter<AlbumModelBean> {
    public AlbumModelAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_album_model;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // The base class runs first; the payload check below only adds the badge update on top of
        // it.
        super.onBindItemHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            // Only the first payload is read, and this cast requires it to be a String.
            String type = (String) payloads.get(0);
            if ("NOTIFY_NEW".equals(type)) {
            View ivNew = holder.getView(R.id.iv_new);
                // A tag of 1 marks the item as new; any other value hides the badge.
                ivNew.setVisibility(mDataList.get(position).getTag() == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        AlbumModelBean bean = mDataList.get(position);
        ImageView icon = (ImageView) holder.getView(R.id.rriv_icon);
        TextView title = (TextView) holder.getView(R.id.tv_title);
        View ivNew = holder.getView(R.id.iv_new);
        ImageView lockIv = holder.getView(R.id.lockIv);

        // The lock icon appears only for items that are not usable.
        lockIv.setVisibility(bean.isUsable() ? View.GONE : View.VISIBLE);

        // The check is a substring test, so .webp anywhere in the address takes this branch, not
        // only at the end.
        if (!TextUtils.isEmpty(bean.getCoverList()) && bean.getCoverList().contains(".webp")){
            // optionalTransform gives animated WebP drawables the same center crop as still
            // images. The default image shows both while loading and on error.
            Glide.with(mContext).load(bean.getCoverList()).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterCrop())).error(R.mipmap.default_img).placeholder(R.mipmap.default_img).into(icon);

        } else {
            GlideUtil.loadIcon(mContext, bean.getCoverList(), icon, R.mipmap.default_img);
        }

        title.setText(bean.getTitle());

        ivNew.setVisibility(bean.getTag() == 1 ? View.VISIBLE : View.GONE);
    }

}
