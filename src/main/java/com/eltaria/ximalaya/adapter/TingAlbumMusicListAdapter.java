/*
 * Lists an album's SDK tracks as numbered rows with title, update date, play count and duration,
 * and highlights the one track recorded as last. setLastTrack stores the highlighted track id, the
 * ordering flag and the total track count. onBindItemHolder reads those fields on every bind, so
 * they affect only rows bound after the call. For the highlighted row, the bind also asks
 * TingPlayManager whether the player is playing that same track, and picks a playing or a pre-play
 * indicator from the answer.
 */
package com.eltaria.ximalaya.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.eltaria.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.TingPlayManager;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TingAlbumMusicListAdapter extends ListBaseAdapter<Track> {

    /**
     * 0 means no track is highlighted, because the bind only matches ids above 0.
     */
    public long lastTrackId = 0;
    public boolean tracksNaturalOrdered = true;
    /**
     * Used only when tracksNaturalOrdered is false, so that row numbers count down from this
     * total.
     */
    public int includeTrackCount = 0;

    public TingAlbumMusicListAdapter(Context context) {
        super(context);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ting_music, null));
    }

    /**
     * Formats a play count. Zero or less gives "0", and up to 9999 gives the plain number. Up to
     * 99999999 it gives ten-thousands with two decimals plus 万, so 123456 becomes "12.35万". Beyond
     * that it gives hundred-millions plus 亿, so 150000000 becomes "1.50亿".
     */
    private String getPlayCountString(int count) {
        if (count <= 0) {
            return "0";
        }
        if (count <= 9999) {
            return String.valueOf(count);
        }
        if (count <= 99999999) {
            return String.format("%.2f", 1.0f * count / 10000) + "万";
        }
        return String.format("%.2f", 1.0f * count / 100000000) + "亿";
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Track mEntity = getDataList().get(position);
        TextView numTv = (TextView)holder.getView(R.id.numTv);
        TextView nameTv = (TextView)holder.getView(R.id.nameTv);
        TextView updateTimeTv = (TextView)holder.getView(R.id.updateTimeTv);
        TextView playNumTv = (TextView)holder.getView(R.id.playNumTv);
        TextView durationTv = (TextView)holder.getView(R.id.durationTv);
        ImageView tingPlayTagIv = (ImageView)holder.getView(R.id.tingPlayTagIv);
        // The label is one-based and padded to at least two digits. In natural order, orderNum 0
        // shows "01". Reversed with includeTrackCount 20, orderNum 0 shows "20" and orderNum 19
        // shows "01".
        if (tracksNaturalOrdered) {
            numTv.setText(String.format("%02d", mEntity.getOrderNum() + 1));
        } else {
            numTv.setText(String.format("%02d", includeTrackCount - mEntity.getOrderNum()));
        }
        nameTv.setText(mEntity.getTrackTitle());
        // The update time is read as epoch milliseconds and formatted as a date in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(new Date(Long.valueOf(mEntity.getUpdatedAt())));
        updateTimeTv.setText(dateString);
        playNumTv.setText(getPlayCountString(mEntity.getPlayCount()));
        durationTv.setText(DateTimeUtil.formatSecondsTo00(mEntity.getDuration()));
        // Default colors and icons are set on every bind because view holders are recycled.
        // Without this, a row reused from the highlighted track would stay blue.
        updateTimeTv.setTextColor(mContext.getResources().getColor(R.color.color_8F939B));
        playNumTv.setTextColor(mContext.getResources().getColor(R.color.color_8F939B));
        durationTv.setTextColor(mContext.getResources().getColor(R.color.color_8F939B));
        nameTv.setTextColor(mContext.getResources().getColor(R.color.color_1E1E1E));
        playNumTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_music_ting_play, 0, 0, 0);
        durationTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_ting_time, 0, 0, 0);
        // The highlighted row hides its number and shows the tag icon in its place, with blue text
        // and selected icons.
        if (lastTrackId > 0 && mEntity.getDataId() == lastTrackId) {
            numTv.setVisibility(View.INVISIBLE);
            tingPlayTagIv.setVisibility(View.VISIBLE);
            Log.d("MusicListAdapter", "isPlaying: " + TingPlayManager.getInstance().getXmPlayManager().isPlaying());
            // The playing tag appears only while the player is playing and its current sound has
            // this track's id. Otherwise the row gets the pre-play icon.
            if (TingPlayManager.getInstance().getXmPlayManager().isPlaying() && TingPlayManager.getInstance().getXmPlayManager().getCurrSound().getDataId() == mEntity.getDataId()) {
                GlideMediaUtil.loadIcon(mContext, R.drawable.icon_ting_play_tag, tingPlayTagIv);
            } else {
                GlideMediaUtil.loadIcon(mContext, R.mipmap.icon_ting_pre_play, tingPlayTagIv);
            }
            updateTimeTv.setTextColor(mContext.getResources().getColor(R.color.color_1896FF));
            playNumTv.setTextColor(mContext.getResources().getColor(R.color.color_1896FF));
            durationTv.setTextColor(mContext.getResources().getColor(R.color.color_1896FF));
            nameTv.setTextColor(mContext.getResources().getColor(R.color.color_1896FF));
            playNumTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_music_play_select, 0, 0, 0);
            durationTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_ting_time_select, 0, 0, 0);
        } else {
            // Both visibilities are reset here for the same recycling reason as the default
            // colors.
            numTv.setVisibility(View.VISIBLE);
            tingPlayTagIv.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the values. Rows already on screen keep their old look until the list rebinds
     * them.
     */
    public void setLastTrack(long trackId, boolean tracksNaturalOrdered, int includeTrackCount) {
        this.lastTrackId = trackId;
        this.tracksNaturalOrdered = tracksNaturalOrdered;
        this.includeTrackCount = includeTrackCount;
    }

}
