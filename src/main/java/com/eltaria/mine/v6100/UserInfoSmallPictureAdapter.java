/*
 * Binds thumbnail cells for a list of pictures, loading each photo URL and showing the allPicLl
 * overlay only on the last cell. Taps are forwarded by position to an optional listener set
 * through setPicOnItemClickListener.
 */
package com.eltaria.mine.v6100;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.eltaria.R;
import com.eltaria.bean.PictureBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class UserInfoSmallPictureAdapter extends ListBaseAdapter<PictureBean> {
    public UserInfoSmallPictureAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_userinfo_small_picture;
    }

    /**
     * Stays null until setPicOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        PictureBean pictureBean = getDataList().get(position);
        RoundRectImageView picIv = holder.getView(R.id.picIv);
        LinearLayout allPicLl = holder.getView(R.id.allPicLl);
        GlideMediaUtil.loadIcon(mContext, pictureBean.getPhotoUrl(), picIv);

        // Only the final index shows the overlay; with four pictures, position 3 shows it and 0 to
        // 2 hide it. The else branch resets recycled holders.
        if (position == (getDataList().size() - 1)) {
            allPicLl.setVisibility(View.VISIBLE);
        } else {
            allPicLl.setVisibility(View.GONE);
        }

        // The listener receives the position captured when this holder was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onPicClickListener(position);
                }
            }
        });
    }

    /**
     * Receives the tapped thumbnail's index in the data list.
     */
    public interface OnItemClickListener {
        void onPicClickListener(int position);
    }

    public void setPicOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
