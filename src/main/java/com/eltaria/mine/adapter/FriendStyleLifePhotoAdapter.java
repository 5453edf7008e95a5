/*
 * Shows life photos in which an entry with id 0 acts as the add placeholder: it shows the add icon
 * and hides the delete button, while other entries load their photo URL. Delete taps and taps on
 * the row at position 0 go to the optional OnImgClickDeleteListener; with none set, taps do
 * nothing.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.eltaria.R;
import com.eltaria.mine.entity.UserLiftPhotoBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class FriendStyleLifePhotoAdapter extends ListBaseAdapter<UserLiftPhotoBean> {
    private OnImgClickDeleteListener onImgClickDeleteListener;

    public FriendStyleLifePhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_life_photo;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        UserLiftPhotoBean userInfo = getDataList().get(position);
        // The layout's photoIv has to be a RoundRectImageView, or this cast throws.
        AppCompatImageView photoIv = (RoundRectImageView) holder.getView(R.id.photoIv);
        ImageView closeImgIv = (ImageView) holder.getView(R.id.closeImgIv);
        if (userInfo.getId() == 0) {
            //展示add图片
            photoIv.setImageResource(R.mipmap.icon_edit_photo_add);
        } else {
            GlideMediaUtil.loadIcon(mContext, userInfo.getPhotoUrl(), photoIv);
        }
        // INVISIBLE rather than GONE keeps the button's space, so the placeholder lines up with
        // real photos.
        closeImgIv.setVisibility(userInfo.getId() == 0 ? View.INVISIBLE : View.VISIBLE);
        closeImgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImgClickDeleteListener != null) {
                    // Reports the position captured when this row was bound.
                    onImgClickDeleteListener.onImageDeleteSuccess(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row at position 0 starts an upload; taps on other rows are ignored.
                if (position == 0 && onImgClickDeleteListener != null) {
                    onImgClickDeleteListener.onUploadPhotoListener();
                }
            }
        });
    }

    public void setOnImgClickDeleteListener(OnImgClickDeleteListener onImgClickDeleteListener) {
        this.onImgClickDeleteListener = onImgClickDeleteListener;
    }

    public interface OnImgClickDeleteListener {
        void onImageDeleteSuccess(int position);

        void onUploadPhotoListener();
    }
}
