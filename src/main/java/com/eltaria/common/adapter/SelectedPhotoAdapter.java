/*
 * Shows the photos and videos chosen for publishing as thumbnails, alongside placeholder tiles
 * marked by ids "-1", "-2" and "-3". Each placeholder is drawn with its own fixed icon and has no
 * delete flag or video overlay. Other entries load a thumbnail, and a tap on their delete flag
 * removes them and then notifies OnDeleteListener. A tap on any tile goes to OnItemClickListener.
 * Whether the flag shows depends on the value given to setDelete at bind time.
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

public class SelectedPhotoAdapter extends ListBaseAdapter<PreviewBean> {

    private boolean isDelete;

    private OnDeleteListener onDeleteListener;

    private OnItemClickListener mItemClickListener;

    private boolean lock;

    private int type;

    public SelectedPhotoAdapter(Context context) {
        super(context);
    }

    /**
     * Same as the one-argument constructor, but also records type.
     */
    public SelectedPhotoAdapter(Context context, int type) {
        super(context);
        this.type = type;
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
        // The ids are compared as strings, so an entry whose id is null or empty falls through to
        // the regular thumbnail branch.
        if (!TextUtils.isEmpty(bean.getId()) && bean.getId().equals("-1")) {
            ivIcon.setImageResource(R.mipmap.icon_publish_gallery_v8900);
            ivFlag.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(bean.getId()) && bean.getId().equals("-2")) {
            ivIcon.setImageResource(R.mipmap.icon_capture_photo);
            ivFlag.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(bean.getId()) && bean.getId().equals("-3")) {
            ivIcon.setImageResource(R.mipmap.icon_add_continue_purple_110);
            ivFlag.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
        } else {
            ivFlag.setVisibility(View.VISIBLE);
            // A media type of 2 shows the video overlay, and any other value hides it.
            ivVideo.setVisibility(bean.getMediaType() == 2 ? View.VISIBLE : View.GONE);
            // For a remote filePath, a video (media type 2) uses imgUrl when it is present and
            // falls back to its own filePath otherwise. A remote photo always uses filePath.
            if (!TextUtils.isEmpty(bean.getFilePath()) && bean.getFilePath().contains("http")) {
                if (bean.getMediaType() == 2) {
                    if (!TextUtils.isEmpty(bean.getImgUrl())) {
                        GlideUtil.loadImage(holder.itemView.getContext(), bean.getImgUrl(), ivIcon, R.mipmap.default_img);
                    } else {
                        GlideUtil.loadImage(holder.itemView.getContext(), bean.getFilePath(), ivIcon, R.mipmap.default_img);
                    }
                } else {
                    GlideUtil.loadImage(holder.itemView.getContext(), bean.getFilePath(), ivIcon, R.mipmap.default_img);
                }
            } else {
                // A local filePath is loaded as a File; when filePath is empty, fileUrl is used
                // instead.
                GlideUtil.loadImage(holder.itemView.getContext(),
                        !TextUtils.isEmpty(bean.getFilePath()) ? new File(bean.getFilePath()) : bean.getFileUrl(), ivIcon, R.mipmap.default_img);
            }

            ivFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.d("onBindItemHolder position: " + position + " holderPosition: " + holder.getLayoutPosition());
                    // Removes by the holder's current layout position rather than the captured
                    // position, which can be stale after earlier rows are removed.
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
        // This listener is set on placeholder tiles too, so the click listener also receives taps
        // on them and has to look up the item to tell which tile was tapped.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
    }


    /**
     * isDelete is read only in onBindItemHolder, so changing it affects rows only when they are
     * next bound.
     */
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


    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
