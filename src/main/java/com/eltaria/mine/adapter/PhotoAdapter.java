/*
 * Lays out a grid of picked photos and videos, mixed with fixed action tiles. The action tiles are
 * beans whose id is "-1", "-2" or "-3", and they get fixed icons. Other beans show their image
 * from a URL, a local file path or a file URL. setDelete decides whether delete badges appear, and
 * a badge tap removes its row and then notifies OnDeleteListener. Row taps go to the
 * OnItemClickListener set through setOnItemClickListener.
 */
package com.eltaria.mine.adapter;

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

public class PhotoAdapter extends ListBaseAdapter<PreviewBean> {

    private boolean isDelete;
    private int type;
    private OnDeleteListener onDeleteListener;
    private OnItemClickListener mItemClickListener;
    private boolean lock;

    public PhotoAdapter(Context context) {
        super(context);
    }

    public PhotoAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_photo;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        PreviewBean previewBean = mDataList.get(position);

        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        ImageView ivFlag = (ImageView) holder.getView(R.id.iv_flag);
        ImageView ivVideo = (ImageView) holder.getView(R.id.iv_video);

        // The "-1" tile switches icon depending on whether it is the only item (02) or shares the
        // list with others (01).
        if (!TextUtils.isEmpty(previewBean.getId()) && previewBean.getId().equals("-1")) {
            if (getDataList().size() > 1) {
                ivIcon.setImageResource(R.mipmap.icon_simple_photo_01_red);
            } else {
                ivIcon.setImageResource(R.mipmap.icon_simple_photo_02_red);
            }
            ivFlag.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(previewBean.getId()) && previewBean.getId().equals("-2")) {
            ivIcon.setImageResource(R.mipmap.icon_capture_photo);
            ivFlag.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(previewBean.getId()) && previewBean.getId().equals("-3")) {
            ivIcon.setImageResource(R.mipmap.icon_add_continue_purple_110);
            ivFlag.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
        } else {
            ivFlag.setVisibility(View.VISIBLE);
            // A mediaType of 2 marks a video and shows the play badge over the thumbnail.
            ivVideo.setVisibility(previewBean.getMediaType() == 2 ? View.VISIBLE : View.GONE);

            // A filePath containing "http" is loaded as a URL string. Any other non-empty path is
            // loaded as a local File, and an empty path falls back to fileUrl.
            if (!TextUtils.isEmpty(previewBean.getFilePath()) && previewBean.getFilePath().contains("http")) {
                GlideUtil.loadImage(holder.itemView.getContext(), !TextUtils.isEmpty(previewBean.getFilePath()) ? previewBean.getFilePath() : previewBean.getFileUrl(), ivIcon, R.mipmap.default_img);
            } else {
                GlideUtil.loadImage(holder.itemView.getContext(), !TextUtils.isEmpty(previewBean.getFilePath()) ? new File(previewBean.getFilePath()) : previewBean.getFileUrl(), ivIcon, R.mipmap.default_img);
            }

            ivFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.d("onBindItemHolder position: " + position + " holderPosition: " + holder.getLayoutPosition());
                    // Uses the holder's current layout position rather than the bound position,
                    // because earlier removals shift rows without rebinding this one. The listener
                    // is called after the removal.
                    remove(holder.getLayoutPosition());
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete(holder.getLayoutPosition());
                    }
                }
            });
            // Overrides the VISIBLE set above; only delete mode shows the badge.
            if (isDelete) {
                ivFlag.setVisibility(View.VISIBLE);
            } else {
                ivFlag.setVisibility(View.GONE);
            }
        }



        holder.itemView.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });

    }

    /**
     * Only stored; rows already on screen change only when they are next bound.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
