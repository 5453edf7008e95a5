/*
 * Static helpers for showing attachment thumbnails and opening previews. loadImage sizes a
 * container from the width and height found in the image URL's query parameters, then loads the
 * thumbnail with Glide. The resize helpers set a view's layout width to a maximum and derive its
 * height from the image shape or a fixed ratio. toPreview and toWebPreview send a single video to
 * VideoPlayActivity and everything else to the ARouter "/gallery/PreviewActivity" route, with the
 * list and the start position.
 */
package com.eltaria.common.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.scan.parser.MediaParser;
import com.eltaria.R;
import com.eltaria.bean.AlbumFile;
import com.eltaria.common.activity.VideoPlayActivity;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.gallery.api.photopreview.preview3.PreviewEntity;
import com.eltaria.net.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的图片浏览工具类一般适用于图片
 */
public class GalleryUtil {

    /**
     * 初始化图片，使用 flowContainer 作为容器
     *
     * @param context       上下文
     * @param imgEntity     图片数据
     * @param flowContainer 图片容器
     * @param flowIcon      图片
     */
    public static void loadImage(Context context, AnnexEntity imgEntity, View flowContainer, ImageView flowIcon, View flowPlayIcon,
                                 int bsize, int chat) {
        if (imgEntity == null) {
            return;
        }
        // Resizing happens only for a positive chat value, which also picks the resize type. When
        // annexType is 1, the size comes from the cover URL instead of the base URL.
        if (chat > 0) {
            int[] imageSize = parseImageSizeFromUrl(imgEntity.getAnnexType() == 1 ? imgEntity.getCoverUrl() : imgEntity.getBaseUrl());
            resizeImage(flowContainer, chat, bsize, imageSize[0], imageSize[1]);
        }

        // The play icon is shown only for annexType 1, and that same type makes the cover URL the
        // image to load.
        flowPlayIcon.setVisibility(imgEntity.getAnnexType() == 1 ? View.VISIBLE : View.GONE);

        // Posting defers the Glide load until the container has handled its pending layout work,
        // which runs after the new layout params set above.
        flowContainer.post(new Runnable() {
            @Override
            public void run() {
                if (imgEntity.getAnnexType() == 1) {
                    GlideUtil.loadIcon(context, imgEntity.getCoverUrl(), flowIcon, R.mipmap.default_img);
                } else {
                    GlideUtil.loadIcon(context, imgEntity.getBaseUrl(), flowIcon, R.mipmap.default_img);
                }

            }
        });
    }

    /**
     * Returns {width, height}. For http paths, it reads the sizes from URL parameters. Any other
     * path is treated as a media id and resolved through MediaParser. An empty path, or an id with
     * no media file, gives null.
     */
    public static int[] parseImageSize(Context context, String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return null;
        }
        if (imgPath.startsWith("http")) {
            return parseImageSizeFromUrl(imgPath);
        } else if (!TextUtils.isEmpty(imgPath)) {
            AlbumFile albumFile = MediaParser.getMediaFileById(context, imgPath);
            if (albumFile == null) {
                return null;
            }
            return albumFile.getPxSize();
        }
        return null;
    }

    /**
     * Tries "width"/"height" first, then "w"/"h". If both are missing or either is zero, it falls
     * back to {540, 960}. For example, "?w=100&h=50" gives {100, 50}, "?width=300&height=0" gives
     * {540, 960}, and a non-numeric value throws NumberFormatException, which is caught and also
     * gives {540, 960}.
     */
    public static int[] parseImageSizeFromUrl(String url) {
        int[] imageSize = null;
        try {
            Uri uri = Uri.parse(url);
            String w = uri.getQueryParameter("width");
            String h = uri.getQueryParameter("height");
            if (TextUtils.isEmpty(w) || TextUtils.isEmpty(h)) {
                w = uri.getQueryParameter("w");
                h = uri.getQueryParameter("h");

                if (TextUtils.isEmpty(w) || TextUtils.isEmpty(h)) {
                    h = "960";
                    w = "540";
                } else if (0 == Integer.parseInt(w) || 0 == Integer.parseInt(h)) {
                    h = "960";
                    w = "540";
                }
            } else if (0 == Integer.parseInt(w) || 0 == Integer.parseInt(h)) {
                h = "960";
                w = "540";
            }
            imageSize = new int[]{Integer.parseInt(w), Integer.parseInt(h)};
        } catch (Exception e) {
            imageSize = new int[]{540, 960};
        }
        return imageSize;
    }

    /**
     * 设置新的宽高
     * <p>
     * type：1、2 均按宽度等比缩放
     */
    public static void resizeImage(View view, int type, int maxWidth, int width, int height) {
        // Any type other than 1 or 2 leaves the view's size unchanged.
        switch (type) {
            case 1:
                resizeImageWX(view, maxWidth, width, height);
                break;
            case 2:
                resizeImageWX(view, maxWidth, width, height);
                break;
        }
    }

    /**
     * 微信朋友圈的样式  高度根据宽度自动改变
     */
    public static void resizeImageWX(View view, int maxWidth, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = maxWidth;
        // The height keeps the image's aspect ratio at the given width. For example, maxWidth 300
        // with a 540x960 image gives 300 * (960 / 540) = 533 after truncation.
        params.height = (int) (maxWidth * (height * 1.0f / width));
        view.setLayoutParams(params);
    }

    /**
     * 需求方设计  当宽作为基准
     * maxWidth：最大宽度
     */
    public static void resizeImageRatio(View view, int maxWidth, int width, int height, int ration_w, int ration_h) {
        // A zero dimension gives no shape to follow, so the view keeps its current size.
        if (0 == width || 0 == height) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width == height) {
            params.width = maxWidth;
            params.height = maxWidth;
            view.setLayoutParams(params);
        } else if (width > height) {
            params.width = maxWidth;
            params.height = maxWidth * ration_h / ration_w;
            view.setLayoutParams(params);
        } else {
            params.width = maxWidth;
            params.height = maxWidth * ration_w / ration_h;
            view.setLayoutParams(params);
        }
    }

    /**
     * maxWidth：最大宽度
     * 16*9
     */
    public static void resizeImage16_9(View view, int maxWidth, int width, int height) {
        resizeImageRatio(view, maxWidth, width, height, 16, 9);
    }

    /**
     * 比例 4:3
     */
    public static void resizeImage4_3(View view, int maxWidth, int width, int height) {
        resizeImageRatio(view, maxWidth, width, height, 4, 3);
    }

    /**
     * The list must not be null. Only a single annexType 1 entry opens the video player. Any other
     * list, including an empty one, opens the gallery preview with all entries and the given
     * position.
     */
    public static   void   toPreview(Context context, List<AnnexEntity> entities, int pos){
        if (entities.size() == 1) {
            AnnexEntity annexEntity = entities.get(0);
            if (annexEntity.getAnnexType() == 1) {
                VideoPlayActivity.startSelf(context, annexEntity.getBaseUrl(), annexEntity.getCoverUrl());
            } else {
                ArrayList<PreviewBean> previewBeans = new ArrayList<>();
                for (AnnexEntity child : entities) {
                    previewBeans.add(new PreviewBean( child.getBaseUrl(), null, child.getCoverUrl(), "", ""));
                }
                ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", previewBeans).
                        withInt("POS", pos).navigation(context);
            }
        } else {
            ArrayList<PreviewBean> previewBeans = new ArrayList<>();
            for (AnnexEntity child : entities) {
                previewBeans.add(new PreviewBean( child.getBaseUrl(), null, child.getCoverUrl(), "", ""));
            }
            ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", previewBeans).
                    withInt("POS", pos).navigation(context);
        }
    }

    /**
     * The list must hold at least one entry, because the first entry is read before the size
     * check.
     */
    public static void toWebPreview(Context context, List<PreviewEntity> entities, int pos) {
        PreviewEntity pre = entities.get(0);
        if (entities.size() == 1) {
            if (!TextUtils.isEmpty(pre.getVideo_url())) {
                VideoPlayActivity.startSelf(context, pre.getVideo_url(), pre.getPath());
                return;
            }
            // A single local path is resolved through MediaParser, so local videos also open in
            // the player. Otherwise the code falls through to the gallery preview.
            if (!pre.getPath().startsWith("http")) {
                AlbumFile albumFile = MediaParser.getMediaFileById(context, pre.getPath());
                if (null != albumFile) {
                    // 媒体类型 2 为视频
                    if (albumFile.getMediaType() == 2) {
                        VideoPlayActivity.startSelf(context, albumFile.getPath(), "");
                        return;
                    }
                }
            }
        }
        ArrayList<PreviewBean> previewBeans = new ArrayList<>();
        for (PreviewEntity child : entities) {
            // Entries with a video URL pass that URL with their path as the cover. Other entries
            // pass only their path.
            if (!TextUtils.isEmpty(child.getVideo_url())) {
                previewBeans.add(new PreviewBean(child.getVideo_url(), null, child.getPath(), "", ""));
            } else {
                previewBeans.add(new PreviewBean(child.getPath(), null, ""));
            }
        }
        ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", previewBeans).
                withInt("POS", pos).navigation(context);

    }

    /**
     * 用于随机广场展示数据
     *
     * @param context       上下文
     * @param imgEntity     图片数据
     * @param flowIcon      图片
     * @param flowPlayIcon  视频播放图片
     */
    public static void loadImage(Context context, AnnexEntity imgEntity, ImageView flowIcon, View flowPlayIcon) {
        // Nothing loads without a cover URL. The play icon changes only for annexType 1, so for
        // other types it keeps whatever visibility it had before.
        if (TextUtils.isEmpty(imgEntity.getCoverUrl())) {
            return;
        }
        if (null != flowPlayIcon && imgEntity.getAnnexType() == 1) {
            flowPlayIcon.setVisibility(TextUtils.isEmpty(imgEntity.getBaseUrl()) ? View.GONE : View.VISIBLE);
        }
        GlideUtil.loadImageFitCenter(context, imgEntity.getCoverUrl(), flowIcon, R.mipmap.default_img, R.mipmap.default_img);
    }
}
