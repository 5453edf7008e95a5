/*
 * Grid of local images where the flag on each cell toggles the image in a selection list capped at
 * maxImageCount. The caller passes the list in and it is changed in place, so the caller sees
 * picks directly. After each flag tap the listener receives the new count. Tapping the cell itself
 * goes to the base item click listener when one is set.
 */
package com.eltaria.gallery.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyteno.media.base.ListBaseAdapter;
import com.cyteno.media.base.SuperViewHolder;
import com.cyteno.media.widget.corner.RCImageView;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.AlbumFile;
import com.eltaria.gallery.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;

import java.io.File;
import java.util.ArrayList;

public class GatherAlbumAdapter extends ListBaseAdapter<AlbumFile> {
    /**
     * Caller-owned list, updated in place; contains and remove match items by AlbumFile equality.
     */
    private ArrayList<AlbumFile> selectedList;
    private int maxImageCount;
    private SelectedChangedListener changedListener;

    public GatherAlbumAdapter(Activity context, ArrayList<AlbumFile> selectedList, int maxImageCount) {
        super(context);
        this.maxImageCount = maxImageCount;
        this.selectedList = selectedList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_image;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        AlbumFile albumFile = mDataList.get(position);
        RCImageView ivFolder = holder.getView(R.id.iv_icon);
        ImageView ivFlag = holder.getView(R.id.iv_flag);
        // The flag state is recomputed from selectedList on every bind, so recycled cells show the
        // right state.
        ivFlag.setSelected(selectedList.contains(albumFile));

        GlideUtil.loadIcon(mContext, new File(albumFile.getPath()), ivFolder, R.mipmap.default_img);
        ivFlag.setOnClickListener(new ItemOnClickListener(albumFile));
        // The cell click is attached only if a listener was set before binding.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view, position);
                }
            });
        }
    }

    public void setChangedListener(SelectedChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public class ItemOnClickListener implements View.OnClickListener {

        private AlbumFile albumFile;

        public ItemOnClickListener(AlbumFile albumFile) {
            this.albumFile = albumFile;
        }

        @Override
        public void onClick(View v) {
            // A picked image is removed, an unpicked one is added while under the cap, and
            // otherwise a toast shows the cap. Example: with cap 9 and 9 picked, the limit message
            // shows and the list stays as it is.
            if (selectedList.contains(albumFile)) {
                selectedList.remove(albumFile);
                v.setSelected(false);
            } else if (selectedList.size() < maxImageCount) {
                // An analytics event is logged only for additions.
                MobAgentUtils.addAgent(mContext, 3, "select_choosephoto");
                selectedList.add(albumFile);
                v.setSelected(true);
            } else {
                AppToast.showShortText(mContext, String.format(String.format("最多选择%d张！", maxImageCount)));
            }

            // The count is reported on every tap, including refused ones.
            if (changedListener != null) {
                changedListener.changed(selectedList.size());
            }
        }
    }

    /**
     * Receives the total number of selected images after each flag tap.
     */
    public interface SelectedChangedListener {
        void changed(int allSelected);
    }
}
