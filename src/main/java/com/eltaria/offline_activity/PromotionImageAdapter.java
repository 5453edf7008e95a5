/*
 * Binds a list of picture beans into promotion image tiles, showing the picture at each bean's URL
 * or a default image when the URL is empty. The delete icon shows only for items with a URL. One
 * registered listener receives delete taps with the item position and image taps as upload
 * requests. With no listener set, taps are ignored.
 */
package com.eltaria.offline_activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class PromotionImageAdapter extends ListBaseAdapter<OffLinePicFileBean> {

    private OnPromotionPhotoDeleteClickListener onPhotoDeleteClickListener;

    public PromotionImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_promotion_image;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Both the image and the delete icon depend only on whether this bean's URL is empty.
        OffLinePicFileBean picFileBean = getDataList().get(position);

        RoundRectImageView promotionIv = holder.getView(R.id.promotionIv);
        ImageView deletePromotionIv = holder.getView(R.id.deletePromotionIv);

        if (TextUtils.isEmpty(picFileBean.getUrl())) {
            promotionIv.setImageResource(R.mipmap.icon_offline_image_def);
        } else {
            GlideMediaUtil.loadIcon(mContext, picFileBean.getUrl(), promotionIv);
        }

        // Setting the icon's visibility in both cases keeps a recycled holder from showing a stale
        // delete icon.
        deletePromotionIv.setVisibility(TextUtils.isEmpty(picFileBean.getUrl()) ? View.GONE : View.VISIBLE);

        deletePromotionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoDeleteClickListener != null) {
                    // The position is the one captured at bind time; the listener uses it against
                    // the adapter's data list.
                    onPhotoDeleteClickListener.onDeleteClick(position);
                }
            }
        });

        promotionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoDeleteClickListener != null) {
                    // Image taps always mean upload, even when the tile already shows a loaded
                    // picture.
                    onPhotoDeleteClickListener.onUploadPromotionPhotoClick();
                }
            }
        });
    }

    public void setOnPhotoDeleteClickListener(OnPromotionPhotoDeleteClickListener onPhotoDeleteClickListener) {
        this.onPhotoDeleteClickListener = onPhotoDeleteClickListener;
    }

    public interface OnPromotionPhotoDeleteClickListener {
        void onDeleteClick(int position);

        void onUploadPromotionPhotoClick();
    }
}
