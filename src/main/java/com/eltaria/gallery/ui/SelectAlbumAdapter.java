/*
 * Binds album entries (cover, name and picture count) in a multi-select list. A tap adds or
 * removes the entry in selectList, rebinds every row so the check icons follow, and reports the
 * whole selection to the listener if one is set.
 */
package com.eltaria.gallery.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.gallery.R;
import com.eltaria.gallery.bean.SelectAlbumBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;

public class SelectAlbumAdapter extends ListBaseAdapter<SelectAlbumBean> {

    private OnSelectAlbumAdapterListener mListener;
    /**
     * Selected entries, matched through the bean's equals; the list is kept across data changes.
     */
    private ArrayList<SelectAlbumBean> selectList = new ArrayList<>();

    public SelectAlbumAdapter(Context context) {
        super(context);
        selectList.clear();
    }

    public void addListener(OnSelectAlbumAdapterListener listener){
        mListener = listener;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_select_album;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView ivAlbumTheme = (ImageView) holder.getView(R.id.themeBgIv);
        TextView tvAlbumName = (TextView) holder.getView(R.id.themeNameTv);
        TextView tvAlbumCount = (TextView) holder.getView(R.id.themeNumberTv);
        ImageView ivSelected = (ImageView) holder.getView(R.id.selectIv);
        FrameLayout flBottom = (FrameLayout) holder.getView(R.id.bottomFl);
        SelectAlbumBean data = mDataList.get(position);
        GlideUtil.loadIcon(mContext, data.getImgUrl(),  ivAlbumTheme, R.mipmap.default_img);
        tvAlbumName.setText(data.getCateName());
        tvAlbumCount.setText(data.getTotal() + "张");
        // The click handler is set again on each bind, so it always acts on the item currently
        // shown in this row.
        holder.itemView.setOnClickListener(view -> {
            if(selectList.contains(data)){
                selectList.remove(data);
            }else{
                selectList.add(data);
            }
            // Every row is rebound, which redraws its check icon from selectList.
            notifyDataSetChanged();
            if(mListener != null){
                mListener.onSelectChange(selectList);
            }
        });
        // The check icon reflects membership in selectList, so recycled rows never keep a stale
        // mark.
        if(selectList.contains(data)){
            ivSelected.setBackgroundResource(R.mipmap.icon_check_red_20);
        }else{
            ivSelected.setBackgroundResource(R.drawable.album_no_select);
        }
    }

    public interface OnSelectAlbumAdapterListener{
        public void onSelectChange(ArrayList<SelectAlbumBean> selectList);
    }
}
