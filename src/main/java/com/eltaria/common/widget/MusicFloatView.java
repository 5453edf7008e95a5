/*
 * A floating music control that shows a cover image, a play/pause button and a close button, and
 * keeps them in step with the shared SoundPlayerManager singleton. setData looks up the child
 * views by id, so they must already be in the layout when it runs. It wires the click handlers,
 * sets the starting icon and registers this view's listener with the manager through
 * setFloatPlaySoundListener. The manager's callbacks then swap the icon between playing and paused
 * images and pass play and close events on to the OnMusicViewListener given to setData.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;

public class MusicFloatView extends RelativeLayout {

    private OnMusicViewListener mMusicViewListener;
    private ImageView musicPlayGlobalBtn;
    private ImageView musicPlayGlobalBackgroudIv;
    private ImageView musicPlayGlobalCloseIv;
    /**
     * Reset to 0 by setData; the resume, pause and stop callbacks change the icon only while it is
     * 0.
     */
    private int playType = 0;

    public MusicFloatView(@NonNull Context context) {
        super(context);
    }

    public MusicFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MusicFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Registered with the manager in setData. Its callbacks touch musicPlayGlobalBtn and
     * mMusicViewListener, which are only assigned there, so setData must run before the manager
     * fires any of them.
     */
    final SoundPlayerManager.PlaySoundListener soundPlayerManager = new SoundPlayerManager.PlaySoundListener() {
        @Override
        public void startPrepare() {

        }

        @Override
        public void playResume() {
            // A resume counts only when the manager reports isPlayDynamicMusic. In that case the
            // host gets onPlay and the button switches to the playing image.
            if (playType == 0 && SoundPlayerManager.getInstance().isPlayDynamicMusic) {
                mMusicViewListener.onPlay();
                musicPlayGlobalBtn.setImageResource(R.mipmap.audio_playing_stroke_btn);
            }
        }

        @Override
        public void playPause() {
            if (playType == 0) {
                musicPlayGlobalBtn.setImageResource(R.mipmap.audio_play_stroke_btn);
            }
        }

        @Override
        public void playStop() {
            if (playType == 0) {
                musicPlayGlobalBtn.setImageResource(R.mipmap.audio_play_stroke_btn);
            }
        }

        @Override
        public void playError() {
            // Unlike the other callbacks, an error ignores playType: it resets the icon and asks
            // the host to close.
            musicPlayGlobalBtn.setImageResource(R.mipmap.audio_play_stroke_btn);
            mMusicViewListener.onClose();
        }
    };

    /**
     * Called with a null or empty imgUrl, it shows the placeholder shape instead of loading a
     * cover. musicUrl is captured by the play button's click handler.
     */
    public void setData(String imgUrl, String musicUrl, @NonNull OnMusicViewListener musicViewListener) {
        playType = 0;
        mMusicViewListener = musicViewListener;
        musicPlayGlobalBackgroudIv = findViewById(R.id.musicPlayGlobalBackgroudIv);
        musicPlayGlobalBtn = findViewById(R.id.musicPlayGlobalBtn);
        musicPlayGlobalCloseIv = findViewById(R.id.musicPlayGlobalCloseIv);
        // The icon is chosen from the manager's state before playMusic runs, so it shows the state
        // at tap time. Later changes arrive through the registered callbacks.
        musicPlayGlobalBtn.setOnClickListener(view -> {
            if (SoundPlayerManager.getInstance().isPlaying()) {
                musicPlayGlobalBtn.setImageResource(R.mipmap.audio_playing_stroke_btn);
            } else {
                musicPlayGlobalBtn.setImageResource(R.mipmap.audio_play_stroke_btn);
            }
            playMusic(musicUrl);
        });
        // Closing notifies the host first. It then fires playStop on whatever listener the manager
        // currently holds, so that view resets its icon, and finally stops playback.
        musicPlayGlobalCloseIv.setOnClickListener(view -> {
            mMusicViewListener.onClose();
            if (SoundPlayerManager.getInstance().listener != null) {
                SoundPlayerManager.getInstance().listener.playStop();
            }
            SoundPlayerManager.getInstance().stopPlay();
        });
        // The starting icon matches whatever the manager is already doing when the data is bound.
        if (SoundPlayerManager.getInstance().isPlaying()) {
            musicPlayGlobalBtn.setImageResource(R.mipmap.audio_playing_stroke_btn);
        } else {
            musicPlayGlobalBtn.setImageResource(R.mipmap.audio_play_stroke_btn);
        }
        SoundPlayerManager.getInstance().setFloatPlaySoundListener(soundPlayerManager);
        if (!TextUtils.isEmpty(imgUrl)) {
            GlideUtil.loadImage(getContext(), imgUrl, musicPlayGlobalBackgroudIv, R.drawable.shape_1b8df6_4cb3f8, new CircleCrop());
        } else {
            musicPlayGlobalBackgroudIv.setImageResource(R.drawable.shape_1b8df6_4cb3f8);
        }
    }

    private void playMusic(String audioPath) {
        // Passes the manager's current listener instead of this view's own soundPlayerManager
        // field.
        SoundPlayerManager.getInstance().playRecorder(audioPath, true, SoundPlayerManager.getInstance().listener);
    }

    public interface OnMusicViewListener {
        void onPlay();

        void onClose();
    }
}
