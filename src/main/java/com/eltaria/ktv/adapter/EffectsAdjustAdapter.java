/*
 * Binds a list of effect items to icon-and-name cells, drawing each selected item with a selected
 * state, bold name and visible background. The adapter never changes selection itself. A tap on an
 * icon only passes the view and position to the listener, which must update the items' selected
 * flags and refresh the list.
 */
package com.eltaria.ktv.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.ktv.bean.EffectsItemInfo;

import java.util.ArrayList;

public class EffectsAdjustAdapter extends RecyclerView.Adapter<EffectsAdjustAdapter.EffectsViewHolder> {
    private ArrayList<EffectsItemInfo> mAdjustItems = new ArrayList<>();
    private OnClickListener mListener;

    /**
     * Keeps the given list itself and redraws everything. Its elements must be EffectsItemInfo,
     * because the raw type lets any list through to the cast in binding.
     */
    public void initEffectItems(ArrayList items) {
        this.mAdjustItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAdjustItems.size();
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final EffectsViewHolder holder, final int position) {
        EffectsItemInfo item = mAdjustItems.get(position);
        if (item.getIsSelected()) {
            holder.view_effects.setSelected(true);
            holder.tvEffectName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.view_effects.setSelected(false);
            holder.tvEffectName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        holder.ivEffects.setImageResource(item.getResId());
        holder.tvEffectName.setText(item.getItemName());

        if (item.getIsSelected()) {
            holder.effectsBg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the background's space, so cells do not change size
            // when the selection moves.
            holder.effectsBg.setVisibility(View.INVISIBLE);
        }
        // The position is captured at bind time; with no listener set, taps do nothing.
        holder.ivEffects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public EffectsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.effects_item, parent, false);
        return new EffectsViewHolder(view);
    }

    /**
     * Callback for taps on an item icon, receiving the tapped view and its position.
     */
    public interface OnClickListener {
        void onClick(View view, int position);
    }

    public static class EffectsViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivEffects;
        private ImageView effectsBg;
        private View view_effects;
        private TextView tvEffectName;

        public EffectsViewHolder(@NonNull View itemView) {
            super(itemView);
            ivEffects = itemView.findViewById(R.id.iv_effects);
            view_effects = itemView.findViewById(R.id.view_effects);
            effectsBg = itemView.findViewById(R.id.effects_bg);
            tvEffectName = itemView.findViewById(R.id.tv_effect_name);

        }
    }
}
