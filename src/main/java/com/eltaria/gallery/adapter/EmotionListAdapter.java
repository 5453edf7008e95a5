/*
 * Lists emotion entries, each with an icon resolved from a resource name and a title, and tracks
 * one selected position. The selection is drawn, and can be changed by tapping, only when an item
 * click listener is set. Tapping the inner emotion layout forwards the click to that listener.
 * setData stores the list without notifying, so callers refresh the adapter themselves, while
 * setSelectedPos redraws all rows.
 */
package com.eltaria.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.gallery.R;
import com.eltaria.gallery.bean.EmotionBean;
import com.eltaria.util.SystemUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

public class EmotionListAdapter extends RecyclerView.Adapter<EmotionListAdapter.EmotionViewHolder> {
    private Context context;
    private List<EmotionBean> mDataList;
    private OnItemClickListener listener;
    /**
     * Index of the selected row. It starts at 0, so the first row shows as selected once a
     * listener is set.
     */
    private int selectedPos;

    public EmotionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the same list object given to setData, or null before any data is set.
     */
    public List<EmotionBean> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    public static class EmotionViewHolder extends RecyclerView.ViewHolder {
        TextView emotionTitle;
        ImageView emotionImg, ivSlect;
        LinearLayout llemotion;

        public EmotionViewHolder(View itemView) {
            super(itemView);
            emotionImg = itemView.findViewById(R.id.emotionImg);
            emotionTitle = itemView.findViewById(R.id.tv_emotion_title);
            ivSlect = itemView.findViewById(R.id.iv_select);
            llemotion = itemView.findViewById(R.id.ll_emotion);
        }
    }

    /**
     * Keeps a reference to the caller's list and does not call notifyDataSetChanged.
     */
    public void setData(List<EmotionBean> datas) {
        this.mDataList = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The position is stored even when the list is null or empty, but rows are redrawn only when
     * there is at least one.
     */
    public void setSelectedPos(int pos) {
        this.selectedPos = pos;
        if (mDataList != null) {
            if (mDataList.size() > 0) notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(EmotionViewHolder holder, int position) {
        // single-choice
        if (listener != null) {
            // Selected state is applied only inside this listener check.
            holder.itemView.setSelected((selectedPos == position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it is current even if rows moved
                    // after binding.
                    int currentPos = holder.getAdapterPosition();
                    if (selectedPos != currentPos) {
                        selectedPos = currentPos;
                        // Redrawing every row clears the old highlight and sets the new one in one
                        // pass.
                        notifyDataSetChanged();
                    }
                }
            });
        }
        holder.llemotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed on, not the current adapter
                // position.
                if (listener != null) listener.onItemClick(holder.itemView, position);
            }
        });

        String icon = mDataList.get(position).getEmotionIcon();
        // SystemUtil turns the icon string into a drawable resource id before display.
        holder.emotionImg.setImageResource(SystemUtil.getResourceId(icon));
        holder.emotionTitle.setText(mDataList.get(position).getEmotionTitle());
    }

    @Override
    public EmotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context field is replaced with the parent's context as the row is inflated.
        View view = LayoutInflater.from(context = parent.getContext()).inflate(R.layout.layout_item_emotion, parent, false);
        return new EmotionViewHolder(view);
    }

}
