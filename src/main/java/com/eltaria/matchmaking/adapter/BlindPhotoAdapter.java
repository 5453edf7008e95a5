/*
 * Drives a photo grid whose first row is always an add-photo tile, followed by the user's photos
 * as local files or urls. mDataList holds that tile's entry at index 0, so each size check here
 * counts it. The grid shows at most six tiles, and the sixth carries a +N badge for the entries
 * beyond it. Taps go to the OnActionListener: the tile opens the picker, the sixth tile with
 * overflow shows all photos, and any other tile previews. setOnActionListener also decides whether
 * delete icons appear.
 */
package com.eltaria.matchmaking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.matchmaking.bean.UploadImageBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.io.File;
import java.util.List;

public class BlindPhotoAdapter extends ListBaseAdapter<UploadImageBean> {

    /**
     * Counts photos only. Because the list also holds the add tile, the cap check compares size
     * against this plus one.
     */
    private static final int MAX_IMAGE_COUNT = 9; // 最多照片数
    /**
     * Includes the add tile, so at most five photos are visible.
     */
    private static final int MAX_ITEM_COUNT = 6; // 预览最大Item数
    private boolean canDelete; // 是否可删除
    private OnActionListener onActionListener;

    public BlindPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Caps visible rows. For example, 12 entries give 6 rows, and the sixth shows +6.
        return Math.min(mDataList.size(), MAX_ITEM_COUNT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_blind_photo;
    }

    /**
     * Returns the entries without the add tile. When index 0 is null this is a subList view backed
     * by mDataList, otherwise it is the list itself.
     */
    public List<UploadImageBean> getNonullDataList() {
        if (mDataList.isEmpty()) {
            return mDataList;
        }
        if (mDataList.get(0) == null) {
            return mDataList.subList(1, mDataList.size());
        }
        return mDataList;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        ImageView ivIcon = holder.getView(R.id.ivIcon);
        final ImageView ivDelete = holder.getView(R.id.ivDelete);
        TextView tvTips = holder.getView(R.id.tvTips);
        final TextView tvMoreTips = holder.getView(R.id.tvMoreTips);

        if (position == 0) { //首位 + 号
            // Chooses the tile icon by whether any entry besides index 0 exists.
            ivIcon.setImageResource(getDataList().size() > 1 ? R.mipmap.icon_simple_photo_01_red : R.mipmap.icon_simple_photo_02_red);
            ivDelete.setVisibility(View.GONE);
            tvMoreTips.setVisibility(View.GONE);
        } else {
            final UploadImageBean bean = mDataList.get(position);
            // A local path, when present, is loaded instead of the url.
            if (!TextUtils.isEmpty(bean.getPath())) {
                GlideUtil.loadImage(holder.itemView.getContext(), new File(bean.getPath()), ivIcon, R.mipmap.default_img);
            } else {
                GlideUtil.loadImage(holder.itemView.getContext(), bean.getUrl(), ivIcon, R.mipmap.default_img);
            }

            // Only the sixth tile can show the badge. With 7 entries it reads +1, and with exactly
            // 6 it stays hidden.
            if (position == MAX_ITEM_COUNT - 1 && mDataList.size() > position) { // 达到第六位， 并且总照片数大于position
                if (mDataList.size() - MAX_ITEM_COUNT > 0) {
                    tvMoreTips.setVisibility(View.VISIBLE);
                    tvMoreTips.setText("+" + (mDataList.size() - MAX_ITEM_COUNT)); // 更多照片数
                } else {
                    tvMoreTips.setVisibility(View.GONE);
                }
            } else {
                tvMoreTips.setVisibility(View.GONE);
            }
            // Set on each bind, so calling setOnActionListener again updates every visible row.
            ivDelete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, because earlier removals can shift rows
                    // after this holder was bound.
                    int adapterPosition = holder.getAdapterPosition();
                    remove(adapterPosition);
                    if (onActionListener != null) {
                        // Reports the bean captured when this row was bound.
                        onActionListener.onDelete(bean);
                    }
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing, including the add tile.
                if (onActionListener == null) {
                    return;
                }

                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == 0) {
                    // Size counts the add tile. Ten entries therefore mean nine photos, and the
                    // toast replaces the picker.
                    if (mDataList.size() >= MAX_IMAGE_COUNT + 1) {
                        AppToast.showCustomText1(mContext, String.format("最多只能上传%d张照片哦~", MAX_IMAGE_COUNT));
                        return;
                    }
                    onActionListener.chooseImage();
                } else if (adapterPosition == MAX_ITEM_COUNT - 1 && mDataList.size() > adapterPosition) {
                    // The position counts the add tile, so the sixth tile passes 5.
                    onActionListener.showMore(adapterPosition);
                } else {
                    onActionListener.startPreview(adapterPosition);
                }
            }
        });

    }

    /**
     * Stores both values and refreshes all rows so visible tiles pick up the delete icon setting.
     */
    public void setOnActionListener(boolean canDelete, OnActionListener onActionListener) {
        this.canDelete = canDelete;
        this.onActionListener = onActionListener;
        notifyDataSetChanged();
    }


    public interface OnActionListener {
        void chooseImage();

        void showMore(int position);

        void startPreview(int position);

        void onDelete(UploadImageBean bean);
    }
}
