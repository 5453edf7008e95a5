/*
 * Builds one row per VolumeAdjustInfo, with a name label and a SeekBar whose maximum and starting
 * position come from that item. It tells a single listener only when the user releases the bar.
 * The item is not updated here, so the listener gets the SeekBar to read the new progress from and
 * the item to apply it to. The list is replaced as a whole by initAdjustItems.
 */
package com.eltaria.ktv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.ktv.bean.VolumeAdjustInfo;

import java.util.ArrayList;

public class VolumeAdjustAdapter extends RecyclerView.Adapter<VolumeAdjustAdapter.VolumViewHolder> {
    private ArrayList<VolumeAdjustInfo> mAdjustItems = new ArrayList<>();
    @Override
    public int getItemCount() {
        return mAdjustItems.size();
    }

    /**
     * Takes a raw ArrayList, so the element type is not checked here. Every element must be a
     * VolumeAdjustInfo or binding throws ClassCastException, and a null list would break
     * getItemCount.
     */
    public void initAdjustItems(ArrayList volumeAdjsutList){
        mAdjustItems = volumeAdjsutList;
        notifyDataSetChanged();
    }

    private onSeekBarChange mListener;

    public void setListener(onSeekBarChange listener){
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VolumViewHolder holder, int position) {
        final VolumeAdjustInfo volumeAdjustInfo = mAdjustItems.get(position);
        holder.itemName.setText(volumeAdjustInfo.getItemName());
        // The max is set before the progress so the progress is clamped against this item's max.
        // Example: a recycled bar with max 10 getting an item with max 100 and progress 50 would
        // end at 10 if the progress were set first.
        holder.itemSeek.setMax(volumeAdjustInfo.getMaxProgress());
        holder.itemSeek.setProgress(volumeAdjustInfo.getProgress());
        // A new listener replaces the one from the bar's previous item on every bind, so a release
        // always reports the item now shown.
        holder.itemSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Movement during a drag, including the progress set above, is ignored, and only the
            // release is reported.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null){
                    mListener.onSeekBarChange(seekBar, volumeAdjustInfo);
                }
            }
        });
    }

    @NonNull
    @Override
    public VolumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.volum_adjust_item, parent, false);
        return new VolumViewHolder(inflate);
    }

    public static class VolumViewHolder extends RecyclerView.ViewHolder{

        private TextView itemName;
        private SeekBar itemSeek;
        public VolumViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            itemSeek = itemView.findViewById(R.id.item_seek);
        }


    }

    public interface onSeekBarChange{
        void onSeekBarChange(SeekBar seekbar, VolumeAdjustInfo volumeAdjustInfo);
    }

}
