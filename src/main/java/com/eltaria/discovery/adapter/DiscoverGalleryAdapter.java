/*
 * Lays out the image or video attachments of a post as a gallery, giving a single attachment its
 * own layout sized from its URL and putting two or more into a shared grid layout. Sizing reads
 * width and height query parameters from the image URL and falls back to 540×960 when they are
 * missing, zero or unreadable. It then fits that size into a 343×176 box by aspect ratio. Image
 * loading is deferred with a post so the image goes into a view that has been laid out.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.imageview.MaskProgressImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoverGalleryAdapter extends ListBaseAdapter<AnnexEntity> {
    public static final int GALLERY_1 = 1;
    public static final int GALLERY_4 = 4;
    public static final int DYNAMIC_FEED = 1;
    public static final int DYNAMIC_DETAIL = 2;

    private String uid;
    private int pageFrom;
    /**
     * Count of attachments beyond those shown; the total label adds 3 to it.
     */
    public int moreCount; //多余几张图

    public DiscoverGalleryAdapter(Context context, String uid, int moreCount, int from) {
        super(context);
        this.uid = uid;
        this.moreCount = moreCount;
        this.pageFrom = from;
    }

    /**
     * 从图片 URL 中解析宽度和高度
     *
     * @param url 图片 URL
     * @return 包含宽度和高度的数组 [width, height]
     */
    private int[] parseImageSizeFromUrl(String url) {
        // Any parse error, including a non-numeric parameter, falls to the catch and yields
        // 540×960.
        try {
            Uri uri = Uri.parse(url);
            String widthParam = uri.getQueryParameter("width");
            String heightParam = uri.getQueryParameter("height");

            // 提取 width 和 height 参数值
            if (TextUtils.isEmpty(widthParam) || TextUtils.isEmpty(heightParam)) {
                // 如果传统参数不存在，尝试 w 和 h 参数
                widthParam = uri.getQueryParameter("w");
                heightParam = uri.getQueryParameter("h");
                // 如果 w 和 h 参数也不存在或无效，使用默认的 9:16 比例
                if (TextUtils.isEmpty(widthParam) || TextUtils.isEmpty(heightParam) 
                        || Integer.parseInt(widthParam) == 0 || Integer.parseInt(heightParam) == 0) {
                    // 使用默认的 9:16 比例
                    Integer defaultDisplayWidth = 540;
                    Integer defaultDisplayHeight = 960;

                    return new int[]{defaultDisplayWidth, defaultDisplayHeight};
                }
            }

            // This second check catches width and height that were present but zero, which skip
            // the first branch: "?width=0&height=100" ends as 540×960.
            if (TextUtils.isEmpty(widthParam) || TextUtils.isEmpty(heightParam)
                || Integer.parseInt(widthParam) == 0 || Integer.parseInt(heightParam) == 0) {
                // 使用默认的 9:16 比例
                widthParam = "540";
                heightParam = "960";
            }


            int imageWidth = Integer.parseInt(widthParam);
            int imageHeight = Integer.parseInt(heightParam);
            return new int[]{imageWidth, imageHeight};
        } catch (Exception e) {
            int defaultDisplayWidth = 540;
            int defaultDisplayHeight = 960;
            return new int[]{defaultDisplayWidth, defaultDisplayHeight};
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the list size, so every row of a one-item list uses the single
        // layout and every row of a longer list uses the grid.
        if (mDataList.size() == 1) {
            return GALLERY_1;
        }
        return GALLERY_4;
    }

    @Override
    public int getLayoutId(int viewType) {
        int res;
        switch (viewType) {
            case GALLERY_1:
                res = R.layout.layout_gallery_one;
                break;
            default:
                res = R.layout.layout_gallery_more;
                break;
        }
        return res;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final AnnexEntity item = mDataList.get(position);
        // The uid is written into the shared entity on each bind.
        item.setUid(uid);
        View scv = holder.getView(R.id.scv);
        MaskProgressImageView ivImage = holder.getView(R.id.iv_image);
        TextView totalTv = holder.getView(R.id.totalTv);
        ImageView ivVideoPlay = holder.getView(R.id.iv_video_play);
        // Annex type 1 is treated as a video: it shows the play icon and loads the cover URL in
        // place of the base URL.
        ivVideoPlay.setVisibility(item.getAnnexType() == 1 ? View.VISIBLE : View.GONE);
        scv.post(() -> {
            // 等待布局完成后再设置图片
            if (item.getAnnexType() == 1) {
                GlideUtil.loadIcon(mContext, item.getCoverUrl(), ivImage, R.mipmap.default_img);
            } else {
                GlideUtil.loadIcon(mContext, item.getBaseUrl(), ivImage, R.mipmap.default_img);
            }
        });


        if (getItemViewType(position) == GALLERY_1) {
            updateImgLayoutParams(item,ivImage);
            ivImage.setProgress(100);
        } else {
            totalTv.setVisibility(View.GONE);
            // Every grid cell from position 2 on shows the total when extra images exist; with
            // moreCount 5 the label gives a total of 8.
            if (position < 2 || moreCount <= 0) {
                ivImage.setProgress(100);
            } else {
                ivImage.setProgress(100);
                totalTv.setVisibility(View.VISIBLE);
                totalTv.setText(String.format("共%d张", 3 + moreCount));
            }
        }


    }

    /**
     * Resizes the view passed in rather than returning a size: the URL size becomes a ratio, then
     * one side is capped and the other is derived from it.
     */
    public void updateImgLayoutParams(AnnexEntity item, View scv) {
        String imgUrl = item.getAnnexType() == 1 ? item.getCoverUrl() : item.getBaseUrl();
        int[] imgArr = parseImageSizeFromUrl(imgUrl);
        // 动态内的布局： 最大宽度 343dp, 最大高度176dp,
        float originWidth = 1f * imgArr[0];

        float maxWidth;
        float maxHeight;

        float originHeight = 1f * imgArr[1];
        // Both limits are dp values times DensityUtil's scaled density; at a factor of 3 they come
        // to 1029 and 528 pixels.
        maxWidth = 343 * DensityUtil.getScaledDensity(mContext);
        maxHeight = 176 * DensityUtil.getScaledDensity(mContext);


        float radio =  originWidth/originHeight;

        float afterConstraintWidth;
        float afterConstraintHeight;

        // Very wide images, at ratio 5 or more, are capped in width and forced to 5:1, so 2000×200
        // at factor 3 becomes 1029×205.
        if (radio >= 5) {
            //返回宽度的较小值
            afterConstraintWidth = Math.min(originWidth, maxWidth);
            afterConstraintHeight =  afterConstraintWidth / 5 ;
        }
        else if (radio >= 0.5625 && radio < 5){
            if (radio >= 1) {
                //返回高度的较小值
                afterConstraintHeight = Math.min(originHeight, maxHeight);
                afterConstraintWidth = afterConstraintHeight * radio;

            }
            else {
                // For portrait images between 9:16 and 1:1, the height is capped by maxHeight, and
                // the width follows the original ratio.
                afterConstraintHeight = Math.min(originHeight, maxHeight);
                afterConstraintWidth = afterConstraintHeight * radio;
            }
        } else {
            //全部按照宽高比为9：16来算了
            afterConstraintHeight = Math.min(originHeight, maxHeight);
            afterConstraintWidth = (9f / 16) * afterConstraintHeight;
        }


        ViewGroup.LayoutParams params = scv.getLayoutParams();
        // The casts drop fractions, so 205.8 becomes 205.
        params.width = (int) afterConstraintWidth;
        params.height = (int) afterConstraintHeight;
        scv.setLayoutParams(params);
    }

}
