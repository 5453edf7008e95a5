/*
 * Shows song categories as labels in a RecyclerView and highlights one selected index with a
 * drawable background and white text, while every other row gets no background and a translucent
 * text colour. The highlight changes only through setSelectItem. A tap just reports the index and
 * category to the listener, so the caller decides whether to move the highlight. A null data list
 * shows zero rows.
 */
package com.eltaria.ktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.ktv.bean.SongCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class SongTypeAdapter extends RecyclerView.Adapter<SongTypeAdapter.SongTypeViewHolder> {


    private Context context;

    private List<SongCategoryBean> mData = new ArrayList<>();

    /**
     * Highlighted row index. It starts at 0, so the first category is highlighted before any call,
     * and a value outside 0..size-1 highlights no row.
     */
    private int selectItem = 0;

    /**
     * Keeps the passed list by reference. Null is accepted because getItemCount treats it as
     * empty.
     */
    public SongTypeAdapter(Context mContext, List<SongCategoryBean > data) {
        context = mContext;
        mData = data;
    }



    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public interface OnItemListener{
        void onClick(int index, SongCategoryBean data);
    }

    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }


    /**
     * Redraws all rows, since both the old and the new highlighted rows need rebinding. The index
     * is not range-checked.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull SongTypeViewHolder holder, int position) {
        SongCategoryBean data = mData.get(position);
        holder.tvSongType.setText(data.getPlaylistName());

        // Both branches set the background and the colour because a recycled holder keeps the look
        // from its previous binding.
        if (selectItem == position){
            holder.tvSongType.setBackgroundResource(R.drawable.shape_1896ff_r6);
            holder.tvSongType.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }else {
            holder.tvSongType.setBackgroundResource(0);
            holder.tvSongType.setTextColor(context.getResources().getColor(R.color.transparent70w));
        }

        // The index reported is the position captured at bind time, not one looked up again at
        // click time.
        holder.itemView.setOnClickListener(v -> {
            if (onItemListener!=null){
                onItemListener.onClick(position, data);
            }
        });

    }

    @NonNull
    @Override
    public SongTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ktv_item_song_type, parent, false);
        return new SongTypeViewHolder(inflate);
    }

    public class SongTypeViewHolder extends RecyclerView.ViewHolder{

        private TextView tvSongType;

        private SongTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSongType = itemView.findViewById(R.id.tv_song_type);
        }
    }
}
