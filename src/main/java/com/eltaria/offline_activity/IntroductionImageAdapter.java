/*
 * Binds a list of picture beans into image tiles, showing the picture at each bean's URL or a
 * default image when the URL is empty. The delete icon appears only for items with a URL. Taps go
 * to one registered listener: delete taps pass the item position, and image taps are reported as
 * upload requests. With no listener set, taps do nothing.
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

public class IntroductionImageAdapter extends ListBaseAdapter<OffLinePicFileBean> {

    private OnIntroductionPhotoDeleteClickListener onIntroductionPhotoDeleteClickListener;

    public IntroductionImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_introduction_image;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The bean's URL drives both the image shown and whether deletion is offered, so an empty
        // or null URL marks the item as having no picture.
        OffLinePicFileBean picUrl = getDataList().get(position);

        RoundRectImageView introductionIv = holder.getView(R.id.introduction);
        ImageView deleteIntroductionIv = holder.getView(R.id.deleteIntroductionIv);

        if (TextUtils.isEmpty(picUrl.getUrl())) {
            introductionIv.setImageResource(R.mipmap.icon_offline_image_def);
        } else {
            GlideMediaUtil.loadIcon(mContext, picUrl.getUrl(), introductionIv);
        }

        // Both branches set visibility, so a recycled holder never keeps the delete icon from the
        // item it showed before.
        deleteIntroductionIv.setVisibility(TextUtils.isEmpty(picUrl.getUrl()) ? View.GONE : View.VISIBLE);

        deleteIntroductionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIntroductionPhotoDeleteClickListener != null) {
                    // Passes the position captured when this holder was bound, so the listener
                    // should index the adapter's current data list with it.
                    onIntroductionPhotoDeleteClickListener.onDeleteClick(position);
                }
            }
        });

        introductionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every image tap is reported as an upload request, whether the tile shows the
                // default image or a loaded picture.
                if (onIntroductionPhotoDeleteClickListener != null) {
                    onIntroductionPhotoDeleteClickListener.onUploadIntroductionPhotoClick();
                }
            }
        });
    }

    public void setOnIntroductionPhotoDeleteClickListener(OnIntroductionPhotoDeleteClickListener onIntroductionPhotoDeleteClickListener) {
        this.onIntroductionPhotoDeleteClickListener = onIntroductionPhotoDeleteClickListener;
    }

    /**
     * One listener handles both the delete and the upload taps, and
     * setOnIntroductionPhotoDeleteClickListener replaces any earlier one.
     */
    public interface OnIntroductionPhotoDeleteClickListener {
        void onDeleteClick(int position);

        void onUploadIntroductionPhotoClick();
    }
}
