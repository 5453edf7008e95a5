/*
 * Renders a custom chat message that carries a recorded music clip, with its title, formatted
 * duration, a play control and a send-flower button. The base MessageContentHolder drives it
 * through getVariableLayout for the layout, initVariableViews for view lookup and
 * layoutVariableViews for binding, so the view fields stay null until initVariableViews has run.
 * Play state lives in the shared SoundPlayerManager; binding shows the playing look only when that
 * player is playing this clip's URL, and the player's listener callbacks switch the look
 * afterwards through controlAnimal.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.media.audio.record.SoundPlayerManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageRecordMusic;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.FontUtil;

public class MessageCustomRecordMusicHolder extends MessageContentHolder {

    private TextView tvTitle;
    private TextView audioDurationTv;
    private View audioPlayRl;
    private ImageView audioPlayBtn;
    private ImageView audioPlayIv;
    private TextView audioPlayDescTv;
    private View llSendFlower;

    public MessageCustomRecordMusicHolder(View itemView) {
        super(itemView);
    }

    /**
     * Minutes appear only from 60 seconds upward, and each part is zero-padded to at least two
     * digits: 125 gives "02分05秒", 45 gives "45秒", and 6000 gives "100分00秒" because padding never
     * truncates.
     */
    private CharSequence getDurationString(int mDuration) {
        StringBuilder durationString = new StringBuilder();
        if (mDuration >= 60) {
            int minutes = mDuration / 60;
            durationString.append(minutes < 10 ? ("0" + minutes) : minutes).append("分");
        }

        int seconds = mDuration % 60;
        durationString.append(seconds < 10 ? ("0" + seconds) : seconds).append("秒");
        return durationString.toString();
    }

    /**
     * Each view is null-checked on its own, so callers may pass any subset. When playing, the
     * button gets its playing background, the animated icon is shown and loaded through
     * GlideMediaUtil, and the description is hidden; otherwise the reverse, with the icon only
     * hidden, not unloaded.
     */
    public void controlAnimal(ImageView audioPlayBtn, TextView audioPlayDescTv, ImageView audioPlayIv, boolean isPlaying) {
        if (isPlaying) {
            if (audioPlayBtn != null) {
                audioPlayBtn.setBackgroundResource(R.mipmap.voice_playing_btn);
            }
            if (audioPlayIv != null) {
                audioPlayIv.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(itemView.getContext(), R.drawable.audio_record_music_play, audioPlayIv);
            }
            if (audioPlayDescTv != null) {
                audioPlayDescTv.setVisibility(View.GONE);
            }
        } else {
            if (audioPlayBtn != null) {
                audioPlayBtn.setBackgroundResource(R.mipmap.voice_play_btn);
            }
            if (audioPlayIv != null) {
                audioPlayIv.setVisibility(View.GONE);
            }
            if (audioPlayDescTv != null) {
                audioPlayDescTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_record_music;
    }

    @Override
    public void initVariableViews() {
        tvTitle = rootView.findViewById(R.id.tvTitle);
        audioDurationTv = rootView.findViewById(R.id.audioDurationTv);
        audioPlayRl = rootView.findViewById(R.id.audioPlayRl);
        audioPlayBtn = rootView.findViewById(R.id.audioPlayBtn);
        audioPlayIv = rootView.findViewById(R.id.audioPlayIv);
        audioPlayDescTv = rootView.findViewById(R.id.audioPlayDescTv);
        llSendFlower = rootView.findViewById(R.id.llSendFlower);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // Clears the background the content frame would otherwise show, so only the item layout's
        // own drawing remains.
        msgContentFrame.setBackground(null);
        String message = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            // The text size comes from FontUtil level 6 and is reapplied on every bind.
            tvTitle.setTextSize(FontUtil.getFontSize(6));
            MessageCustom messageCustom = gson.fromJson(message, MessageCustom.class);
            final MessageRecordMusic messageMusic = gson.fromJson(messageCustom.content, MessageRecordMusic.class);
            tvTitle.setText(messageMusic.getTitle());
            audioDurationTv.setText(getDurationString(messageMusic.getDuration()));
            // Comparing the player's current path with this message's URL keeps a recycled row
            // from showing another clip as playing.
            controlAnimal(audioPlayBtn, audioPlayDescTv, audioPlayIv, SoundPlayerManager.getInstance().isPlaying() && TextUtils.equals(messageMusic.getUrl(), SoundPlayerManager.getInstance().getSoundPath()));

            audioPlayRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In multi-select mode a tap toggles selection and rebinds instead of starting
                    // playback.
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                    } else {
                        // Playback goes through the shared player with a null first argument;
                        // startPrepare is empty, so the look changes only on resume, pause, error
                        // or stop.
                        SoundPlayerManager.getInstance().playRecorder(null, messageMusic.getUrl(), new SoundPlayerManager.PlaySoundListener() {

                            @Override
                            public void startPrepare() {

                            }

                            @Override
                            public void playPause() {
                                controlAnimal(audioPlayBtn, audioPlayDescTv, audioPlayIv, false);
                            }

                            @Override
                            public void playError() {
                                controlAnimal(audioPlayBtn, audioPlayDescTv, audioPlayIv, false);
                            }

                            @Override
                            public void playResume() {
                                controlAnimal(audioPlayBtn, audioPlayDescTv, audioPlayIv, true);
                            }

                            @Override
                            public void playStop() {
                                controlAnimal(audioPlayBtn, audioPlayDescTv, audioPlayIv, false);
                            }
                        });
                    }
                }
            });

            llSendFlower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read once into a local, so the null check and the call see the
                    // same listener; the tap is reported as a message click at the bind-time
                    // position.
                    MessageLayout.OnItemClickListener listener = onItemClickListener;
                    if (listener != null) {
                        listener.onMessageClick(v, position, msg);
                    }
                }
            });

            // Removes any click handler left on the content frame, so only the play area and the
            // flower button act on taps.
            msgContentFrame.setOnClickListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
