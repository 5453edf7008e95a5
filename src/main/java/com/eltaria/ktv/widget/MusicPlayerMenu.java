/*
 * A KTV room panel that moves between four display states: off stage, ordering, coming soon and
 * playing. Each state is applied by updateData, which sets text, the timer and the rotating icon,
 * and then by switchState, which shows or hides whole sections. The public transition methods
 * store the song fields before those two calls, so the fields drive what is drawn; offState and
 * orderSong wipe the fields afterwards. Clicks go to host-supplied callbacks, and the order
 * button's label shows a song quota fetched over the network when the view is built.
 */
package com.eltaria.ktv.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.eltaria.R;
import com.eltaria.ktv.bean.FreeNumBean;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.lyricview.ZegoLyricView;
import com.eltaria.ktv.lyricview.model.ZGKTVLyric;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.pitchview.ZegoPitchView;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MusicPlayerMenu extends ConstraintLayout {

    /**
     * Callbacks supplied through setListener; any of them may be null, and then the matching
     * button does nothing.
     */
    View.OnClickListener mOrderListener;
    View.OnClickListener mOffStageListener;
    View.OnClickListener mMicListener;
    View.OnClickListener mNextSongListener;

    /**
     * State codes kept in state; updateData and switchState ignore any other value and leave the
     * view as it was.
     */
    public static final int OFF_STAGE = 1;
    public static final int ORDER_SONG = 2;
    public static final int COMING_SOON = 3;
    public static final int START_PLAYING = 4;

    private String songName;
    private boolean hasAccompany;
    private boolean hasOriginal;
    /**
     * Millisecond positions stored by updateTime; null means no timing is known and shows as
     * 00:00. They are kept so a later state change redraws the same countdown.
     */
    private Long playTime;
    private Long totalTime;
    /**
     * Read only when entering START_PLAYING, to decide whether the pitch view is shown.
     */
    private boolean showPitch;
    // 当前状态
    private int state = OFF_STAGE;
    /**
     * Stored and returned for callers; nothing in this view reads it.
     */
    private int mScore = 0;
    private View mLyricArea;
    private ZegoLyricView mZegoLyricView;
    private ZegoPitchView mPitchView;
    private TextView mSongName;
    private TextView mPlayTime;
    private TextView noSongTips;
    private TextView mSongNameTips;
    private TextView orderSongTv;
    private TextView orderMacTv;
    private ImageView orderSongIv;
    private ImageView musicAnimIv;
    private ConstraintLayout mComingSong;
    private SongSwitchView mSongSwitch;
    private LinearLayout orderSongLL;
    private View nextSongIv;
    /**
     * Id of the song whose lyrics are loaded; setLrc skips a repeat id, and COMING_SOON resets it
     * to null so the next song's lyrics always load.
     */
    private String songId;
    //音乐动画
    private ObjectAnimator musicAnimator = null;

    private ZGKTVLyric lrc;

    public MusicPlayerMenu(@NonNull Context context) {
        this(context, null);
    }

    public MusicPlayerMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating into this view must come first so initView can find the children. In the layout
     * editor it stops right after inflating, skipping the steps that reach the room manager
     * singleton and the network. Otherwise it draws the initial OFF_STAGE state and requests the
     * song quota.
     */
    public MusicPlayerMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.ktv_music_player_menu, this);
        if (isInEditMode()) {
            return;
        }
        initView();
        initListener();
        updateData(state);
        switchState(state);
        updateOrderSongCount();
    }

    private void initListener() {
        orderSongLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // While off stage the order button goes to the off-stage callback; in every other
                // state it goes to the order callback, with the tapped view passed on.
                if (state == OFF_STAGE) {
                    if (mOffStageListener != null) {
                        mOffStageListener.onClick(orderSongLL);
                    }
                }else {
                    if (mOrderListener != null) {
                        mOrderListener.onClick(orderSongLL);
                    }
                }

            }
        });
        orderMacTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMicListener != null) {
                    mMicListener.onClick(orderMacTv);
                }
            }
        });
        nextSongIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNextSongListener != null) {
                    mNextSongListener.onClick(nextSongIv);
                }
            }
        });

    }



    /**
     * Replaces all four callbacks at once; a null argument disables only that button's action.
     */
    public void setListener(View.OnClickListener listener, View.OnClickListener outstageListener, OnClickListener MicListener, OnClickListener nextSongListener) {
        mOrderListener = listener;
        mOffStageListener = outstageListener;
        mMicListener = MicListener;
        mNextSongListener = nextSongListener;
    }

    private void initView() {
        mLyricArea = findViewById(R.id.lyric_area);
        mZegoLyricView = findViewById(R.id.lyric_view);
        mSongName = findViewById(R.id.song_name);
        mPlayTime = findViewById(R.id.play_time);
        mSongSwitch = findViewById(R.id.song_switch);
        noSongTips = findViewById(R.id.noSongTips);
        mComingSong = findViewById(R.id.coming_song);
        mSongNameTips = findViewById(R.id.song_name_tips);
        mPitchView = findViewById(R.id.ktv_pitch);
        orderSongTv = findViewById(R.id.orderSongTv);
        orderSongIv = findViewById(R.id.orderSongIv);
        orderSongLL = findViewById(R.id.orderSongLL);
        orderMacTv = findViewById(R.id.orderMacTv);
        nextSongIv = findViewById(R.id.nextSongIv);
        musicAnimIv = findViewById(R.id.musicAnimIv);
    }

    /**
     * Formats minutes and seconds in UTC so no local zone offset is added; negatives become zero.
     * For example 75000 gives "01:15". Because "mm" is minute of the hour, 3600000 ms wraps to
     * "00:00".
     */
    private static String millisToString(long millis) {
        if (millis < 0) {
            millis = 0;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        return formatter.format(millis);
    }

    /**
     * Ignores a null view and skips setText when the text is already equal, so frequent timer
     * ticks don't redraw an unchanged label.
     */
    private static void setText(TextView textView, CharSequence text) {
        if (textView == null) return;
        if (textView.getText().equals(text)) return;
        textView.setText(text);
    }

    /**
     * Shows remaining time, not elapsed time: total minus played, clamped at zero and cut to whole
     * seconds. For example total 215500 and play 60000 leave 155500 ms, so 155 seconds are
     * formatted. Either value null gives "00:00".
     */
    private static void setTime(TextView textView, Long play, Long total) {
        if (play == null || total == null) {
            setText(textView, "00:00");
            return;
        }
        long milliSeconds = total - play;
        if (milliSeconds < 0) {
            milliSeconds = 0;
        }

        setText(textView, DateTimeUtil.formatSecondsTo00((int) (milliSeconds / 1000)));
    }

    /**
     * Sets the content for a state. The audience checks use KTVRoomManager's current user; when no
     * user is known, the tips are treated as for a non-audience user.
     */
    private void updateData(int state) {
        if (state == OFF_STAGE) {
            stopMusicAnim();
            noSongTips.setText("当前歌房没有正在播放的歌曲，评论留言想听的歌曲吧");
            if (KTVRoomManager.getInstance().getmMyUserInfo() != null && KTVRoomManager.getInstance().getmMyUserInfo().isAudience()) {
                noSongTips.setVisibility(View.GONE);
                updateAudienceSongCount();
            } else {
                noSongTips.setVisibility(View.VISIBLE);
            }
        } else if (state == ORDER_SONG) {
            stopMusicAnim();
            noSongTips.setText("点击左下方按钮\n开始点歌");
            if (KTVRoomManager.getInstance().getmMyUserInfo() != null && KTVRoomManager.getInstance().getmMyUserInfo().isAudience()) {
                noSongTips.setVisibility(View.GONE);
                updateAudienceSongCount();
            } else {
                noSongTips.setVisibility(View.VISIBLE);
            }
        } else if (state == COMING_SOON) {
            // Clearing the lyric view and songId here keeps the same-id check in setLrc from
            // blocking the upcoming song's lyrics. The name goes to both the title and the
            // coming-soon tip.
            stopMusicAnim();
            mZegoLyricView.reset("");
            songId = null;
            setTime(mPlayTime, playTime, totalTime);
            mSongName.setText(songName);
            mSongNameTips.setText(songName);
            mSongSwitch.setSongType(hasAccompany, hasOriginal);
            if (KTVRoomManager.getInstance().getmMyUserInfo() != null && KTVRoomManager.getInstance().getmMyUserInfo().isAudience()) {
                updateAudienceSongCount();
            }
        } else if (state == START_PLAYING) {
            mSongName.setText(songName);
            setTime(mPlayTime, playTime, totalTime);
            mSongSwitch.setSongType(hasAccompany, hasOriginal);
            if (KTVRoomManager.getInstance().getmMyUserInfo() != null && KTVRoomManager.getInstance().getmMyUserInfo().isAudience()) {
                updateAudienceSongCount();
            }
            startMusicAnim();
        }
    }


    public boolean isHasAccompany() {
        return hasAccompany;
    }

    public void setHasAccompany(boolean hasAccompany) {
        this.hasAccompany = hasAccompany;
    }

    public boolean isHasOriginal() {
        return hasOriginal;
    }

    public void setHasOriginal(boolean hasOriginal) {
        this.hasOriginal = hasOriginal;
    }

    /**
     * Ignores a second call for the song already loaded, so the lyric view is not set up again
     * mid-song; a null current songId always loads.
     */
    public void setLrc(String songId, ZGKTVLyric lrc) {
        Log.d("MusicPlayerMenu", "songId: " + songId + " lrc: " + lrc);
        if (this.songId != null && this.songId.equals(songId)) return;
        this.lrc = lrc;
        this.songId = songId;
        mZegoLyricView.setupLyric(lrc);
    }

    public ZGKTVLyric getLrc() {
        return lrc;
    }

    public ZegoLyricView getLyricView() {
        return mZegoLyricView;
    }

    public ZegoPitchView getPitchView() {
        return mPitchView;
    }

    public int getState() {
        return state;
    }

    /**
     * Accompaniment and original flags go back to true, not false. Callers run this after
     * redrawing, so the cleared values only show at the next state change.
     */
    public void clearData() {
        songName = null;
        hasAccompany = true;
        hasOriginal = true;
        playTime = null;
        totalTime = null;
    }

    /**
     * The pitch view is hidden in COMING_SOON and is not touched in OFF_STAGE or ORDER_SONG, where
     * it keeps its last visibility.
     */
    private void switchState(int state) {
        if (state == OFF_STAGE) {
            mLyricArea.setVisibility(GONE);
            mZegoLyricView.setVisibility(GONE);
            noSongTips.setVisibility(VISIBLE);
            mComingSong.setVisibility(GONE);
        } else if (state == ORDER_SONG) {
            mLyricArea.setVisibility(GONE);
            mZegoLyricView.setVisibility(GONE);
            noSongTips.setVisibility(VISIBLE);
            mComingSong.setVisibility(GONE);
        } else if (state == COMING_SOON) {
            mLyricArea.setVisibility(VISIBLE);
            mZegoLyricView.setVisibility(GONE);
            noSongTips.setVisibility(GONE);
            mComingSong.setVisibility(VISIBLE);
            mPitchView.setVisibility(GONE);
        } else if (state == START_PLAYING) {
            mLyricArea.setVisibility(VISIBLE);
            mZegoLyricView.setVisibility(VISIBLE);
            noSongTips.setVisibility(GONE);
            mComingSong.setVisibility(GONE);
            if (showPitch) {
                mPitchView.setVisibility(VISIBLE);
            } else {
                mPitchView.setVisibility(GONE);
            }
        }
    }

    /**
     * Data is cleared last; updateData for OFF_STAGE reads no song fields, so the order does not
     * change what is drawn.
     */
    public void offState() {
        Log.e("APIBase", "offState");
        state = OFF_STAGE;
        updateData(state);
        switchState(state);
        clearData();
    }

    public void orderSong() {
        Log.e("APIBase", "orderSong");
        state = ORDER_SONG;
        updateData(state);
        switchState(state);
        clearData();
    }

    /**
     * Fields must be set before updateData, which writes them to the title, tip and switch; play
     * times stay as last given to updateTime.
     */
    public void comingSoon(String songName, boolean hasAccompany, boolean hasOriginal) {
        Log.e("APIBase", "comingSoon");
        state = COMING_SOON;
        this.songName = songName;
        this.hasAccompany = hasAccompany;
        this.hasOriginal = hasOriginal;
        updateData(state);
        switchState(state);

    }

    /**
     * showPitch has to be set before switchState, which reads it to show or hide the pitch view.
     */
    public void startPlaying(String songName, boolean hasAccompany, boolean hasOriginal, boolean showPitch) {
        Log.e("APIBase", "startPlaying");
        state = START_PLAYING;
        this.songName = songName;
        this.hasAccompany = hasAccompany;
        this.hasOriginal = hasOriginal;
        this.showPitch = showPitch;
        updateData(state);
        switchState(state);
    }

    public void setScore(int score) {
        mScore = score;
    }

    public int getScore() {
        return mScore;
    }

    /**
     * Refreshes the label at once whatever the state, and keeps both values for the next state
     * change.
     */
    public void updateTime(Long playTime, Long totalTime) {
        this.playTime = playTime;
        this.totalTime = totalTime;
        setTime(mPlayTime, playTime, totalTime);
    }

    public void setSongName(String songName) {
        this.songName = songName;
        mSongName.setText(songName);
        mSongNameTips.setText(songName);
    }

    public SongSwitchView getSongSwitch() {
        return mSongSwitch;
    }

    /**
     * INVISIBLE rather than GONE keeps the switch's space in the layout, so neighbouring views
     * don't shift.
     */
    public void setSongSwitchVisibility(boolean show) {
        if (show) {
            mSongSwitch.setVisibility(VISIBLE);
        }else {
            mSongSwitch.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only the host sees the next-song button; the null check covers a view missing from the
     * layout.
     */
    public void updataNextSongState(boolean isHost) {
        if (nextSongIv != null) {
            if (isHost) {
                nextSongIv.setVisibility(View.VISIBLE);
            }else {
                nextSongIv.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The mic button shows for the host or a stage guest; a null user hides it.
     */
    public void updataMicManagerState(UserInfo userInfo) {
        if (orderMacTv != null) {
            if (userInfo != null && (userInfo.isHost() || userInfo.isStageGuest())) {
                orderMacTv.setVisibility(View.VISIBLE);
            }else {
                orderMacTv.setVisibility(View.GONE);
            }
        }
    }

    public void updateAudienceSongCount() {
    }

    /**
     * Spins 360000 degrees over 20000000 ms, which is 1000 turns at one turn every 20 seconds. The
     * linear interpolator keeps the speed even, and the run lasts about five and a half hours.
     */
    private void startMusicAnim() {
        if (musicAnimator == null) {
            musicAnimator = ObjectAnimator.ofFloat(musicAnimIv, "rotation", 0f, 360000f);
            musicAnimator.setInterpolator(new LinearInterpolator());
            musicAnimator.setDuration(20000000);
            musicAnimator.start();
        }
    }

    /**
     * Dropping the animator lets the next start build a fresh one; rotation is set back to 0 so
     * the icon does not stay tilted.
     */
    private void stopMusicAnim() {
        if (musicAnimator != null) {
            musicAnimator.cancel();
            musicAnimator = null;
        }
        musicAnimIv.clearAnimation();
        musicAnimIv.setRotation(0.0f);
    }

    /**
     * The request runs on an IO thread and the result comes back on the main thread, where the
     * label can be changed. A null body is ignored. A good result is cached in KTVRoomManager
     * before the label is updated.
     */
    public void updateOrderSongCount() {
        RetrofitManager.getRetrofit().create(IKTVApi.class).getOrderSongCount().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FreeNumBean>(getContext()) {
                    @Override
                    public void onSuccess(FreeNumBean baseInfo) {
                        if (baseInfo == null) {
                            return;
                        }
                        KTVRoomManager.getInstance().setFreeNumBean(baseInfo);
                        updateOrderCountUi(baseInfo);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Positive error codes show the server message as a toast; the return
                        // value is whether the code was positive.
                        if (code > 0) {
                            AppToast.showShortText(getContext(), msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Picks the first quota left: daily free, then member free, then bought songs, else the plain
     * label. For example free.num 0, vip.num 2 and show.vip_free_num 3 give "会员免费点歌(2/3)".
     */
    public void updateOrderCountUi(FreeNumBean freeNumBean) {
        if (freeNumBean != null) {
            if (freeNumBean.free.num > 0) {
                orderSongTv.setText(String.format("每日免费点歌(%d/%d)", freeNumBean.free.num,freeNumBean.show.user_free_num));
            } else {
                if (freeNumBean.vip.num > 0) {
                    orderSongTv.setText(String.format("会员免费点歌(%d/%d)", freeNumBean.vip.num,freeNumBean.show.vip_free_num));
                } else {
                   if (freeNumBean.buy.num >0) {
                       orderSongTv.setText(String.format("可点%d首歌", freeNumBean.buy.num));
                   }else {
                       orderSongTv.setText("点歌");
                   }
                }
            }
        } else {
            orderSongTv.setText("点歌");
        }

    }

}
