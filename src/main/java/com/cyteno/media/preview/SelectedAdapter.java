/*
 * Feeds the thumbnail strip of selected items. Each row loads an image into a rounded image view
 * and shows a video marker for videos. At most one row, at selectedPos, draws a 1dp stroke, and
 * setSelected moves that highlight while redrawing only the old and new rows.
 */
package com.cyteno.media.preview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.cyteno.media.R;
import com.cyteno.media.base.ListBaseAdapter;
import com.cyteno.media.base.SuperViewHolder;
import com.cyteno.media.widget.corner.RCImageView;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.NetAlbumFile;
import com.eltaria.net.glide.GlideMediaUtil;

import java.io.File;

public class SelectedAdapter extends ListBaseAdapter<AlbumFile> {
    /**
     * One density-independent pixel converted to pixels, used as the highlight stroke width.
     */
    private final int refDimen;

    public SelectedAdapter(Context context) {
        super(context);
        refDimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_gallery_item_iv_selected;
    }

    /**
     * -1 means no row is highlighted.
     */
    private int selectedPos = -1;

    @Override
    public void onBindItemHolder(SuperViewHolder superViewHolder, int pos) {
        final AlbumFile itemData = mDataList.get(pos);
        RCImageView rciv = (RCImageView) superViewHolder.getView(R.id.rciv);
        rciv.setStrokeWidth(selectedPos == pos ? refDimen : 0);
        View iv_video = superViewHolder.getView(R.id.iv_video);
        // Network videos take their thumbnail from the video URL; local items load from their file
        // path, with type 2 marked as video.
        if (itemData instanceof NetAlbumFile) {
            NetAlbumFile netAlbumFile = (NetAlbumFile) itemData;
            if (TextUtils.isEmpty(netAlbumFile.getVideoUrl())) {
                GlideMediaUtil.loadIcon(mContext, netAlbumFile.getImageUrl(), rciv);
                iv_video.setVisibility(View.GONE);
            } else {
                GlideMediaUtil.loadIcon(mContext, netAlbumFile.getVideoUrl(), rciv);
                iv_video.setVisibility(View.VISIBLE);
            }
        } else {
            boolean isVideo = itemData.getMediaType() == 2;
            GlideMediaUtil.loadIcon(mContext, new File(itemData.getPath()), rciv);
            iv_video.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelected(int aPos) {
        int prePos = selectedPos;
        selectedPos = aPos;
        // Rows are rebound only when the position really changes, and negative positions are never
        // notified.
        if (prePos != aPos) {
            if (prePos >= 0) {
                notifyItemChanged(prePos);
            }
            if (aPos >= 0) {
                notifyItemChanged(aPos);
            }
        }
    }

    public int getSelectedPos() {
        return selectedPos;
    }
}
