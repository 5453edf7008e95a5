/*
 * List adapter for choosing a music track, in which each row can play its audio inline and one row
 * can be marked as chosen. It tracks two positions. selectedPos is set through setSelected and
 * redrawn with the SELECT payload. playingPos is kept in step with the shared SoundPlayerManager
 * through its play listener. A full bind rebuilds a row and reattaches the player's seek bar via
 * AudioUtil.updateReuseSeekbar, while a payload bind updates only what changed. Recycling a row
 * detaches the player's seek bar when that row showed the current track.
 */
package com.cyteno.media.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.ToastUtils;
import com.cyteno.media.R;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.base.ListBaseAdapter;
import com.cyteno.media.base.SuperViewHolder;
import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.parser.AudioParser;
import com.cyteno.media.widget.MarqueeTextView;
import com.eltaria.bean.AlbumFile;
import com.eltaria.util.DialogLiveWindowIntercept;

public class AudioAdapter extends ListBaseAdapter<AlbumFile> {

    /**
     * Partial-rebind payload that touches only the in-use label. It is kept distinct from
     * AudioUtil's START, PAUSE and STOP playback payloads.
     */
    private static final String NOTIFY_PAYLOAD_SELECT = "SELECT";
    /**
     * Marks "no row" for both selectedPos and playingPos.
     */
    private static final int DEFAULT_VALUE = -1;
    private int selectedPos = DEFAULT_VALUE;
    private int playingPos=DEFAULT_VALUE;
    private OnItemUsingClickListener onItemUsingClickListener;

    public AudioAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_audio;
    }

    public AlbumFile getSelected() {
        // Returns null when nothing is selected or the stored index is past the end of the current
        // list, for example after the list shrank.
        return selectedPos<0||selectedPos>=mDataList.size()?null:mDataList.get(selectedPos);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, String payload) {
        super.onBindItemHolder(holder, position, payload);
        // The select payload refreshes only the label text and its selected state. Any other
        // payload is treated as a playback change and passed to AudioUtil.notifyItem, which leaves
        // the row unchanged for values it does not know.
        if (NOTIFY_PAYLOAD_SELECT.equals(payload)){
            TextView tvUsing = (TextView) holder.getView(R.id.tv_using);
            if (selectedPos == position) {
                tvUsing.setSelected(true);
                tvUsing.setText("使用中");
            } else {
                tvUsing.setText("使用");
                tvUsing.setSelected(false);
            }
        }else{
            final MarqueeTextView mtvTitle = (MarqueeTextView) holder.getView(R.id.tv_title);
            final SeekBar mSeekBar = (SeekBar) holder.getView(R.id.sb);
            View ivPlay = holder.getView(R.id.iv_play);
            AudioUtil.notifyItem(payload,mSeekBar,ivPlay,mtvTitle);
        }


    }

    @Override
    public void onBindItemPosition(SuperViewHolder holder, int position) {
        super.onBindItemPosition(holder, position);
        final AlbumFile albumFile = mDataList.get(position);
        final int p = position;
        final SeekBar mSeekBar = holder.getView(R.id.sb);
        // The play area toggles. A tap on the row whose path is already loaded pauses it while
        // playing; any other case (re)starts playback for this row.
        holder.getView(R.id.fl_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogLiveWindowIntercept.isDialogLiveWindow()) {//拦截弹小窗或者弹窗后逻辑
                    DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "听音乐");
                    return;
                }
                // Same track: pause and stop here if it is playing. If it is paused, fall through
                // to the play call below.
                if(albumFile.getPath().equals(SoundPlayerManager.getInstance().getSoundPath())){
                    if(SoundPlayerManager.getInstance().isPlaying()){
                        SoundPlayerManager.getInstance().pausePlay();
                        return;
                    }
                }else{
                    // Different track: stop whatever is loaded and redraw the previously playing
                    // row as stopped, so only one row shows progress.
                    String currPlaySoundPath = SoundPlayerManager.getInstance().getSoundPath();
                    if(!TextUtils.isEmpty(currPlaySoundPath)){
                        SoundPlayerManager.getInstance().stopPlay();
                        if(playingPos!=DEFAULT_VALUE){
                            notifyItemChanged(playingPos,AudioUtil.NOTIFY_PAYLOAD_STOP);
                            playingPos = DEFAULT_VALUE;
                        }
                    }
                }
                // The seek bar is handed to the player before playback starts so progress updates
                // land on this row.
                SoundPlayerManager.getInstance().setSeekbar(mSeekBar,false);
                // Each listener callback redraws row p with a playback payload. playingPos is set
                // on resume and reset to DEFAULT_VALUE on stop or error.
                SoundPlayerManager.getInstance().playRecorder(albumFile.getPath(), new SoundPlayerManager.PlaySoundListener() {
                    @Override
                    public void startPrepare() {
                    }
                    @Override
                    public void playResume() {
                        notifyItemChanged(p,AudioUtil.NOTIFY_PAYLOAD_START);
                        playingPos=p;
                    }
                    @Override
                    public void playPause() {
                        notifyItemChanged(p,AudioUtil.NOTIFY_PAYLOAD_PAUSE);
                    }
                    @Override
                    public void playStop() {
                        notifyItemChanged(p,AudioUtil.NOTIFY_PAYLOAD_STOP);
                        playingPos = DEFAULT_VALUE;
                    }
                    @Override
                    public void playError() {
                        ToastUtils.showToast(mContext,"播放错误");
                        notifyItemChanged(playingPos,AudioUtil.NOTIFY_PAYLOAD_STOP);
                        playingPos = DEFAULT_VALUE;
                    }
                });
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        // Without this, a row reused for another track could keep receiving progress from the
        // sound currently playing.
        final SeekBar mSeekBar = holder.getView(R.id.sb);
        AudioUtil.updateRecycleSeekBar(mSeekBar);
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final AlbumFile albumFile = mDataList.get(position);
        final ImageView ivCover = (ImageView) holder.getView(R.id.rriv);
        final MarqueeTextView mtvTitle = (MarqueeTextView) holder.getView(R.id.tv_title);
        final TextView tvArtist = (TextView) holder.getView(R.id.tv_artist);
        final TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvUsing = (TextView) holder.getView(R.id.tv_using);
        final SeekBar mSeekBar = (SeekBar) holder.getView(R.id.sb);
        final int pos = position;
        // Restores the play button, marquee and seek bar for the current sound. If this row holds
        // that sound and playingPos was lost, the position is recovered here.
        boolean isPlaying = AudioUtil.updateReuseSeekbar(albumFile.getPath(),mSeekBar,holder.getView(R.id.iv_play),mtvTitle);
        if(isPlaying&&playingPos==DEFAULT_VALUE){
            playingPos = position;
        }
        if (selectedPos == position) {
            tvUsing.setSelected(true);
            tvUsing.setText("使用中");
        } else {
            tvUsing.setText("使用");
            tvUsing.setSelected(false);
        }
        tvUsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemUsingClickListener != null)
                    onItemUsingClickListener.onUsingClick(view, pos);
            }
        });
        // The placeholder is set first so a reused row does not show the previous track's cover
        // while the async fetch runs. A null cover keeps the placeholder but is still stored on
        // the AlbumFile.
        ivCover.setImageResource(R.mipmap.icon_music);
        AudioParser.fetchAudioCover(mContext, albumFile, new Callback<Bitmap>() {
            @Override
            public void scanComplete(Bitmap bitmap) {
                albumFile.setAlbumCover(bitmap);
                if (bitmap != null) {
                    ivCover.setImageBitmap(bitmap);
                }
            }
        });
        mtvTitle.setText(albumFile.getTitle().trim());
        // An empty artist shows fallback text instead of a blank field.
        tvArtist.setText(TextUtils.isEmpty(albumFile.getArtist()) ? "未知" : albumFile.getArtist());
        tvTime.setText(getDurationText(albumFile.getDuration()));

    }

    /**
     * Seconds become m:s, or h:m:s when there is at least an hour. For example, 3725 gives 1 h, 2
     * min, 5 s, so "1:02:05". 125 gives "02:05", with minutes and seconds padded to two digits.
     */
    private String getDurationText(int time) {//sec
        int mInt = 60;
        int hours = time / mInt / mInt;
        int minutes = time / mInt % mInt;
        int seconds = time % mInt;
        String minutesText = (minutes < 10 ? "0" : "") + minutes;
        String secondsText = (seconds < 10 ? "0" : "") + seconds;
        return hours > 0 ? String.format("%d:%s:%s", hours, minutesText, secondsText) : String.format("%s:%s", minutesText, secondsText);
    }

    public void setOnItemUsingClickListener(OnItemUsingClickListener onItemUsingClickListener) {
        this.onItemUsingClickListener = onItemUsingClickListener;
    }

    /**
     * Matches by id: a probe AlbumFile built with type 4 and the given id is located with indexOf,
     * so matching depends on AlbumFile.equals. An id not in the list leaves the selection
     * unchanged. Otherwise the new row and any previous row are redrawn with the select payload,
     * and nothing is redrawn when the same row is chosen again.
     */
    public void setSelected(int musicId) {
        AlbumFile albumFile = new AlbumFile(4);
        albumFile.setId(musicId);
        int curPos = mDataList.indexOf(albumFile);
        if (curPos < 0) return;
        int beforePos = selectedPos;
        selectedPos = curPos;
        if (beforePos == curPos) return;
        notifyItemChanged(curPos,NOTIFY_PAYLOAD_SELECT);
        if(beforePos>=0) notifyItemChanged(beforePos,NOTIFY_PAYLOAD_SELECT);
    }

    /**
     * Receives the position that was bound when the in-use label was tapped.
     */
    public interface OnItemUsingClickListener {
        public void onUsingClick(View view, int pos);
    }

}
