/*
 * Shows a row of chosen photo thumbnails, with one item highlighted as current. Each item has a
 * delete button that reports its position to an optional listener. setSelected moves the highlight
 * and rebinds only the two rows involved.
 */
package com.eltaria.gallery.api.photopreview.preview2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.eltaria.gallery.R;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.io.File;

public class SelectedAdapter extends ListBaseAdapter<PreviewBean> {
    private OnDeleteListener onDeleteListener;
    /**
     * Starts at 0, so the first item is highlighted until setSelected is called.
     */
    private int selectedPos;

    public SelectedAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_iv_select;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PreviewBean bean = mDataList.get(position);
        ImageView rriv = (ImageView) holder.getView(R.id.rriv);
        ImageView ivFlag = (ImageView) holder.getView(R.id.iv_flag);

        rriv.setSelected(selectedPos == position);
        // Prefers the local file when a file path is set; otherwise loads the remote URL, with
        // default_icon as the placeholder.
        GlideUtil.loadIcon(mContext,TextUtils.isEmpty(bean.getFilePath())? bean.getFileUrl():new File(bean.getFilePath()),rriv,R.mipmap.default_icon);
        ivFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (onDeleteListener != null) {
                    // Passes the position captured when this row was bound, not a value read at
                    // click time.
                    onDeleteListener.onDelete(position);
                }
            }
        });


    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setSelected(int pos) {
        int oldPos = selectedPos;
        selectedPos = pos;
        // When the position is unchanged, nothing is redrawn; otherwise both the old and the new
        // row are rebound so their selected state updates.
        if (oldPos != pos) {
            notifyItemChanged(oldPos);
            notifyItemChanged(selectedPos);
        }
    }

    public interface OnDeleteListener {
        void onDelete(int pos);
    }
}
