/*
 * Binds each attachment of a post into a gallery cell, showing a play icon and the cover image for
 * videos (type 1) and the base image otherwise. Each bind queues the image load, then sizes the
 * image view from a width and height read out of the image URL's query string. The sizing uses a
 * detail-page rule or a capped rule, chosen by the page code passed to the constructor.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.imageview.MaskProgressImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class V9200DynamicGalleryAdapter extends ListBaseAdapter<AnnexEntity> {

    /**
     * Written into every item as it is bound, so each entity carries this id after it is
     * displayed.
     */
    private String uid;

    public V9200DynamicGalleryAdapter(Context context, String uid, int pageFrom) {
        super(context);
        this.uid = uid;
        this.pageFrom = pageFrom;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_gallery_one;
    }

    /* 来源页：动态详情*/
    public static final int DYNAMIC_DETAIL = 2;
    /**
     * Only compared with DYNAMIC_DETAIL; any other value takes the capped sizing rule.
     */
    private int pageFrom;

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        AnnexEntity itemData = mDataList.get(position);
        itemData.setUid(uid);
        View scv = holder.getView(R.id.scv);  // 布局容器
        MaskProgressImageView maskProgressImageView = holder.getView(R.id.iv_image);
        ((ImageView) holder.getView(R.id.iv_video_play)).setVisibility(itemData.getAnnexType() == 1 ? View.VISIBLE : View.GONE);
        // The load is queued on the view's message queue, so it runs after this bind returns and
        // after the layout params below have been set.
        scv.post(() -> {
            if (itemData.getAnnexType() == 1) { // 视频
                GlideUtil.loadIcon(mContext, itemData.getCoverUrl(), maskProgressImageView, R.mipmap.default_img);
            } else {
                GlideUtil.loadIcon(mContext, itemData.getBaseUrl(), maskProgressImageView, R.mipmap.default_img);
            }
        });
        updateImgLayoutParams(itemData, maskProgressImageView);
        maskProgressImageView.setProgress(100);
    }

    /* 从URL参数中获取图片宽高，获取失败时使用540x960*/
    private int[] parseImageSizeFromUrl(String url) {
        // Tries width/height, then w/h. Any missing, empty or zero value gives 540x960, and a
        // non-numeric value throws inside the try and also ends in 540x960. For example
        // "?width=1080&height=1920" gives {1080, 1920}, while "?w=300&h=0" gives {540, 960}.
        try {
            Uri uri = Uri.parse(url);
            String w = uri.getQueryParameter("width");
            String h = uri.getQueryParameter("height");

            if (TextUtils.isEmpty(w) || TextUtils.isEmpty(h)) {
                w = uri.getQueryParameter("w");
                h = uri.getQueryParameter("h");
                if (TextUtils.isEmpty(w) || TextUtils.isEmpty(h) || Integer.parseInt(w) == 0 || Integer.parseInt(h) == 0) {
                    w = "540";
                    h = "960";
                }
            }

            // Reached after width and height were both found; a zero in either is replaced the
            // same way as on the w/h path.
            if (Integer.parseInt(w) == 0 || Integer.parseInt(h) == 0) {
                w = "540";
                h = "960";
            }

            return new int[]{Integer.parseInt(w), Integer.parseInt(h)};
        } catch (Exception ignored) {
            return new int[]{540, 960};//Default value
        }
    }

    /**
     * The source size comes from the cover URL for videos and the base URL otherwise, matching the
     * URL the load uses. Results are in pixels, since every dp value is multiplied by the scaled
     * density.
     */
    public void updateImgLayoutParams(AnnexEntity itemData, View view) {
        int[] imageSize = parseImageSizeFromUrl(itemData.getAnnexType() == 1 ? itemData.getCoverUrl() : itemData.getBaseUrl());
        float width = imageSize[0] * 1.0f;
        float height = imageSize[1] * 1.0f;

        float destWidth;        // 目标宽度
        float destHeight;       // 目标高度

        // Width is 343dp for every shape and height follows the source ratio; at density 2, a
        // 1000x500 image becomes 686x343.
        if (pageFrom == DYNAMIC_DETAIL) {                       // 详情页：宽度固定343dp，高度按比例计算
            if (width == height) {// 1:1
                destWidth = (int) (343 * DensityUtil.getScaledDensity(mContext));
                destHeight = (int) (343 * DensityUtil.getScaledDensity(mContext));
            } else {
                destWidth = width > height ?
                        (int) (343 * DensityUtil.getScaledDensity(mContext)) :
                        (int) (343 * DensityUtil.getScaledDensity(mContext));
                destHeight = (int) (height * 1.0f / width * destWidth);
            }
        } else {// 最大宽度343dp，最大高度176dp；高宽比例在[1:1,16:9] 和 (9:16,5:1)间。
            float maxWidth = 343 * DensityUtil.getScaledDensity(mContext);
            float maxHeight = 176 * DensityUtil.getScaledDensity(mContext);
            // At density 2 the caps are 686 and 352 px; a 2000x200 image has ratio 10, so width is
            // min(2000, 686) = 686 and height is 137.
            if (width / height >= 5.0f) {           // width / height >= 5.0f（宽高比大于等于5:1）
                destWidth = Math.min(width, maxWidth);
                destHeight = destWidth / 5.0f;
            } else if (width / height >= 9.0f / 16 && width / height < 5.0f) {   // width / height >= 9.0f / 16

                // For example, 800x600 at density 2 gives height min(600, 352) = 352 and width 352
                // * 4/3, about 469.
                if (width / height >= 1) {                            // 宽高比大于等于1，以高度为基准
                    destHeight = Math.min(height, maxHeight);
                    destWidth = destHeight * (width / height);
                } else {
                    destWidth = Math.min(width, maxHeight);           // 宽高比在[9:16,1:1)之间， 以宽度为基准
                    destHeight = destWidth * (height / width);
                }
            } else {//width / height < 9.0f / 16
                // Narrower than 9:16, for example 300x1000 at density 2, gives height 352 and
                // width 352 * 9/16 = 198.
                destHeight = Math.min(height, maxHeight);
                destWidth = destHeight * 9.0f / 16;
            }
        }

        // Reuses the view's existing params object, so the view must already have params from its
        // layout; the float sizes are truncated to whole pixels.
        ViewGroup.LayoutParams mAlbumLayoutParams = view.getLayoutParams();
        mAlbumLayoutParams.width = (int) destWidth;
        mAlbumLayoutParams.height = (int) destHeight;
        view.setLayoutParams(mAlbumLayoutParams);
    }

}
