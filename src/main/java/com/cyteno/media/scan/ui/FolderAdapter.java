/*
 * Shows the album folders as a list, each row with the folder's name and a thumbnail of its cover
 * file. Exactly one row is drawn as selected, and that row is given by selectedPosition.
 */
package com.cyteno.media.scan.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.media.R;
import com.cyteno.media.base.ListBaseAdapter;
import com.cyteno.media.base.SuperViewHolder;
import com.eltaria.bean.AlbumFolder;
import com.eltaria.net.glide.GlideMediaUtil;

import java.io.File;

public class FolderAdapter extends ListBaseAdapter<AlbumFolder>  {
    /**
     * Starts at 0, so the first folder is highlighted until setSelectedPos picks another row.
     */
    private int selectedPosition;
    public FolderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_gallery_item_folder;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        AlbumFolder albumFolder = mDataList.get(position);
        holder.itemView.setSelected(position == selectedPosition);
        ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        Log.d("FolderAdapter", "onBindItemHolder: "+ albumFolder.getName());
        tv_name.setText(albumFolder.getName());
        // The image is loaded only when a thumbnail path is present.
        if (!TextUtils.isEmpty(albumFolder.getThumbPath())) {
            GlideMediaUtil.loadIcon(mContext, new File(albumFolder.getThumbPath()), iv_icon);
        }
    }

    public void setSelectedPos(int pos) {
        // Redraws the whole list only when the position really changes, so both the old row and
        // the new row update their highlight.
        if (selectedPosition != pos) {
            this.selectedPosition = pos;
            notifyDataSetChanged();
        }
    }
}
