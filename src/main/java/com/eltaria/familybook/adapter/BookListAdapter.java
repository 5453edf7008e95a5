/*
 * Binds book entities to list rows: title, nickname, date, an optional tag, a page count, an
 * unread badge and an avatar. Each row then shows either a still image or an inline video player.
 * In the video branch only the first row starts playing by itself. Taps on the player's blank area
 * are forwarded to the listener set through setOnBlankClickListener, which receives the row view
 * and the position.
 */
package com.eltaria.familybook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.OnBlankClickListener;

import com.cyteno.media.preview.base.CustomJzvdStd;
import com.eltaria.familybook.R;
import com.eltaria.familybook.entity.BookEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class BookListAdapter extends ListBaseAdapter<BookEntity> {

    /**
     * May stay null, in which case the blank-click callback reports false.
     */
    private OnVideoBlankClickListener onBlankClickListener;

    public BookListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_book;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        ImageView ivImage = holder.getView(R.id.iv_image);
        ImageView ivBg = holder.getView(R.id.iv_bg);
        CustomJzvdStd jzvdStd = holder.getView(R.id.cjs);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvCount = holder.getView(R.id.tv_count);
        TextView tvNew = holder.getView(R.id.tv_new);
        TextView tvTag = holder.getView(R.id.tv_tag);

        BookEntity bookEntity = mDataList.get(position);
        tvTitle.setText(bookEntity.getTitle());
        tvName.setText(bookEntity.getNickname());
        tvDate.setText(bookEntity.getCreate_time());
        // The tag label is removed from layout when getSecond is empty, so an empty label takes no
        // space.
        if (!TextUtils.isEmpty(bookEntity.getSecond())) {
            tvTag.setText(bookEntity.getSecond());
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }
        // Page count as the number followed by the page unit, e.g. 12 becomes "12页".
        tvCount.setText(String.format("%d页", bookEntity.getVice_num()));
        tvNew.setVisibility(bookEntity.isUnread() ? View.VISIBLE : View.GONE);
        GlideMediaUtil.loadIcon(mContext, bookEntity.getAvatar(), R.mipmap.default_header_icon, ivBg);

        String videoUrl = bookEntity.getVideo_url();
        // Rows are recycled, so each branch sets the visibility of both the image and the player;
        // otherwise a reused row could show both.
        if (TextUtils.isEmpty(videoUrl)) {
            ivImage.setVisibility(View.VISIBLE);
            jzvdStd.setVisibility(View.GONE);
            GlideMediaUtil.loadIcon(mContext, bookEntity.getImg_url(), R.mipmap.default_img, ivImage);
        } else {
            ivImage.setVisibility(View.GONE);
            jzvdStd.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, bookEntity.getImg_url(), R.mipmap.default_img, jzvdStd.posterImageView);
            jzvdStd.setUp(videoUrl, "");
            // Only the row at position 0 starts playback when it is bound.
            if (position == 0) {
                jzvdStd.startVideo();
            }
            jzvdStd.setOnBlankClickListener(new OnBlankClickListener() {
                @Override
                public boolean onClick(View view) {
                    // The boolean tells the player whether the click was handled, and it is false
                    // when no listener is set.
                    return onBlankClickListener != null && onBlankClickListener.onClick(holder.itemView, position);
                }
            });
        }
    }

    public void setOnBlankClickListener(OnVideoBlankClickListener onBlankClickListener) {
        this.onBlankClickListener = onBlankClickListener;
    }
}
