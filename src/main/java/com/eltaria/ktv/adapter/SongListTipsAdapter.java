/*
 * Shows keyword strings in a RecyclerView, one text row per string, and passes the tapped string
 * to a single registered listener. The list is replaced as a whole by initTipsList or emptied by
 * clearData, and each of these then redraws every row.
 */
package com.eltaria.ktv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;

import java.util.ArrayList;
import java.util.List;

public class SongListTipsAdapter extends RecyclerView.Adapter<SongListTipsAdapter.SearchTipsHolder> {

    /**
     * Starts as an empty list, so the adapter reports zero rows until initTipsList supplies data.
     */
    private List<String> mSearchTips = new ArrayList<>();


    /**
     * The list given to initTipsList is held by reference, so clearing here empties that same list
     * object for its owner too.
     */
    public void clearData() {
        mSearchTips.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSearchTips.size();
    }

    /**
     * Stores the given list itself rather than a copy. It must not be null, because getItemCount
     * calls size() on it without a check.
     */
    public void initTipsList(List<String> tips) {
        this.mSearchTips = tips;
        notifyDataSetChanged();
    }

    private OnTipsItemClickListener onTipsItemClickListener;



    @Override
    public void onBindViewHolder(@NonNull SearchTipsHolder holder, int position) {
        String tips = mSearchTips.get(position);
        holder.mTvSearchName.setText(tips);
        // The listener is read when the row is tapped, so a listener set after binding still gets
        // the tap, with the string captured for this row.
        holder.itemView.setOnClickListener(v -> {
            if (onTipsItemClickListener!=null){
                onTipsItemClickListener.onClick(tips);
            }
        });

    }

    @NonNull
    @Override
    public SearchTipsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ktv_search_song_item, parent, false);
        return new SearchTipsHolder(inflate);
    }

    public static class SearchTipsHolder extends RecyclerView.ViewHolder{

        private TextView mTvSearchName;

        public SearchTipsHolder(@NonNull View itemView) {
            super(itemView);
            mTvSearchName = itemView.findViewById(R.id.tv_search_name);
        }
    }


    public interface OnTipsItemClickListener{
        void onClick(String keyword);
    }

    public void setOnTipsItemClickListener(OnTipsItemClickListener listener){
        this.onTipsItemClickListener = listener;
    }
}
