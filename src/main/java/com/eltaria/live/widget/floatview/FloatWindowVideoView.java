/*
 * Shows a replay video inside a floating mini window and keeps a small play-state overlay in step
 * with the player. One shared instance is reached through with() and filled by setData().
 * initView() then binds the views, initRtcLive() creates the player and setData3() starts
 * playback. Each step uses fields set by an earlier one: mPlayerView comes from initView, jzVideo
 * from initRtcLive and mVideoBean from setData. Player callbacks copy the player state into
 * videoStatus, and a saved position is applied once, on the first progress tick. setDestory resets
 * the player, and when ftCatchtType is 1 it also pauses and releases all videos.
 */
package com.eltaria.live.widget.floatview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaExo;
import cn.jzvd.Jzvd;

import com.eltaria.R;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.gallery.bean.SkinCareBean;
import com.eltaria.gallery.veltatix.NvAsset;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.live.floatwindown.BaseFloatLiveWindowActivity;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.live.util.LiveScanTimerUtil;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ThumbnailUtil;

import java.util.ArrayList;

/**
 * 小窗视图
 */
public class FloatWindowVideoView extends FloatWindowLiveManager {
    private static final String TAG = "FloatWindowVideoView";
    /**
     * Created eagerly, so with() always returns this same object, and setData overwrites its
     * fields for each new video.
     */
    private static FloatWindowVideoView instance = new FloatWindowVideoView();
    private RelativeLayout content_wrap;
    private FloatViewListener listener;//关闭小窗的监听回调
    private CustomJzvdStd jzVideo;
    private LinearLayout mPlayerView;
    private ImageView playControlIv;
    /**
     * Copy of jzVideo.getState(), refreshed in the player callbacks; updataVideostateUi handles 0,
     * 5, 6 and 7 and does nothing for any other value.
     */
    private int videoStatus;
    private NvAsset currentNvAsset;
    private SkinCareBean currentSkinCareBean;
    private boolean isCamerFront;
    private LiveDetailBean mLiveDetailBean;
    private int ftCatchtType;
    private ArrayList<LiveListBean.ListsBean> fwLiveDatas;
    private int fwLivePosition;
    private RtcLive fwrtcLive;
    private int fwuid;
    private ImageView iv_zoom_btn;
    /**
     * Position to seek to once playback reports progress; -1 means no seek is pending.
     */
    private long saveCurrentTime;
    private TextView tv_info;
    private RelativeLayout videoViewWrap;
    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams mWindowParams = null;
    private FloatViewParams params = null;

    private FloatWindowVideoView() {
    }

    /**
     * Maps videoStatus to the overlay: 0 clears the label, 5 shows the icon_live_pause icon, 6
     * shows icon_live_interaction with a paused label and pauses playback, and 7 labels the video
     * ended and moves the player to its auto-complete state.
     */
    private void updataVideostateUi() {
        Log.e(TAG, "videoState--updataVideostateUi--" + videoStatus);
        switch (videoStatus) {
            case 0:
                tv_info.setText("");
                break;
            case 5:
                tv_info.setText("");
                GlideUtil.loadIcon(sContext, R.mipmap.icon_live_pause, playControlIv);
                break;
            case 6:
                GlideUtil.loadIcon(sContext, R.mipmap.icon_live_interaction, playControlIv);
                tv_info.setText("暂停中");
                // Static call, so it pauses whichever player the library tracks as current, not
                // jzVideo by reference.
                Jzvd.goOnPlayOnPause();
                break;
            case 7:
                tv_info.setText("已结束");
                jzVideo.onStateAutoComplete();
                break;
        }
    }

    /**
     * Replaces the shared static context on every call, so later work on the singleton uses the
     * most recent context.
     */
    public static FloatWindowVideoView with(Context context) {
        sContext = context;
        return instance;
    }

    TaskScanTimeView taskScanTimeView;

    /**
     * Hides all seven control groups of the player, leaving only the picture and the window's own
     * overlay; called after each start, pause and completion callback.
     */
    public void hideVideo() {
        jzVideo.setAllControlsVisiblity(View.GONE,
                View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    public void initRtcLive() {
        jzVideo = new CustomJzvdStd(sContext, true);
        // The player is attached in a posted runnable, so it joins mPlayerView on a later
        // main-loop pass; removeAllViews first stops a second init from stacking two players.
        mPlayerView.post(new Runnable() {
            @Override
            public void run() {
                mPlayerView.removeAllViews();
                mPlayerView.addView(jzVideo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        });
    }

    @Override
    public void initView(View view) {
        // Timer startup is wrapped so that a failure there still lets the rest of the views bind.
        try {
            taskScanTimeView = view.findViewById(R.id.taskScanTimeView);
            if (taskScanTimeView != null) {
                LiveScanTimerUtil.startTimerWithScan(taskScanTimeView, 129, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        content_wrap = view.findViewById(R.id.content_wrap);
        videoViewWrap = view.findViewById(R.id.videoViewWrap);
        iv_zoom_btn = view.findViewById(R.id.iv_zoom_btn);
        tv_info = view.findViewById(R.id.tv_info);
        view.findViewById(R.id.iv_close_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears the stored task timer total and stops the scan timer before the
                // window is removed; the listener is notified last.
                SpManager.getUserInstance().putInt(SpContants.LIVE_TASK_TIMER_TOTAL_TIME,0);
                LiveScanTimerUtil.endTimerWithScan();
                closeAppFloat();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        content_wrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the video area returns to the full app with the saved list, live ID and
                // detail bean, and passes 0 for the other arguments.
                moveAppToFront(sContext, 0, fwLiveDatas, 0, fwLiveId, 0, mLiveDetailBean);
            }
        });
        mPlayerView = view.findViewById(R.id.video_view);
        playControlIv = view.findViewById(R.id.playControlIv);
    }

    private LiveViewModel viewModel;

    /**
     * Stores what is needed to rebuild the full screen later and returns the singleton for
     * chaining. The video shown is always element 0 of mainLiveDatas, while liveDataPosition is
     * kept separately in fwLivePosition; an empty list throws IndexOutOfBoundsException.
     */
    public FloatWindowVideoView setData(BaseFloatLiveWindowActivity baseActivity, int catchType, ArrayList<LiveListBean.ListsBean> mainLiveDatas,
                                        int liveDataPosition, int liveId, LiveViewModel viewModel, RtcLive rtcLive, int prevoiceUid
            , int ftCatchtType, int fromType, long saveCurrentTime, int videoStatus, LiveDetailBean liveDetailBean) {
        this.baseActivity = baseActivity;
        this.fwLiveDatas = mainLiveDatas;
        this.fwLivePosition = liveDataPosition;
        this.ftCatchtType = ftCatchtType;
        this.fwLiveId = liveId;
        this.viewModel = viewModel;
        this.fwrtcLive = rtcLive;
        this.fwuid = prevoiceUid;
        this.fromType = fromType;
        this.saveCurrentTime = saveCurrentTime;
        this.videoStatus = videoStatus;
        this.mLiveDetailBean=liveDetailBean;
        mVideoBean = mainLiveDatas.get(0);
        return instance;
    }

    private LiveListBean.ListsBean mVideoBean;

    @Override
    public void setData3() {
        // Uses the cover picture when there is one; otherwise falls back to a thumbnail taken from
        // the replay URL off the main thread, applied once ready if this video is still shown.
        final LiveListBean.ListsBean videoBean = mVideoBean;
        if (TextUtils.isEmpty(videoBean.getCoverPic())) {
            ThumbnailUtil.getThumbnailForVideoAsync(videoBean.getReplayUrl(), bitmap -> {
                if (mVideoBean != videoBean) return;
                GlideUtil.loadImageFitCenter(sContext, bitmap, jzVideo.posterImageView, R.mipmap.default_img, R.mipmap.default_img);
            });
        }
        // With no cover, url is null and Glide shows the default_img placeholder until the async
        // thumbnail, if any, replaces it.
        Object url = !TextUtils.isEmpty(mVideoBean.getCoverPic()) ? mVideoBean.getCoverPic() : null;
        GlideUtil.loadImageFitCenter(sContext, url, jzVideo.posterImageView, R.mipmap.default_img, R.mipmap.default_img);
        jzVideo.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
            @Override
            public void onStartPlay() {
                videoStatus = jzVideo.getState();
                GlideUtil.loadIcon(sContext, R.mipmap.icon_live_pause, playControlIv);
                hideVideo();
            }

            @Override
            public void onPausePlay() {
                videoStatus = jzVideo.getState();
                GlideUtil.loadIcon(sContext, R.mipmap.icon_live_interaction, playControlIv);
                hideVideo();
            }

            @Override
            public void onProgress(int progress, long currentPosition, long totalDuration) {
                // Progress ticks are ignored once the state is 7, the value the overlay treats as
                // ended.
                if (jzVideo.getState() == 7) return;
                currentTime = currentPosition;
                //seekTo
                if (saveCurrentTime != -1) {
                    jzVideo.mediaInterface.seekTo(saveCurrentTime);
                    saveCurrentTime = -1;
                    videoStatus = jzVideo.getState();
                    updataVideostateUi();
                }
            }

            @Override
            public void onCompleted() {
                GlideUtil.loadIcon(sContext, R.mipmap.icon_live_interaction, playControlIv);
                // The replay text is hidden so the finished window shows only the resume icon.
                jzVideo.replayTextView.setVisibility(View.GONE);
                hideVideo();
                videoStatus = jzVideo.getState();
            }
        });
        GlideUtil.loadIcon(sContext, R.mipmap.icon_live_pause, playControlIv);
        Log.e(TAG, "videoState--start" + videoStatus);
        // Plays the replay URL through the ExoPlayer-backed media class; jzVideo must already
        // exist from initRtcLive.
        jzVideo.setUp(sContext, mVideoBean.getReplayUrl(), "", 0, JZMediaExo.class);
        jzVideo.start(true);
    }

    @Override
    public void setDestory() {
        // The state reset runs for every catch type. Only type 1 also pauses and releases, and
        // releaseAllVideos is static, so it stops every player the library manages.
        jzVideo.setState(0);
        jzVideo.cancelDismissControlViewTimer();
        if (ftCatchtType == 1) {
            Jzvd.goOnPlayOnPause();
            Jzvd.releaseAllVideos();
        }
    }

    public void setFloatViewListener(FloatViewListener listener) {
        this.listener = listener;
    }

}
