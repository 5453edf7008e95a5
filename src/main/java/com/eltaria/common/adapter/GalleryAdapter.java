/*
 * Lays out a set of annex images either as one large item or as a grid, choosing by list size.
 * getItemViewType picks the view type for every position, and getLayoutId maps that type to a
 * layout resource. onBindItemHolder then loads each image through GalleryUtil.loadImage. The
 * constructor's fields control the single item's title and play button, and the overflow tip in
 * grid mode.
 */
package com.eltaria.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.utils.GalleryUtil;
import com.eltaria.widget.imageview.MaskProgressImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 图库Adapter
 *
 */
public class GalleryAdapter extends ListBaseAdapter<AnnexEntity> {

    /**
     * These are the view types that getItemViewType returns and getLayoutId switches on.
     */
    public final static int GALLERY_1 = 1;//单个
    public final static int GALLERY_4 = 4;//多个

    /**
     * 超出部分显示的数量
     */
    public int moreCount;

    /**
     * 单张图片的最大宽度
     */
    public int maxWidth;

    /**
     * 素材标题
     */
    public String folderTitle;

    /**
     * 是否需要播放按钮，默认不需要
     */
    public boolean needPlayButton;

    /**
     * Defaults to no folder title and no play button.
     */
    public GalleryAdapter(Context context, int moreCount) {
        this(context, moreCount, null, false);
    }

    public GalleryAdapter(Context context, int moreCount, String folderTitle, boolean needPlayButton) {
        super(context);
        this.moreCount = moreCount;
        this.folderTitle = folderTitle;
        this.needPlayButton = needPlayButton;
        // Caps the single image's width at 260 scaled pixels; for example, a scaled density of 3
        // gives 780 px.
        maxWidth = (int) (260 * mContext.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public int getItemViewType(int position) {
        // The choice depends on the whole list: a list of one uses the single layout, and any
        // longer list uses the grid layout for every item.
        if (mDataList.size() == 1) {
            return GALLERY_1;
        }
        return GALLERY_4;
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case GALLERY_1:
                return R.layout.layout_gallery_one;
            default:
                return R.layout.layout_gallery_more;
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final AnnexEntity imgEntity = mDataList.get(position);
        final View flView = holder.getView(R.id.scv);
        final MaskProgressImageView ivImage = holder.getView(R.id.iv_image);
        final ImageView ivVideoPlay = holder.getView(R.id.iv_video_play);
        if (getItemViewType(position) == GALLERY_1) {
            {
                //设置播放按钮
                holder.getView(R.id.iv_play_button).setVisibility(needPlayButton ? View.VISIBLE : View.GONE);

                //设置素材标题
                TextView folderTitleTextView = holder.getView(R.id.tv_folder_title);
                if (TextUtils.isEmpty(folderTitle)) {
                    folderTitleTextView.setVisibility(View.GONE);
                } else {
                    folderTitleTextView.setVisibility(View.VISIBLE);
                    folderTitleTextView.setText(folderTitle);
                }

                //加载图片
                GalleryUtil.loadImage(mContext, imgEntity, flView, ivImage, ivVideoPlay, maxWidth, 2);
                ivImage.setProgress(100);
            }
        } else {
            // The ninth cell and later ones, when moreCount is positive, get zero progress and a
            // "＋n" tip; for example, moreCount 5 shows "＋5". Other cells are set back to 100,
            // because a recycled view may still hold the zero set for an overflow cell.
            if (position >= 8 && moreCount > 0) {
                ivImage.setProgress(0);
                ivImage.setTips("＋" + moreCount);
            } else {
                ivImage.setProgress(100);
            }
            // Loading is deferred with post so it runs after layout, when getWidth gives the
            // cell's measured width; before the view is laid out, the width can still be 0.
            ivImage.post(new Runnable() {
                @Override
                public void run() {
                    GalleryUtil.loadImage(mContext, imgEntity, flView, ivImage, ivVideoPlay, ivImage.getWidth(), 0);
                }
            });

        }

    }
}
