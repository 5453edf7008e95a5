/*
 * Binds a music attachment card and drives playback through the shared SoundPlayerManager
 * singleton, which holds the current sound path, annex id and play state. setData fills the card
 * and mirrors the singleton's state when it already handles this same path and annex id. It also
 * installs a click handler that starts or restarts playback and updates the button, spinner, seek
 * bar and marquee from the player's callbacks. On the publish page type, a remove icon stops
 * playback and reports deletion through OnDeleteListener.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.ToastUtils;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.widget.MarqueeTextView;
import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DialogLiveWindowIntercept;

public class PublishAnnexMusicView extends RelativeLayout {

    private ImageView rriv;
    private ImageView playBtn;
    private ProgressBar progressBar;
    private MarqueeTextView titleTv;
    private TextView artistTv;
    private TextView timeTv;
    private LinearLayout secondLl;
    private String TAG = PublishAnnexMusicView.class.getSimpleName();
    private OnDeleteListener listener;
    private AppCompatSeekBar seekBar;
    private ImageView removeIv;

    /**
     * Page types passed to setData: the dynamic type is forwarded to the player as a flag, and
     * only the publish type shows the remove icon.
     */
    public final static int DYNAMIC_PAGE_TYPE = 1;
    public final static int PUBLISH_PAGE_TYPE = 2;

    public PublishAnnexMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取时长
     */
    private String getDurationText(int duration) {
        // Splits the seconds into parts, pads minutes and seconds below 10 with a zero, and shows
        // hours only when non-zero. For example, 3725 gives 1:02:05, 75 gives 01:15 and 0 gives
        // 00:00.
        int minute = duration / 60;
        int hour = minute / 60;
        minute = minute % 60;
        int second = duration % 60;
        return hour > 0 ? String.format("%d:%s:%s", hour, (minute < 10 ? "0" + minute : minute + ""), second < 10 ? "0" + second : second + "")
                : String.format("%s:%s", minute < 10 ? "0" + minute : minute + "", second < 10 ? "0" + second : second + "");
    }

    /**
     * Looks up the child views on each call, so it can be called again to rebind the card;
     * listener and the other parameters are captured by the handlers set below.
     */
    public void setData(int type, final String annexId, final String path, String cover, String songName, String songAuthor, int second, OnDeleteListener listener) {
        rriv = (ImageView) findViewById(R.id.rriv);
        playBtn = (ImageView) findViewById(R.id.playBtn);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        titleTv = (MarqueeTextView) findViewById(R.id.tv_title);
        secondLl = (LinearLayout) findViewById(R.id.ll_second);
        artistTv = (TextView) findViewById(R.id.tv_artist);
        timeTv = (TextView) findViewById(R.id.tv_time);
        seekBar = (AppCompatSeekBar) findViewById(R.id.seekBar);
        removeIv = (ImageView) findViewById(R.id.removeIv);
        this.listener = listener;

        GlideUtil.loadIcon(getContext(), cover, rriv, R.mipmap.icon_music);

        titleTv.setText(songName);
        if (TextUtils.isEmpty(songAuthor)) {
            artistTv.setVisibility(GONE);
        } else {
            artistTv.setVisibility(VISIBLE);
            artistTv.setText(songAuthor);
        }

        timeTv.setText(getDurationText(second));

        // The card mirrors the player only when both the path and the annex id match, so the same
        // audio attached to another annex is shown as idle.
        if (!TextUtils.isEmpty(SoundPlayerManager.getInstance().getSoundPath()) && SoundPlayerManager.getInstance().getSoundPath().equals(path) &&
                !TextUtils.isEmpty(SoundPlayerManager.getInstance().getAnnexId()) && SoundPlayerManager.getInstance().getAnnexId().equals(annexId)) {
            // While playing, the seek bar is handed to the player, the play button shows as
            // selected and the title scrolls.
            if (SoundPlayerManager.getInstance().isPlaying()) {
                SoundPlayerManager.getInstance().setSeekbar(seekBar, false);
                progressBar.setVisibility(GONE);
                playBtn.setVisibility(VISIBLE);
                seekBar.setVisibility(VISIBLE);
                playBtn.setSelected(true);
                titleTv.setMarquee(true);
            } else if (SoundPlayerManager.getInstance().isPrepare()) {
                progressBar.setVisibility(VISIBLE);
                playBtn.setVisibility(GONE);
                playBtn.setSelected(false);
                titleTv.setMarquee(false);
                seekBar.setProgress(0);
                seekBar.setVisibility(INVISIBLE);
                seekBar.setEnabled(false);
            } else {
                playBtn.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                playBtn.setSelected(false);
                titleTv.setMarquee(false);
                seekBar.setProgress(0);
                seekBar.setVisibility(INVISIBLE);
                seekBar.setEnabled(false);
            }

        } else {
            playBtn.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            playBtn.setSelected(false);
            titleTv.setMarquee(false);
            seekBar.setProgress(0);
            seekBar.setVisibility(INVISIBLE);
            seekBar.setEnabled(false);
        }

        // Tapping the card starts playback unless DialogLiveWindowIntercept reports its window; in
        // that case only the check is run and nothing plays.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                    DialogLiveWindowIntercept.checkDialogLiveWindow(getContext(), "听音乐");
                } else {
                    // With the same path but a different annex id, the seek bar is reset and the
                    // current playback is released first. This card then starts from the beginning
                    // instead of taking over the other card's state.
                    if (!TextUtils.isEmpty(SoundPlayerManager.getInstance().getSoundPath()) && SoundPlayerManager.getInstance().getSoundPath().equals(path) &&
                            !TextUtils.isEmpty(SoundPlayerManager.getInstance().getAnnexId()) &&
                            !SoundPlayerManager.getInstance().getAnnexId().equals(annexId)) {
                        seekBar.setProgress(0);
                        SoundPlayerManager.getInstance().releasePlay(false, false);
                    }
                    // The seek bar and annex id are handed over before playRecorder, so the
                    // player's later updates reach this card.
                    SoundPlayerManager.getInstance().setSeekbar(seekBar, false);
                    SoundPlayerManager.getInstance().setAnnexId(annexId);
                    SoundPlayerManager.getInstance().playRecorder(path, type == DYNAMIC_PAGE_TYPE, new SoundPlayerManager.PlaySoundListener() {
                        @Override
                        public void playResume() {
                            Log.d(TAG, "playStart");
                            progressBar.setVisibility(GONE);
                            playBtn.setVisibility(VISIBLE);
                            seekBar.setVisibility(VISIBLE);
                            playBtn.setSelected(true);
                            titleTv.setMarquee(true);
                            //通知正在播放动态中的音乐
                            if (SoundPlayerManager.getInstance().isPlayDynamicMusic) {
                                Intent favoritesIntent = new Intent(getContext().getPackageName() + ".DiscoveryMusicPlay");
                                favoritesIntent.putExtra("isShow", true);
                                favoritesIntent.putExtra("cover", cover);
                                LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(favoritesIntent);
                            }
                        }

                        @Override
                        public void playPause() {
                            Log.d(TAG, "playPause");
                            progressBar.setVisibility(GONE);
                            playBtn.setVisibility(VISIBLE);
                            playBtn.setSelected(false);
                            titleTv.setMarquee(false);
                        }

                        @Override
                        public void playStop() {
                            Log.d(TAG, "playComplete");
                            progressBar.setVisibility(GONE);
                            playBtn.setVisibility(VISIBLE);
                            playBtn.setSelected(false);
                            titleTv.setMarquee(false);
                            seekBar.setProgress(0);
                            seekBar.setVisibility(INVISIBLE);

                        }

                        // Only swaps the play button for the spinner; the seek bar is left as it
                        // was.
                        @Override
                        public void startPrepare() {
                            progressBar.setVisibility(VISIBLE);
                            playBtn.setVisibility(GONE);
                        }

                        @Override
                        public void playError() {
                            Log.d(TAG, "playError");
                            ToastUtils.showToast(getContext(), "播放错误");
                            progressBar.setVisibility(GONE);
                            playBtn.setVisibility(VISIBLE);
                            playBtn.setSelected(false);
                            titleTv.setMarquee(false);
                            seekBar.setProgress(0);
                            seekBar.setVisibility(INVISIBLE);
                        }
                    });

                    // Checked right after playRecorder returns: if the player is not playing by
                    // then, the button is shown unselected and the title stops scrolling.
                    if (!SoundPlayerManager.getInstance().isPlaying()) {
                        playBtn.setSelected(false);
                        titleTv.setMarquee(false);
                    }
                }
            }
        });

        // Stops the shared player, whichever card it is playing for, and then reports the delete
        // to the listener passed to this setData call.
        removeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayerManager.getInstance().stopPlay();
                if (listener != null)
                    listener.onDelete();
            }
        });

        if (type == PUBLISH_PAGE_TYPE) {
            removeIv.setVisibility(VISIBLE);
        } else {
            removeIv.setVisibility(GONE);
        }
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
