/*
 * Shows picked report evidence as thumbnails; an entry with id "-1" is a fixed placeholder tile,
 * and every other entry is a removable image or video. Binding loads each thumbnail from a URL, a
 * local file or fileUrl. Tapping the delete flag removes the item and then tells OnDeleteListener,
 * while tapping any tile, the placeholder included, goes to OnItemClickListener. The flag's
 * visibility follows setDelete and changes only when rows are bound again.
 */
package com.eltaria.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.io.File;

public class ReportPhotoAdapter extends ListBaseAdapter<PreviewBean> {

    private boolean isDelete;

    private OnDeleteListener onDeleteListener;

    private OnItemClickListener mItemClickListener;

    public ReportPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_publish_photo;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final PreviewBean bean = mDataList.get(position);
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        ImageView ivFlag = holder.getView(R.id.iv_flag);
        ImageView ivVideo = holder.getView(R.id.iv_video);
        // The placeholder hides both overlays, so it cannot be deleted through the flag.
        if (!TextUtils.isEmpty(bean.getId()) && bean.getId().equals("-1")) {
            ivIcon.setImageResource(R.mipmap.icon_proof_screenshot_purple_110);
            ivFlag.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
        } else {
            ivFlag.setVisibility(View.VISIBLE);
            // A media type of 2 shows the video overlay, and any other value hides it.
            ivVideo.setVisibility(bean.getMediaType() == 2 ? View.VISIBLE : View.GONE);
            // A filePath containing "http" is loaded as a URL string; in this branch the ternary
            // always picks filePath, because it is non-empty. Otherwise a non-empty path is loaded
            // as a File, and an empty one falls back to fileUrl.
            if (!TextUtils.isEmpty(bean.getFilePath()) && bean.getFilePath().contains("http")) {
                GlideUtil.loadImage(holder.itemView.getContext(), !TextUtils.isEmpty(bean.getFilePath()) ? bean.getFilePath() : bean.getFileUrl(), ivIcon, R.mipmap.default_img);
            } else {
                GlideUtil.loadImage(holder.itemView.getContext(), !TextUtils.isEmpty(bean.getFilePath()) ? new File(bean.getFilePath()) : bean.getFileUrl(), ivIcon, R.mipmap.default_img);
            }

            ivFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.d("onBindItemHolder position: " + position + " holderPosition: " + holder.getLayoutPosition());
                    // Uses the holder's current layout position rather than the captured position,
                    // which can be stale after earlier rows are removed.
                    remove(holder.getLayoutPosition());
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete(holder.getLayoutPosition());
                    }
                }
            });
            // This overrides the VISIBLE set above, so the flag shows only while delete mode is
            // on.
            if (isDelete) {
                ivFlag.setVisibility(View.VISIBLE);
            } else {
                ivFlag.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
    }


    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
