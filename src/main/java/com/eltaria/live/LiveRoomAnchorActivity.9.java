package com.eltaria.live;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lzf.easyfloat.EasyFloat;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.gallery.veltatix.EffectParentFragment;
import com.eltaria.gallery.veltatix.MakeUpParentFragment;
import com.eltaria.gallery.veltatix.render.LiveAnchorRenderBean;
import com.eltaria.gallery.veltatix.render.LiveRenderHelper;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.live.bean.LivePkMatchEntity;
import com.eltaria.live.floatwindown.fwpermission.FloatWinPermissionCompat;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.live.util.LivePropUtil;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.live.widget.LiveDanmuView;
import com.eltaria.live.widget.LiveFullScreenPlayView;
import com.eltaria.live.widget.LiveRoomBottomView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.NvsLiveWindowView;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.LiveAnchorCacheUtils;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/app/LiveRoomAnchorActivity")
public class LiveRoomAnchorActivity extends LiveRoomBaseActivity {

    private Timer timer;
    private int liveId;
    private boolean hasPermission;
    boolean isUIPause;
    private boolean isCamerFront;
    private LiveDetailBean mLiveDetailBean;
    private String TAG = LiveRoomAnchorActivity.class.getSimpleName();

    LiveSeatView liveSeatView;

    FrameLayout localContainerFl;

    LiveDanmuView liveDanmuView;

    LiveRoomBottomView liveRoomBottomView;

    LiveFullScreenPlayView livePlayView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh timer is ended once the base class has finished its own teardown.
        endTimerWithLive();
        // The static prop listener is cleared so it no longer refers to this activity after
        // destroy.
        LivePropUtil.setListener(null);
    }

    @Override
    public void onPause() {
        // The pause flag is set before super.onPause() and cleared before super.onResume(), so
        // code running inside the base-class callbacks sees the new state.
        isUIPause = true;
        super.onPause();

        V2TrumpetManager.getInstance().goOnPause();

        // Capture and its GL resources are released only when hasPermission is set. This mirrors
        // the permission check before the preview restarts in onResume.
        if (hasPermission) {
            nvsWindowView.stopCapture();
            nvsWindowView.destoryGLResource();
        }
        if (livePlayView != null) {
            livePlayView.dismissDialog();
        }
        if (liveDanmuView != null) {
            liveDanmuView.forceSleep();
        }
        EasyFloat.dismissAppFloat();
        if (liveRoomBottomView != null) {
            liveRoomBottomView.stopGroupGoodsTimer();
        }

        // The camera facing is read before the float window is built from the same camera proxy.
        isCamerFront = nvsWindowView.mCameraProxy.isFrontCamera();

        // Only statuses 3, 100 and 101 keep the room alive in a float window when the page leaves
        // the foreground.
        if (liveStatus == 3 ||
                liveStatus == 100 ||
                liveStatus == 101) {
            floatWindow(null, -1, rtcLive.liveId, rtcLive, -1, 2, 0L, viewModel, liveStatus, mLiveDetailBean,
                    nvsWindowView, nvsWindowView.renderHelper, nvsWindowView.mCameraProxy.isFrontCamera());
            // onPause shows the float window with argument 1 only when isRealFinish is true.
            // onStop covers the other case with argument 0. Both need float-window permission.
            if (isRealFinish) {
                if (FloatWinPermissionCompat.getInstance().check(mContext)) {
                    showFloatWindow(1);
                }
            }
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");

        isUIPause = false;
        // Any float window from the last pause is closed before the base class resumes.
        closeFloatWindow();
        super.onResume();

        // The trumpet manager is re-initialised with this liveId only when horn type 10 is
        // present.
        if (V2TrumpetManager.getInstance().containsHorn(10)) {
            V2TrumpetManager.getInstance().setSourceId(String.valueOf(liveId)).init(this);
        }

        // A cached render helper is copied into a fresh LiveRenderHelper. Without a cache, it is
        // built from locally stored anchor render data, and the beauty fragments are created
        // inside the invisible container.
        if (RenderCacheHelper.renderHelper != null) {
            //更新cache
            RenderCacheHelper.renderHelper = LiveRenderHelper.newInstance().copyCacheData(RenderCacheHelper.renderHelper);
        } else {
            RenderCacheHelper.renderHelper = LiveAnchorRenderBean.convertFromLocalData((LiveAnchorRenderBean) LiveAnchorCacheUtils.getAnchorRenderData());
            fragmentFl.setVisibility(View.INVISIBLE);
            if (makeUpParentFragment == null) {
                makeUpParentFragment = MakeUpParentFragment.newInstance(2);
                getSupportFragmentManager().beginTransaction().add(com.eltaria.R.id.fragmentFl, makeUpParentFragment).commitAllowingStateLoss();
            }
            if (effectParentFragment == null) {
                effectParentFragment = EffectParentFragment.newInstance(2);
                getSupportFragmentManager().beginTransaction().add(com.eltaria.R.id.fragmentFl, effectParentFragment).commitAllowingStateLoss();
            }

            // The fragments are added first so they initialise, then hidden 1000 ms later. Each
            // hide runs only if its fragment field is still non-null.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (makeUpParentFragment != null) {
                        getSupportFragmentManager().beginTransaction().hide(makeUpParentFragment).commitAllowingStateLoss();
                    }
                    if (effectParentFragment != null) {
                        getSupportFragmentManager().beginTransaction().hide(effectParentFragment).commitAllowingStateLoss();
                    }
                }
            }, 1000L);

        }

        nvsWindowView.setRenderHelper(RenderCacheHelper.renderHelper);
        // For liveType 1000 the container shows the remote stream under the current user's own
        // uid. Any other type sets up the local camera and starts the engine preview.
        if (nvsWindowView.renderHelper.liveType == 1000) {
            rtcLive.setupRemoteVideo(localContainerFl, Integer.parseInt(UserConfig.getInstance().getUid()));
        } else {
            rtcLive.setupLocalVideo(localContainerFl, nvsWindowView.mCameraProxy);
            rtcLive.mRtcEngine.startPreview();
        }


        if (hasPermission) {
            // Capture preview restarts only with permission and only for liveType 0.
            if (nvsWindowView.renderHelper.liveType == 0) {
                nvsWindowView.startCapturePreview();
            }
        }


        // Posting to the seat view defers this until the view's message queue runs. Every user
        // still holding a seat is re-applied, and statuses 100 and 101 re-mute the local stream.
        liveSeatView.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onResume refreshLiveSeatWhenJoin");
                for (SeatUserBean seatUserBean : LiveSeatHelper.getHasSeatUserList()) {
                    liveSeatView.refreshLiveSeatWhenJoin(seatUserBean);
                }
                if (liveStatus == 100 || liveStatus == 101) {
                    rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, true);
                }
            }
        });

        if (liveDanmuView != null) {
            liveDanmuView.forceWake();
        }

        loadDataDetail();
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_page_mclive");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_mclive");
        if (liveStatus == 3 ||
                liveStatus == 100 ||
                liveStatus == 101) {
            if (!isRealFinish) {
                if (FloatWinPermissionCompat.getInstance().check(mContext)) {
                    showFloatWindow(0);
                }
            }
        }
    }

    public void refreshBottomMenuPackTag(boolean show) {
        if (liveRoomBottomView != null) {
            liveRoomBottomView.setPackTagVisible(show);
        }
    }

    public void refreshBottomMenuProgramTag(boolean show) {
        if (liveRoomBottomView != null) {
            liveRoomBottomView.setProgramTagVisible(show);
        }
    }

    public void refreshBottomMenuWishTag(boolean show) {
        if (liveRoomBottomView != null) {
            liveRoomBottomView.setWishTagVisible(show);
        }
    }

    public void refreshDataDetail() {
        // A detail refresh is skipped unless liveId is positive.
        if (liveId > 0) {
            viewModel.refreshLiveDetail(mContext, liveId, new ThrowableConsumer(mContext) {
                @Override
                public boolean onErrorAll(int code, String msg) throws Exception {
                    // A toast appears only for positive error codes. The return value reports
                    // whether the error was handled here, which is also code > 0.
                    if (code > 0) {
                        AppToast.showShortText(LiveRoomAnchorActivity.this.mContext, msg);
                    }
                    return code > 0;
                }
            });
        }
    }


    public void startTimer() {
        // Nothing is scheduled unless a Timer has already been assigned; this method never creates
        // one.
        if (timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshDataDetail();
                        }
                    });
                }
            }, 0, 180 * 1000);
        }
    }

    /**
     * 请求PK重赛
     */
    private void requestPkRematch(LivePkMatchEntity matchEntity) {
        viewModel.invitePkRematch(this, liveId, matchEntity.opponentLiveId, new JsonConsumer<Object>(this) {
            @Override
            public void onSuccess(Object data) {
                AppToast.showCustomText1(LiveRoomAnchorActivity.this.mContext, "已发送PK邀请，等待对方接受");
            }
        }, new ThrowableConsumer(this) {
            @Override
            public boolean onErrorAll(int code, String msg) {
                // An empty server message falls back to a generic "invite failed" text.
                AppToast.showCustomText1(LiveRoomAnchorActivity.this.mContext, msg.isEmpty() ? "邀请失败" : msg);
                return code > 0;
            }
        });
    }
}
