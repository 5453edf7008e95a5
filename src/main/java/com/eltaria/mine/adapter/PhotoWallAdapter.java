/*
 * Binds a grid of photo and video slots where a null entry is an empty slot. Position 0 shows an
 * add button and positions 1 to 5 show placeholder pictures. A real entry loads its local file or
 * remote URL, and may show a play badge and a delete mark. The two flags set from outside, lock
 * and isDelete, are read only while a row is bound, so a change shows on rows once they are bound
 * again. Taps on a row go to the item click listener and taps on the delete mark go to
 * OnDeleteListener, both with the row's position at tap time.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.io.File;

/**
 * 图片墙 adapter
 */
public class PhotoWallAdapter extends ListBaseAdapter<PreviewBean> {

    private boolean lock;
    private boolean isDelete;

    /**
     * Chooses the icon for the empty first slot; the one-argument constructor leaves it at 0,
     * which selects the gallery icon.
     */
    private int type;

    public PhotoWallAdapter(Context context) {
        super(context);
    }

    public PhotoWallAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_publish_photo;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int position) {
        // A null entry is drawn as an empty slot instead of a photo, with neither the delete mark
        // nor the play badge.
        PreviewBean bean = mDataList.get(position);
        ImageView photoIv = holder.getView(R.id.iv_icon);
        final ImageView deletePhotoIv = holder.getView(R.id.iv_flag);
        ImageView playIv = holder.getView(R.id.iv_video);
        if (bean == null) {
            deletePhotoIv.setVisibility(View.GONE);
            playIv.setVisibility(View.GONE);
            if (position == 0) {
                // Only types other than 0 and 2 get the add-photo icon, whose locked variant
                // depends on lock; types 0 and 2 get the gallery icon.
                if (type != 0 && type != 2) {
                    if (!lock) {
                        GlideUtil.loadImage(mContext, R.mipmap.add_old_photo, photoIv);
                    } else {
                        GlideUtil.loadImage(mContext, R.mipmap.add_old_photo_lock, photoIv);
                    }
                } else {
                    GlideUtil.loadImage(mContext, R.mipmap.icon_publish_gallery_v8900, photoIv);
                }
            } else if (position == 1) {
                GlideUtil.loadImage(mContext, R.mipmap.icon_photo_wall_default_1, photoIv);
            } else if (position == 2) {
                GlideUtil.loadImage(mContext, R.mipmap.icon_photo_wall_default_2, photoIv);
            } else if (position == 3) {
                GlideUtil.loadImage(mContext, R.mipmap.icon_photo_wall_default_3, photoIv);
            } else if (position == 4) {
                GlideUtil.loadImage(mContext, R.mipmap.icon_photo_wall_default_4, photoIv);
            } else if (position == 5) {
                GlideUtil.loadImage(mContext, R.mipmap.icon_photo_wall_default_5, photoIv);
            }
        } else {

            deletePhotoIv.setVisibility(View.VISIBLE);
            // Media type 2 shows the play badge over the picture; every other value hides it.
            if (bean.getMediaType() == 2) {
                playIv.setVisibility(View.VISIBLE);
            } else {
                playIv.setVisibility(View.GONE);
            }

            //本地图片
            if (!TextUtils.isEmpty(bean.getFilePath()) && !bean.getFilePath().startsWith("http")) {
                GlideUtil.loadImage(holder.itemView.getContext(), new File(bean.getFilePath()), photoIv, R.mipmap.default_img);
            } else {
                //网络图片
                GlideUtil.loadImage(holder.itemView.getContext(), bean.getFileUrl(), photoIv, R.mipmap.default_img);
            }
            // A new listener is attached on each bind, so a recycled view calls back only for its
            // current row. It reads getAdapterPosition at tap time, which follows inserts and
            // removals made after binding.
            deletePhotoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete(holder.getAdapterPosition());
                    }
                }
            });

            //是否显示 删除的x号
            if (isDelete) {
                deletePhotoIv.setVisibility(View.VISIBLE);
            } else {
                deletePhotoIv.setVisibility(View.GONE);
            }
        }

        // Attached for every row, empty slots included, so the listener also receives taps on null
        // entries.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
            }
        });
    }


    /**
     * true, 显示删除 的"X"
     *
     * @param delete 显示x
     */
    public void setDelete(boolean delete) {
        // Only stored here; rows show the new state when they are bound again, for example after
        // notifyDataSetChanged.
        isDelete = delete;
    }

    /**
     * @param lock true 照片锁
     */
    public void setLock(boolean lock) {
        // Only stored here; it changes the add icon of the empty first slot on that slot's next
        // bind.
        this.lock = lock;
    }

    private OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Kept in this class and read at tap time, so a listener set after binding still receives
     * taps.
     */
    private OnItemClickListener mItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    public interface OnDeleteListener {

        /**
         * Receives the adapter position of the entry whose delete mark was tapped.
         */
        void onDelete(int position);

    }


}
