/*
 * Shows one track passed in through intent extras (title, singer, duration, cover, URL) and plays
 * or pauses it through the shared SoundPlayerManager singleton. initParams reads the extras,
 * initViews binds the views and the play toggle, and loadData fills the screen and, when the
 * singleton already holds this URL, restores its progress and seek bar. A Handler drives the
 * elapsed-time label from the player's progress; onDestroy nulls it, and the posted runnables
 * check for that before touching the player. On destroy a floating window for the same cover and
 * URL is shown on the last activity from ActivityManager.
 */
package com.eltaria.message.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.base.BaseActivity;
import com.cyteno.media.widget.MarqueeTextView;
import com.lzf.easyfloat.EasyFloat;
import com.eltaria.R;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.discovery.util.AppFloatUtil;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DialogLiveWindowIntercept;

@Route(path = "/app/MusicActivity")
public class MusicActivity extends BaseActivity {

    private int musicDuration;
    private String musicTitle;
    private String musicSinger;
    private String musicCover;
    private String musicUrl;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private ImageView ivPlay;
    private MarqueeTextView tvTitle;
    private AppCompatSeekBar sb;
    private ImageView ivCover;

    /**
     * Message 1 starts the elapsed-time loop, using msg.obj as the progress if given; message 2
     * repeats it every 200 ms; message 3 stops both and clears the play button's selected state.
     * Progress is treated as a percentage, so with musicDuration 245 and progress 40 the label
     * shows 245*40/100 = 98, i.e. 01:38.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The views are assigned in initViews; until then any message is swallowed.
            if (tvCurrentTime == null)
                return true;
            switch (msg.what) {
                case 1: {
                    int progress = msg.obj != null ? (int) msg.obj : SoundPlayerManager.getInstance().getProgress();
                    tvCurrentTime.setText(getDurationText((musicDuration * progress / 100)));
                    handler.sendEmptyMessageDelayed(2, 300);
                    break;
                }
                case 2: {
                    tvCurrentTime.setText(getDurationText((musicDuration * SoundPlayerManager.getInstance().getProgress() / 100)));
                    handler.sendEmptyMessageDelayed(2, 200);
                    break;
                }
                case 3: {
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                    if (ivPlay != null)
                        ivPlay.setSelected(false);
                    break;
                }
            }
            return true;
        }
    });

    /**
     * Treats duration as seconds and pads minutes and seconds to two digits; the hour appears only
     * when non-zero. Example: 3725 gives minute 62, hour 1, minute 2, second 5, so "1:02:05"; 98
     * gives "01:38".
     */
    private String getDurationText(int duration) {
        int minute = duration / 60;
        int hour = minute / 60;
        minute = minute % 60;
        int second = duration % 60;
        if (hour > 0) {
            return String.format("%d:%s:%s", hour, (minute < 10 ? "0" + minute : "" + minute), (second < 10 ? "0" + second : "" + second));
        } else {
            return String.format("%s:%s", (minute < 10 ? "0" + minute : "" + minute), (second < 10 ? "0" + second : "" + second));
        }
    }

    @Override
    public boolean initParams() {
        // With no intent it returns true without calling super or reading any extras, leaving the
        // strings null and the duration 0.
        if (getIntent() == null) {
            return true;
        }
        musicTitle = getIntent().getStringExtra("musicTitle");
        musicSinger = getIntent().getStringExtra("musicSinger");
        // Defaults to 0 when absent, which makes both time labels read 00:00.
        musicDuration = getIntent().getIntExtra("musicDuration", 0);
        musicCover = getIntent().getStringExtra("musicCover");
        musicUrl = getIntent().getStringExtra("musicUrl");
        return super.initParams();
    }

    @Override
    public boolean initViews() {
        setStatusBar(false, 0);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle = findViewById(R.id.tvTitle);
        ivCover = findViewById(R.id.ivCover);
        sb = findViewById(R.id.sb);
        tvCurrentTime = findViewById(R.id.tvCurrentTime);
        tvTotalTime = findViewById(R.id.tvTotalTime);
        ivPlay = findViewById(R.id.ivPlay);
        tvTitle.setMarquee(true);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While that check reports true, playback is blocked and checkDialogLiveWindow
                // runs instead.
                if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                    DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "听音乐");
                    return;
                }
                // Pauses only when the player currently holds this same URL and is playing; any
                // other state starts playback of musicUrl.
                if (TextUtils.equals(musicUrl, SoundPlayerManager.getInstance().getSoundPath()) &&
                        SoundPlayerManager.getInstance().isPlaying()) {
                    SoundPlayerManager.getInstance().pausePlay();
                    ivPlay.setSelected(false);
                    handler.sendEmptyMessage(3);
                } else {
                    EasyFloat.dismissAppFloat();
                    // Playback starts 360 ms after dismissing the floating window; the handler
                    // null check skips it if onDestroy ran during that delay.
                    ivPlay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (handler == null)
                                return;
                            ivPlay.setSelected(true);
                            // The seek bar is bound before playRecorder, and then message 1 starts
                            // the elapsed-time loop.
                            SoundPlayerManager.getInstance().setSeekbar(sb, false);
                            SoundPlayerManager.getInstance().playRecorder(musicUrl, true, true, SoundPlayerManager.getInstance().listener);
                            handler.sendEmptyMessage(1);
                        }
                    }, 360);
                }
            }
        });
        return super.initViews();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_music;
    }

    @Override
    public boolean loadData() {
        tvTitle.setText(String.format("%s-%s", TextUtils.isEmpty(musicTitle) ? "未知" : musicTitle, TextUtils.isEmpty(musicSinger) ? "未知" : musicSinger));
        tvCurrentTime.setText(getDurationText(0));
        tvTotalTime.setText(getDurationText(musicDuration));
        GlideMediaUtil.loadIcon(mContext, musicCover, R.mipmap.icon_music_cover_default, ivCover);
        // Restores the screen for a track the shared player already holds: the elapsed time and
        // seek bar come from its progress, and the play state from isPlaying.
        if (TextUtils.equals(musicUrl, SoundPlayerManager.getInstance().getSoundPath())) {
            boolean isPlaying = SoundPlayerManager.getInstance().isPlaying();
            int progress = SoundPlayerManager.getInstance().getProgress();
            EasyFloat.dismissAppFloat();
            tvCurrentTime.setText(getDurationText((musicDuration * progress / 100)));
            sb.setProgress(progress);
            SoundPlayerManager.getInstance().setSeekbar(sb, false);
            if (isPlaying) {
                ivPlay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (handler == null)
                            return;
                        ivPlay.setSelected(true);
                        SoundPlayerManager.getInstance().playRecorder(musicUrl, true, true, SoundPlayerManager.getInstance().listener);
                        handler.sendEmptyMessage(1);
                    }
                }, 360);
            } else {
                ivPlay.setSelected(false);
            }
        } else {
            ivPlay.setSelected(false);
        }
        return super.loadData();
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        // Removing the queued messages before nulling the handler stops the time loop from
        // rescheduling itself.
        handler.removeMessages(4);
        handler = null;
        super.onDestroy();
        // Runs after super.onDestroy and passes an empty string when there is no cover.
        AppFloatUtil.with(ActivityManager.getInstance().getLast())
                .setData(musicCover == null ? "" : musicCover, musicUrl, 2)
                .showFloatDialog();
    }
}
