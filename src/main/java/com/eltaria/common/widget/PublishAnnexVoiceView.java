/*
 * Shows an attached voice clip with a play area, a duration label and, outside the dynamic page, a
 * remove button. setData must run first: it stores the clip's path, duration and check status,
 * looks up the child views, sizes the waveform image and only then wires the click listeners
 * through addListener. Tapping the play area hands the path to the shared SoundPlayerManager,
 * whose callbacks drive controlAnimal to swap between playing and idle visuals. The listener given
 * to setData gets onPlayVoice when playback resumes on the dynamic page and onDelete when the clip
 * is removed.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyteno.media.audio.record.SoundPlayerManager;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.eltaria.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;

public class PublishAnnexVoiceView extends RelativeLayout {
    private String TAG = PublishAnnexVoiceView.class.getSimpleName();

    /**
     * Page types for setData: DYNAMIC_PAGE_TYPE hides the remove button and reports playback to
     * the listener, while any other value shows the remove button.
     */
    public static final int DYNAMIC_PAGE_TYPE = 1;
    public static final int PUBLISH_PAGE_TYPE = 2;

    private RelativeLayout audioPlayRl;
    private ImageView audioPlayBtn;
    private TextView audioPlayDescTv;
    private ImageView audioPlayIv;
    private TextView audioDurationTv;
    private ImageView audioRemoveIv;
    private TextView recordTv;

    private String path;
    private int duration;
    /**
     * Starts at 1 and is overwritten by setData; a value of 0 blocks playback with a toast.
     */
    private int checkType = 1; //0 是违规，无法播放
    private int pageType;
    private OnAnnexVoiceListener mListener;

    /**
     * Child views are not looked up here, so every view field stays null until setData runs.
     */
    public PublishAnnexVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after setData has looked up audioPlayRl and audioRemoveIv, because both get
     * listeners here.
     */
    private void addListener() {
        audioPlayRl.setOnClickListener(v -> {
            // The live-window dialog check runs before anything else, so an open live window stops
            // the tap even for a playable clip.
            if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                DialogLiveWindowIntercept.checkDialogLiveWindow(getContext(),"听语音");
                return;
            }
            if (checkType == 0) {
                AppToast.showCustomText1(getContext(), "音频违规，无法播放");
                return;
            }
            // The path stored by setData is played, and each callback below only switches this
            // view's visuals between playing and idle.
            SoundPlayerManager.getInstance().playRecorder(null, path, new SoundPlayerManager.PlaySoundListener() {
                @Override
                public void playError() {
                    Log.d(TAG, "playError");
                    controlAnimal(audioPlayBtn, audioPlayDescTv, audioPlayIv, false);
                }

                @Override
                public void playPause() {
                    Log.d(TAG, "playPause");
                    controlAnimal(audioPlayBtn, audioPlayDescTv, audioPlayIv, false);
                }

                // Only this callback turns the playing visuals on; on the dynamic page it also
                // calls onPlayVoice on the listener passed to setData.
                @Override
                public void playResume() {
                    Log.d(TAG, "playStart");
                    if(pageType==DYNAMIC_PAGE_TYPE){
                        mListener.onPlayVoice();
                    }
                    controlAnimal(audioPlayBtn, audioPlayDescTv, audioPlayIv, true);
                }

                @Override
                public void playStop() {
                    Log.d(TAG, "playComplete");
                    controlAnimal(audioPlayBtn, audioPlayDescTv, audioPlayIv, false);
                }

                @Override
                public void startPrepare() {

                }
            });
        });

        // Playback is paused and stopped before onDelete, so the shared player is halted by the
        // time the listener removes the clip.
        audioRemoveIv.setOnClickListener(v -> {
            SoundPlayerManager.getInstance().pausePlay();
            SoundPlayerManager.getInstance().stopPlay();
            if(mListener!=null){
                mListener.onDelete();
            }
        });
    }

    /**
     * Each view is null-checked on its own. The playing branch sets the playing button background,
     * shows the animated image and hides the description; the idle branch reverses all three.
     */
    public void controlAnimal(ImageView audioPlayBtn,TextView audioPlayDescTv,ImageView audioPlayIv,boolean isPlay) {
        if (isPlay) {
            if(audioPlayBtn!=null){
                audioPlayBtn.setBackgroundResource(R.mipmap.voice_playing_btn);
            }
            if(audioPlayIv!=null){
                audioPlayIv.setVisibility(VISIBLE);
            }
            if(audioPlayDescTv!=null){
                audioPlayDescTv.setVisibility(GONE);
            }
            // Any exception from loading the animated image is printed and not thrown, so the
            // visual switch above still takes effect.
            try {
                GlideMediaUtil.loadIcon(getContext(), R.drawable.audio_play_large, audioPlayIv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if(audioPlayBtn!=null){
                audioPlayBtn.setBackgroundResource(R.mipmap.voice_play_btn);
            }
            if(audioPlayIv!=null){
                audioPlayIv.setVisibility(GONE);
            }
            if(audioPlayDescTv!=null){
                audioPlayDescTv.setVisibility(VISIBLE);
            }
        }
    }

    public void setData(int pageType,int check_type,String voiceUrl,int voiceDur,OnAnnexVoiceListener listener) {
        this.pageType=pageType;
        this.path = voiceUrl;
        this.duration = voiceDur;
        this.checkType=check_type;
        this.mListener = listener;

        audioPlayRl = findViewById(R.id.audioPlayRl);
        audioPlayBtn = findViewById(R.id.audioPlayBtn);
        audioPlayDescTv = findViewById(R.id.audioPlayDescTv);
        audioPlayIv = findViewById(R.id.audioPlayIv);
        audioDurationTv = findViewById(R.id.audioDurationTv);
        audioRemoveIv = findViewById(R.id.audioRemoveIv);
        recordTv = findViewById(R.id.recordTv);
        // voiceDur is passed to DateTimeUtil.formatSeconds, so it is read as seconds.
        audioDurationTv.setText(DateTimeUtil.formatSeconds(voiceDur));

        if(pageType==DYNAMIC_PAGE_TYPE){
            audioRemoveIv.setVisibility(GONE);
        }else{
            audioRemoveIv.setVisibility(VISIBLE);
        }

        // Sizes scale with scaledDensity; at 3.0 the image becomes 540 by 72 pixels. The cast
        // assumes audioPlayIv sits inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) audioPlayIv.getLayoutParams();
        layoutParams.width=(int)(180*getContext().getResources().getDisplayMetrics().scaledDensity);
        layoutParams.height=(int) (24*getContext().getResources().getDisplayMetrics().scaledDensity);
        audioPlayIv.setLayoutParams(layoutParams);

        // Runs on every setData call; setOnClickListener keeps one listener per view, so a repeat
        // call replaces the earlier listeners.
        addListener();
    }

    public interface OnAnnexVoiceListener{
        void onDelete();
        void onPlayVoice();
    }
}
