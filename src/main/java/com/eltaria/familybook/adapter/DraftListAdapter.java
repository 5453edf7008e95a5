/*
 * Binds each BookEntity to a row showing title, author, date, an optional tag, a count, an unread
 * marker and a cover that is either a still image or an inline video player. The cover source
 * depends on cover_type: for 1 it comes from the entity's image and video URLs, otherwise
 * getCover() is resolved to a local media file through MediaFileLookup. Taps on a player's blank
 * area are forwarded to the OnVideoBlankClickListener given to setOnBlankClickListener. That
 * listener may be registered at any time, because the field is read only when a tap arrives.
 */
package com.eltaria.familybook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.OnBlankClickListener;

import com.cyteno.media.preview.base.CustomJzvdStd;
import com.eltaria.bean.AlbumFile;
import com.eltaria.familybook.R;
import com.eltaria.familybook.entity.BookEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import app.media.query.MediaFileLookup;

import java.io.File;

public class DraftListAdapter extends ListBaseAdapter<BookEntity> {

    public DraftListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_draft;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // Views are looked up on every bind. Holders are recycled, so every cover branch below
        // sets the visibility of both iv_image and cjs; this keeps a row from showing the cover
        // state of the item it held before.
        TextView tv_title = holder.getView(R.id.tv_title);
        ImageView iv_image = holder.getView(R.id.iv_image);
        ImageView iv_bg = holder.getView(R.id.iv_bg);
        CustomJzvdStd cjs = holder.getView(R.id.cjs);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_date = holder.getView(R.id.tv_date);
        TextView tv_count = holder.getView(R.id.tv_count);
        TextView tv_new = holder.getView(R.id.tv_new);
        TextView tv_tag = holder.getView(R.id.tv_tag);

        BookEntity bookEntity = mDataList.get(position);
        tv_title.setText(bookEntity.getTitle());
        tv_name.setText(bookEntity.getNickname());
        tv_date.setText(bookEntity.getCreate_time());
        // getSecond() returns null when neither tag field has text, so the tag view is hidden
        // rather than left with an old row's text.
        if (!TextUtils.isEmpty(bookEntity.getSecond())) {
            tv_tag.setText(bookEntity.getSecond());
            tv_tag.setVisibility(View.VISIBLE);
        } else {
            tv_tag.setVisibility(View.GONE);
        }
        // vice_num is an int, which matches the %d placeholder in the format string.
        tv_count.setText(String.format("%d页", bookEntity.getVice_num()));
        tv_new.setVisibility(bookEntity.isUnread() ? View.VISIBLE : View.GONE);

        // The avatar always loads into iv_bg, with default_header_icon passed as the fallback
        // resource.
        GlideMediaUtil.loadIcon(mContext, bookEntity.getAvatar(), R.mipmap.default_header_icon, iv_bg);
        if (bookEntity.getCover_type() == 1) {
            iv_image.setVisibility(View.VISIBLE);
            cjs.setVisibility(View.GONE);
            // With cover_type 1 the cover comes from remote URLs. An empty video_url shows img_url
            // as a still image; otherwise img_url becomes the player's poster and video_url is set
            // up for playback.
            String video_url = bookEntity.getVideo_url();
            if (TextUtils.isEmpty(video_url)) {
                iv_image.setVisibility(View.VISIBLE);
                cjs.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(mContext, bookEntity.getImg_url(), R.mipmap.default_img, iv_image);
            } else {
                iv_image.setVisibility(View.GONE);
                cjs.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, bookEntity.getImg_url(), R.mipmap.default_img, cjs.posterImageView);
                cjs.setUp(video_url, "");
                // Only the row at adapter position 0 starts playback on bind; the player in every
                // other row is only set up.
                if (position == 0) {
                    cjs.startVideo();
                }
                // The listener reads onBlankClickListener when the tap happens and passes the
                // row's itemView with the position captured at bind; it returns false when no
                // listener is registered.
                cjs.setOnBlankClickListener(new OnBlankClickListener() {
                    @Override
                    public boolean onClick(View view) {
                        return onBlankClickListener != null ? onBlankClickListener.onClick(holder.itemView, position) : false;
                    }
                });
            }
        } else {
            // For any other cover_type, getCover() (cover, or cover_id when cover is empty) is
            // used as an id to look up a local media file.
            AlbumFile albumFile = MediaFileLookup.findMediaById(mContext, bookEntity.getCover());
            if (albumFile == null) {
                // If no local media is found, the player is hidden and the default image is
                // shown before the method returns early; loading no model through Glide also
                // cancels a load still pending for the recycled holder.
                iv_image.setVisibility(View.VISIBLE);
                cjs.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(mContext, null, R.mipmap.default_img, iv_image);
                return;
            }
            // media type 2 is a video
            if (albumFile.getMediaType() == 2) {
                iv_image.setVisibility(View.GONE);
                cjs.setVisibility(View.VISIBLE);
                // The local file path serves both as the poster image source and as the player's
                // URL.
                GlideMediaUtil.loadIcon(mContext, new File(albumFile.getPath()), R.mipmap.default_img, cjs.posterImageView);
                cjs.setUp(albumFile.getPath(), "");

                // As in the URL branch, only position 0 starts playback.
                if (position == 0) {
                    cjs.startVideo();
                }
                cjs.setOnBlankClickListener(new OnBlankClickListener() {
                    @Override
                    public boolean onClick(View view) {
                        return onBlankClickListener != null ? onBlankClickListener.onClick(holder.itemView, position) : false;
                    }
                });
            } else {
                // Any media type other than 2 is shown as a still image loaded from the local
                // file.
                iv_image.setVisibility(View.VISIBLE);
                cjs.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(mContext, new File(albumFile.getPath()), R.mipmap.default_img, iv_image);
            }
        }

    }

    /**
     * Can be called before or after rows are bound. Passing null makes later taps return false.
     */
    public void setOnBlankClickListener(OnVideoBlankClickListener onBlankClickListener) {
        this.onBlankClickListener = onBlankClickListener;
    }

    private OnVideoBlankClickListener onBlankClickListener;

}
