/*
 * Shows each PreviewBean's file URL in a CustomRatioImageView whose width is the screen width
 * minus 20 scaled-density units. Separately, updateImgLayoutParams sizes any view from image
 * dimensions carried in the URL's query string: parseImageSizeFromUrl supplies the original width
 * and height, and the aspect ratio picks one of three sizing rules capped by scaled-density
 * limits.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.eltaria.R;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.CustomRatioImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class FriendStyleGalleryAdapter extends ListBaseAdapter<PreviewBean> {
    public static final int GALLERY_1 = 1;


    public FriendStyleGalleryAdapter(Context context, int type) {
        super(context);
    }


    /**
     * Reads width and height first and falls back to w and h; a missing or zero value, or any
     * exception while parsing, yields 540x960, e.g. ?w=1080&h=0 gives 540x960.
     */
    private int[] parseImageSizeFromUrl(String imageUrl) {
        try {
            Uri uri = Uri.parse(imageUrl);
            String width = uri.getQueryParameter("width");
            String height = uri.getQueryParameter("height");

            if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                if (Integer.parseInt(width) == 0 || Integer.parseInt(height) == 0) {
                    width = "540";
                    height = "960";
                }
            } else {
                width = uri.getQueryParameter("w");
                height = uri.getQueryParameter("h");
                if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
                    width = "540";
                    height = "960";
                }
                if (Integer.parseInt(width) == 0 || Integer.parseInt(height) == 0) {
                    width = "540";
                    height = "960";
                }
            }
            return new int[]{Integer.parseInt(width), Integer.parseInt(height)};
        } catch (Exception e) {
            return new int[]{540, 960};
        }

    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_friend_style_gallery;

    }


    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        PreviewBean info = this.mDataList.get(position);
        CustomRatioImageView photoIv = (CustomRatioImageView) holder.getView(R.id.photoIv);
        // Example: a 1080 px wide screen at scaled density 3 gives 1080 - 60 = 1020 px.
        photoIv.setData(info.getFileUrl(), (int) (DensityUtil.getScreenWidth(mContext) - 20 * DensityUtil.getScaledDensity(mContext)), 2);

    }

    public void updateImgLayoutParams(String imageUrl, View imageView) {
        int[] dimensions = parseImageSizeFromUrl(imageUrl);
        float originalWidth = dimensions[0] * 1f;
        float originalHeight = dimensions[1] * 1f;

        float maxWidth = 343 * DensityUtil.getScaledDensity(mContext); // 最大宽度
        float maxHeight = 176 * DensityUtil.getScaledDensity(mContext); // 最大高度

        float finalWidth;
        float finalHeight;
        // The ratio picks the case: from 9:16 up to below 5:1 is the normal range, 5:1 and wider
        // is extra wide, and below 9:16 is tall.
        if (originalWidth / originalHeight >= (9.0f / 16) && originalWidth / originalHeight < 5) {
            if (originalWidth / originalHeight >= 1) {
                // 宽图，限制高度，按原比例计算宽度
                finalHeight = Math.min(originalHeight, maxHeight);
                // Example at density 3: 1600x900 caps the height at min(900, 528) = 528 and gives
                // a width of 528 * 16/9 ≈ 938.
                finalWidth = finalHeight * (originalWidth / originalHeight);
            } else {
                // 竖图，限制宽度，按原比例计算高度
                finalWidth = Math.min(originalWidth, maxHeight);
                finalHeight = finalWidth * (originalHeight / originalWidth);
            }
        } else if (originalWidth / originalHeight >= 5) {
            // 超宽图，限制宽度，高度为宽度的五分之一
            finalWidth = Math.min(originalWidth, maxWidth);
            // Example at density 3: 3000x500 (ratio 6) gives a width of min(3000, 1029) = 1029 and
            // a height of 205.8.
            finalHeight = finalWidth / 5;
        } else {
            // 长图
            finalHeight = Math.min(originalHeight, maxHeight);
            // Example at density 3: 540x2000 gives a height of min(2000, 528) = 528 and a width of
            // 297.
            finalWidth = finalHeight * (9.0f / 16);
        }
        // The view needs existing layout params, because they are edited in place; the float sizes
        // are truncated by the int casts.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = (int) finalWidth;
        layoutParams.height = (int) finalHeight;
        imageView.setLayoutParams(layoutParams);
    }
}
