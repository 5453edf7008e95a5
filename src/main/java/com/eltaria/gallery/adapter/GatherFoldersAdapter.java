/*
 * Binds album folders into list rows, each showing a thumbnail, the folder name with its file
 * count, and a check mark on the row whose position equals mCurrentIndex. The selected position
 * comes from the constructor and is replaced through setCurrentIndex, which redraws every row.
 */
package com.eltaria.gallery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.bean.AlbumFolder;
import com.eltaria.gallery.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.io.File;

public class GatherFoldersAdapter extends ListBaseAdapter<AlbumFolder> {

    /**
     * Compared with the adapter position in each bind, so a value that matches no position leaves
     * every row unchecked.
     */
    private int mCurrentIndex;//当前选中项

    public GatherFoldersAdapter(Context context, int currentIndex) {
        super(context);
        this.mCurrentIndex = currentIndex;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_gatherfolder_layout;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        AlbumFolder albumFolder = mDataList.get(position);
        ImageView iv_image = holder.getView(R.id.iv_image);
        ImageView iv_check = holder.getView(R.id.iv_check);
        TextView tv_title = holder.getView(R.id.tv_title);

        tv_title.setText(String.format("%s　(%d)", albumFolder.getName(), albumFolder.getAlbumFiles().size()));
        // INVISIBLE rather than GONE keeps the check mark's space, so titles don't shift when the
        // selection moves.
        iv_check.setVisibility(mCurrentIndex == position ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(mCurrentIndex == position);

        GlideUtil.loadIcon(mContext, new File(albumFolder.getThumbPath()), iv_image, R.mipmap.ic_launcher);
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
        // Every row is refreshed because the previous selection isn't stored, so the old row can't
        // be targeted on its own.
        notifyDataSetChanged();
    }
}
