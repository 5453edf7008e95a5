/*
 * Lays out up to four live-room seats inside a container that starts at full physical screen size,
 * and connects each seat either to the current user's local camera pipeline or to a remote RTC
 * video or audio view. Seat membership is held in the shared LiveSeatHelper, which most methods
 * read and the seat add and remove calls change; most public methods end by calling
 * refreshSeatLayout. refreshSeatLayout shows one seat full screen, or splits the view so a main
 * seat sits on the left and the others stack in a right column. Call with() first, because it
 * resets the helper and starts tracking the top menu height. loadSeatFromAnchor or
 * loadSeatFromAudience must run before the RTC-driven methods, since they set rtcLive. PK state
 * set by startPk and cleared by endPk fixes the right column at half the container width.
 */
package com.eltaria.live.widget;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.gallery.veltatix.render.LiveAnchorRenderBean;
import com.eltaria.gallery.veltatix.render.LiveRenderHelper;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.live.bean.LivePkDataBean;
import com.eltaria.live.bean.LivePkMatchEntity;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.LiveAnchorCacheUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.models.ClientRoleOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 直播间麦位排列
 */
public class LiveSeatView extends FrameLayout {
    private String TAG = LiveSeatView.class.getSimpleName();
    ViewGroup rootContainer;
    private LivePkView livePkView;
    /**
     * Real display size, including system bars. It is used as the full-screen size and as the base
     * for the split-layout height and the audio animation size.
     */
    private int screenW, screenH;
    /**
     * True when the current user already had a seat at the time with() ran. upSeat runs the
     * mic-minutes check only while this is false, then clears it once the user's own seat goes up.
     */
    boolean isMyUpSeat;
    private OnLiveSeatListener listener;
    /**
     * Set only by loadSeatFromAnchor, and only for the current user's own seat. pushVideoView and
     * localContainerFl below are looked up inside that same seat view.
     */
    public NvsLiveWindowView anchorNvsView;
    public GLSurfaceView pushVideoView;
    //走播主播预览容器
    public FrameLayout localContainerFl;
    /**
     * Assigned by loadSeatFromAnchor and loadSeatFromAudience. upSeat, downSeat and the refresh
     * methods use it and its engine directly, so one of the loaders must run first.
     */
    public RtcLive rtcLive;
    ViewGroup topSecondMenuCl;
    /**
     * Last seen height of the top menu. The split layout subtracts it from its height and adds it
     * to its top margin; 0 selects the fixed-margin branch.
     */
    int topSecondHeight;
    /**
     * Uid placed on the left by switchMainSeat. Null means the first seated user with role 1 is
     * the main seat.
     */
    private String currentMainSeatUid = null;
    /**
     * Maps each non-main seat uid to its slot in the right column (0, 1, 2). It is kept across
     * refreshes so seats do not jump, and rebuilt only when the set of non-main seats changes.
     */
    private Map<String, Integer> rightSeatPositionMap = new HashMap<>();
    private boolean isPkMode = false;
    private LivePkMatchEntity currentPkMatch;

    /**
     * Does not inflate the seat layout, so rootContainer and livePkView stay null with this
     * constructor.
     */
    public LiveSeatView(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflates the seat layout and sizes rootContainer to the full physical screen. The context is
     * cast to Activity to read the display, so it must be one.
     */
    public LiveSeatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootView = inflate(context, R.layout.layout_live_seat, this);
        rootContainer = rootView.findViewById(R.id.rootContainer);
        livePkView = rootView.findViewById(R.id.livePkView);
        WindowManager wm = ((Activity)context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        Log.d(TAG, "context: "+ getContext() +
                "screenW: "+screenW+
                "screenH: "+screenH);
        // Starts full screen; refreshSeatLayout later shrinks both this view and rootContainer
        // when two or more seats are present.
        ViewGroup.LayoutParams layoutParams = rootContainer.getLayoutParams();
        layoutParams.width = screenW;
        layoutParams.height = screenH;
        rootContainer.setLayoutParams(layoutParams);
    }

    /**
     * Stores the listener that new seat views receive, then resets all seat state so a reused view
     * starts empty. Returns this so calls can be chained.
     */
    public LiveSeatView with(OnLiveSeatListener onLiveSeatListener, ViewGroup topSecondMenuCl) {
        this.listener = onLiveSeatListener;
        this.topSecondMenuCl = topSecondMenuCl;
        // Must be read before clearSeat below, which wipes the helper this lookup depends on.
        this.isMyUpSeat = LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid()) != null;
        
        // 重置分屏状态
        LiveSeatHelper.clearSeat();
        currentMainSeatUid = null;
        rightSeatPositionMap.clear();
        rootContainer.removeAllViews();
        
        // Re-runs the layout only when the measured height really changes. refreshSeatLayout
        // itself sets layout params and triggers further global layouts, so an unconditional
        // refresh here would repeat on every pass. The listener stays registered for the life of
        // the menu view.
        topSecondMenuCl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = topSecondMenuCl.getHeight();
                if (height != topSecondHeight) {
                    topSecondHeight = height;
                    refreshSeatLayout();
                }
            }
        });
        // May be 0 if the menu has not been laid out yet. The split layout then uses the fixed top
        // margin until the listener reports a real height.
        topSecondHeight = topSecondMenuCl.getHeight();
        return this;
    }

    private LiveSeatItemView getIdleSeat() {
        return LiveSeatHelper.getIdleSeat();
    }

    private LiveSeatItemView getSeatByUserId(String userId) {
        return LiveSeatHelper.getSeatByUserId(userId);
    }

    /**
     * For each entry whose to_uid is currently seated, writes the points into the seat's bean and,
     * if a seat view exists, redraws it. Entries for users not on a seat are skipped, and a null
     * or empty list does nothing.
     */
    public void refreshSeatPoints(List<LiveDetailBean.RtcPoints> rtcPoints) {
        if (rtcPoints == null || rtcPoints.isEmpty()) {
            return;
        }
        for (LiveDetailBean.RtcPoints points : rtcPoints) {
            SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(points.to_uid);
            if (seatUserBean != null) {
                seatUserBean.setPoints(points.points);
                LiveSeatItemView seatItemView = getSeatByUserId(points.to_uid);
                if (seatItemView != null) {
                    seatItemView.refreshPoints(points.points);
                }
            }
        }

    }

    /**
     * Removing the current user's own seat stops camera capture, releases its GL resources and
     * switches the RTC role back to audience. Removing another user's seat only drops their remote
     * video views. In both cases the seat data is cleared and the view leaves both the helper and
     * the container.
     */
    public void downSeat(@NonNull SeatUserBean userBean) {
        Log.d(TAG, "downSeat uid: "+userBean.getUid());
        LiveSeatItemView seatItemView = getSeatByUserId(userBean.uid);
        if (seatItemView != null) {
            if (UserConfig.getInstance().getUid().equals(userBean.uid)) {
                seatItemView.nvsWindowView.stopCapture();
                seatItemView.nvsWindowView.destoryGLResource();
                ClientRoleOptions mOptions = new ClientRoleOptions();
                mOptions.audienceLatencyLevel = 1;
                rtcLive.mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE, mOptions);
            } else {
                seatItemView.videoContainer.removeAllViews();
            }
            seatItemView.setData(null);
            LiveSeatHelper.removeSeat(seatItemView);
            rootContainer.removeView(seatItemView);
        }
        // Clears the left-side override when that user leaves, so the next layout falls back to
        // the role-1 seat. The layout is refreshed even when no seat view was found.
        if (userBean.getUid()!=null&&userBean.getUid().equals(currentMainSeatUid)) {
            currentMainSeatUid = null;
        }
        refreshSeatLayout();
    }

    /**
     * Changing PK mode only changes the right-column width and each seat's PK flag, both applied
     * by refreshSeatLayout.
     */
    public void setPkMode(boolean isPkMode) {
        this.isPkMode = isPkMode;
        refreshSeatLayout();
    }

    public boolean isPkMode() {
        return this.isPkMode;
    }

    /**
     * True only when the flag is set and the PK view itself also reports an active PK.
     */
    public boolean isPkActive() {
        return isPkMode && livePkView != null && livePkView.isPkActive();
    }

    public LivePkMatchEntity getCurrentPkMatch() {
        return currentPkMatch;
    }

    public LivePkView getLivePkView() {
        return livePkView;
    }
    /**
     * Lays the seats out in PK mode before the PK view starts, so the seats already use the
     * half-width split.
     */
    public void startPk(LivePkMatchEntity matchEntity) {
        if (livePkView == null) return;
        currentPkMatch = matchEntity;
        isPkMode = true;
        refreshSeatLayout();
        livePkView.startPk(matchEntity);
    }

    /**
     * Seats the recommended anchor first. upSeat can refuse when four seats are taken, but PK
     * state is set and the PK view is started either way.
     */
    public void startPk(LivePkMatchEntity matchEntity, SeatUserBean recommendedAnchor) {
        if (livePkView == null) return;
        currentPkMatch = matchEntity;
        isPkMode = true;
        upSeat(recommendedAnchor);
        refreshSeatLayout();
        livePkView.startPk(matchEntity);
    }

    /**
     * Data that arrives while PK mode is off is dropped.
     */
    public void updatePkData(LivePkDataBean data) {
        if (livePkView != null && isPkMode) {
            livePkView.updatePkData(data);
        }
    }

    /**
     * Ends the PK view, clears PK state and takes down every seated user whose role is 3.
     */
    public void endPk() {
        if (livePkView != null) {
            livePkView.endPk();
        }
        isPkMode = false;
        currentPkMatch = null;
        // Role-3 users are copied out first, so downSeat, which removes seats from the helper,
        // does not run inside the loop over the helper's list.
        List<SeatUserBean> pkSeatUsers = new ArrayList<>();
        for (SeatUserBean item : LiveSeatHelper.getHasSeatUserList()) {
            if (item.getRole() == 3) {
                pkSeatUsers.add(item);
            }
        }
        for (SeatUserBean user : pkSeatUsers) {
            downSeat(user);
        }
        refreshSeatLayout();
    }

    /**
     * 结束PK，并让指定的PK用户下麦
     */
    public void endPk(String pkUid) {
        if (livePkView != null) {
            livePkView.endPk();
        }
        if (pkUid != null) {
            SeatUserBean pkSeatUser = LiveSeatHelper.getSeatUserByUid(pkUid);
            if (pkSeatUser != null) {
                downSeat(pkSeatUser);
            }
        }
        isPkMode = false;
        currentPkMatch = null;
        refreshSeatLayout();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (livePkView != null) {
            livePkView.endPk();
        }
        isPkMode = false;
        currentPkMatch = null;
    }

    /**
     * Finds the user's seat or creates one, allowing at most four. If the seat belongs to the
     * current user, it starts or stops local capture according to type and makes the user an RTC
     * broadcaster. Otherwise it shows or clears the remote video. With four seats taken, a new uid
     * only gets a toast, but a uid that is already seated is still updated.
     */
    public void upSeat(@NonNull SeatUserBean userBean) {
        int liveType = userBean.getType();
        LiveSeatItemView seatItemView = LiveSeatHelper.getSeatByUserId(userBean.getUid());
        Log.d(TAG, "upSeat seatItemView: "+seatItemView+
                " uid: "+userBean.uid+
                "  selfUid: "+
                UserConfig.getInstance().getUid()+
                " liveType: "+liveType);
        if (seatItemView == null && LiveSeatHelper.getHasSeatSize()>=4) {
            AppToast.showCustomText1(getContext(), "麦位满了");
            return;
        }
        if (seatItemView == null) {
            seatItemView = new LiveSeatItemView(getContext());   
            seatItemView.with(listener);
            // New seats are given the container's current measured size. That size is 0 before the
            // first layout pass, and the sizes are corrected by refreshSeatLayout at the end of
            // this method.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rootContainer.getWidth(), rootContainer.getHeight());
            rootContainer.addView(seatItemView, layoutParams);
            LiveSeatHelper.addSeat(seatItemView);
        }
        seatItemView.setData(userBean);
        Log.d(TAG, "upSeat renderLocalVideo: "+UserConfig.getInstance().getUid().equals(userBean.uid));
        if (UserConfig.getInstance().getUid().equals(userBean.uid)) {

            // Type 1 turns local video off and hides the capture view. Any other type sets up
            // video push.
            if (liveType == 1) {//关闭视频
                rtcLive.mRtcEngine.enableLocalVideo(false);
                seatItemView.nvsWindowView.stopCapture();
                seatItemView.nvsWindowView.setVisibility(GONE);
            } else {//视频推流
                rtcLive.mRtcEngine.enableLocalVideo(true);
                // Puts a fresh LiveRenderHelper copy into the shared render helper when one
                // exists. Otherwise it builds one from the cached anchor render data.
                if (RenderCacheHelper.renderHelper != null) {
                    RenderCacheHelper.renderHelper = LiveRenderHelper.newInstance().copyCacheData(RenderCacheHelper.renderHelper);
                }  else {//为空说明没配置过默认使用缓存数据
                    LiveAnchorRenderBean localData = (LiveAnchorRenderBean)LiveAnchorCacheUtils.getAnchorRenderData();
                    RenderCacheHelper.renderHelper = LiveAnchorRenderBean.convertFromLocalData(localData);
                }
                    seatItemView.nvsWindowView.setVisibility(VISIBLE);
                    seatItemView.nvsWindowView.hasPermision = true;
                    // The first time, binds the RTC local video to the preview container through
                    // the capture view's camera proxy, then initialises the capture view. Later
                    // calls only swap in the render helper and restart the preview.
                    if (!seatItemView.nvsWindowView.isInit) {
                        GLSurfaceView pushVideoView = seatItemView.nvsWindowView.findViewById(R.id.pushVideoView);
                        FrameLayout localContainerFl = seatItemView.nvsWindowView.findViewById(R.id.localContainerFl);
                        rtcLive.setupLocalVideo(localContainerFl,seatItemView.nvsWindowView.mCameraProxy);
                        seatItemView.nvsWindowView.init(pushVideoView, localContainerFl).setRtcLive(rtcLive).setRenderHelper(RenderCacheHelper.renderHelper);
                    } else {
                        seatItemView.nvsWindowView.setRenderHelper(RenderCacheHelper.renderHelper);
                        seatItemView.nvsWindowView.startCapturePreview();
                    }
                // The mic-minutes check runs only for users whose role is not 1 and who were not
                // already seated when with() ran or setMyUpSeat last set the flag.
                if (userBean.getRole() != 1 && !isMyUpSeat) {
                    LiveRoomManager.getInstance().checkMicMinutes(getContext());
                }
            }
            // The broadcaster role is set for both type branches, so an audio-only seat still
            // publishes.
            ClientRoleOptions mOptions = new ClientRoleOptions();
            mOptions.audienceLatencyLevel =1;
            rtcLive.mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER, mOptions);
            // Cleared so that the mic-minutes check applies to the current user's next upSeat.
            isMyUpSeat = false;
        } else {
            if (liveType == 1) {//关闭视频
                //移除渲染
                seatItemView.videoContainer.removeAllViews();
                seatItemView.videoContainer.setVisibility(GONE);
            } else {//视频推流
                Log.d(TAG, "setupRemoteVideo uid: "+userBean.uid);
                seatItemView.videoContainer.setVisibility(VISIBLE);
                LiveSeatItemView finalSeatItemView = seatItemView;
                // Posted so the remote view is attached after the visibility change has been
                // handled. Integer.parseInt throws NumberFormatException at that point if the uid
                // is not numeric.
                seatItemView.videoContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        rtcLive.setupRemoteVideo(finalSeatItemView.videoContainer, Integer.parseInt(userBean.uid));
                    }
                });
            }
        }
        refreshSeatLayout();
    }

    /**
     * 加载上麦主播视频
     * @param userBean
     * @param rtcLive
     */
    public void loadSeatFromAnchor(@NonNull SeatUserBean userBean, @NonNull RtcLive rtcLive) {
        Log.d(TAG, "loadSeatFromAnchor uid: "+userBean.getUid());
        this.rtcLive = rtcLive;
        LiveSeatItemView seatItemView = LiveSeatHelper.getSeatByUserId(userBean.getUid());
        if (seatItemView == null && LiveSeatHelper.getHasSeatSize()>=4) {
            AppToast.showCustomText1(getContext(), "麦位满了");
            return;
        }
        if (seatItemView == null) {
            seatItemView = new LiveSeatItemView(getContext());
            seatItemView.with(listener);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rootContainer.getWidth(), rootContainer.getHeight());
            rootContainer.addView(seatItemView, layoutParams);
            LiveSeatHelper.addSeat(seatItemView);
        }
        seatItemView.setData(userBean);
        if (UserConfig.getInstance().getUid().equals(userBean.getUid())) {
            NvsLiveWindowView nvsView = anchorNvsView = seatItemView.nvsWindowView;
            //预览画面
            pushVideoView = (GLSurfaceView) nvsView.findViewById(R.id.pushVideoView);
            //本地预览容器
            localContainerFl = (FrameLayout) nvsView.findViewById(R.id.localContainerFl);
            nvsView.setVisibility(VISIBLE);
            //走播连麦初始化渲染
            nvsView.init(pushVideoView, localContainerFl).setRtcLive(rtcLive);
        }
        refreshSeatLayout();
    }

    /**
     * 加载上麦用户信息
     * @param userBean
     * @param rtcLive
     */
    public void loadSeatFromAudience(@NonNull SeatUserBean userBean, @NonNull RtcLive rtcLive) {
        Log.d(TAG, "preparRemoteFromAudience");
        this.rtcLive = rtcLive;
        LiveSeatItemView seatItemView = LiveSeatHelper.getSeatByUserId(userBean.getUid());
        if (seatItemView == null && LiveSeatHelper.getHasSeatSize()>=4) {
            AppToast.showCustomText1(getContext(), "麦位满了");
            return;
        }
        if (seatItemView == null) {
            seatItemView = new LiveSeatItemView(getContext());
            seatItemView.with(listener);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rootContainer.getWidth(), rootContainer.getHeight());
            rootContainer.addView(seatItemView, layoutParams);
            LiveSeatHelper.addSeat(seatItemView);
        }
        seatItemView.setData(userBean);
        refreshSeatLayout();
    }

    /**
     * 麦克风开关变化，刷新麦位；自己的麦位同步静音状态
     */
    public void refreshSeatWhenMicChange(SeatUserBean userBean) {
        Log.d(TAG, "refreshSeatWhenMicChange");
        LiveSeatItemView seatItemView = getSeatByUserId(userBean.getUid());
        if (seatItemView != null) {
            seatItemView.setData(userBean);
            if (UserConfig.getInstance().getUid().equals(userBean.getUid())) {
                rtcLive.mRtcEngine.muteLocalAudioStream(userBean.getMicOpen() != 1);
            }
        }
        refreshSeatLayout();
    }

    /**
     * 推拉流切换，需要改变麦位的样式
     * @param userBean
     */
    public void refreshSeatWhenTypeChange(SeatUserBean userBean) {
        Log.d(TAG, "refreshSeatWhenTypeChange liveType: "+userBean.getType()+
                " role: "+userBean.getRole());
        LiveSeatItemView seatItemView = getSeatByUserId(userBean.getUid());
        if (seatItemView != null) {
            seatItemView.setData(userBean);
            if (userBean.getType() == 1) {
                if (userBean.getRole() == 1) {
                    if (userBean.getLiveStatus() == 3) {
                        seatItemView.remoteAudioCl.setVisibility(VISIBLE);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) seatItemView.remoteAudioAnimIv.getLayoutParams();
                        layoutParams.width = screenW;
                        // The animation spans the screen width at a 2.67 ratio. For example,
                        // screenW 1080 gives a height of (int)(1080 / 2.67) = 404.
                        layoutParams.height = (int) (screenW / 2.67F);
                        seatItemView.remoteAudioAnimIv.setLayoutParams(layoutParams);
                        GlideMediaUtil.loadIcon(getContext(), NetContants.getRemoteFileUrl()+getContext().getString(R.string.remote_file_live_audio), 0, seatItemView.remoteAudioAnimIv);
                        GlideMediaUtil.loadIcon(getContext(), userBean.getAvatar(), 0, seatItemView.remoteAvatarIv);
                        rtcLive.setupRemoteAudio(seatItemView.videoContainer, userBean.getBgImg());
                    } else {
                        seatItemView.remoteAudioAnimIv.clearAnimation();
                        seatItemView.remoteAudioCl.setVisibility(GONE);
                    }
                } else {
                    if (UserConfig.getInstance().getUid().equals(userBean.getUid())) {
                        rtcLive.mRtcEngine.enableLocalVideo(false);
                        seatItemView.nvsWindowView.stopCapture();
                        seatItemView.nvsWindowView.setVisibility(GONE);
                        ClientRoleOptions mOptions = new ClientRoleOptions();
                        mOptions.audienceLatencyLevel = 1;
                        rtcLive.mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER, mOptions);
                    } else {
                        seatItemView.videoContainer.removeAllViews();
                        seatItemView.videoContainer.setVisibility(GONE);
                    }
                }
            } else {
                if (userBean.getRole() == 1) {
                    seatItemView.remoteAudioAnimIv.clearAnimation();
                    seatItemView.remoteAudioCl.setVisibility(GONE);
                    rtcLive.setupRemoteVideo(seatItemView.videoContainer, Integer.parseInt(userBean.getUid()));
                    Log.d(TAG, "refreshSeatWhenTypeChange loadAudioAnim");
                } else {
                    if (UserConfig.getInstance().getUid().equals(userBean.getUid())) {
                        rtcLive.mRtcEngine.enableLocalVideo(true);
                        // With no existing render helper this path creates an empty one, while
                        // upSeat builds one from cached anchor data.
                        if (RenderCacheHelper.renderHelper != null) {
                            RenderCacheHelper.renderHelper = LiveRenderHelper.newInstance().copyCacheData(RenderCacheHelper.renderHelper);
                        } else {
                            RenderCacheHelper.renderHelper = LiveRenderHelper.newInstance();
                        }
                        seatItemView.nvsWindowView.setVisibility(VISIBLE);
                        // hasPermision is set only when the capture view is first initialised. An
                        // already initialised view just restarts its preview.
                        if (!seatItemView.nvsWindowView.isInit) {
                            seatItemView.nvsWindowView.hasPermision = true;
                            GLSurfaceView pushVideoView = seatItemView.nvsWindowView.findViewById(R.id.pushVideoView);
                            FrameLayout localContainerFl = seatItemView.nvsWindowView.findViewById(R.id.localContainerFl);
                            rtcLive.setupLocalVideo(localContainerFl,seatItemView.nvsWindowView.mCameraProxy);
                            seatItemView.nvsWindowView.init(pushVideoView, localContainerFl).setRtcLive(rtcLive).setRenderHelper(RenderCacheHelper.renderHelper);
                        } else {
                            seatItemView.nvsWindowView.startCapturePreview();
                        }
                        ClientRoleOptions mOptions = new ClientRoleOptions();
                        mOptions.audienceLatencyLevel =1;
                        rtcLive.mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER, mOptions);
                    } else {
                        seatItemView.videoContainer.setVisibility(VISIBLE);
                        seatItemView.videoContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                rtcLive.setupRemoteVideo(seatItemView.videoContainer, Integer.parseInt(userBean.getUid()));
                            }
                        });
                    }
                }
            }
        }
        refreshSeatLayout();
    }

    /**
     * Applies a remote user's type and role once they join: role 1 on type 1 gets the audio panel
     * plus remote audio, other type-1 users get no video, and all others get remote video. The
     * current user's own uid returns before anything changes, including the layout refresh.
     */
    public void refreshLiveSeatWhenJoin(SeatUserBean userBean) {
        Log.d(TAG, "refreshLiveSeat liveType: "+userBean.getType()+
                " role: "+userBean.getRole());
        if (UserConfig.getInstance().getUid().equals(userBean.getUid())) return;
        LiveSeatItemView seatItemView = getSeatByUserId(userBean.getUid());
        if (seatItemView != null) {
            seatItemView.setData(userBean);
            // Clears any status text left from earlier status handling, such as an earlier pause
            // or end message.
            seatItemView.liveSeatStatusTv.setText("");
            if (userBean.getType() == 1) {
                if (userBean.getRole() == 1) {
                    Log.d(TAG, "refreshLiveSeat load anchor audio");
                    seatItemView.remoteAudioCl.setVisibility(VISIBLE);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) seatItemView.remoteAudioAnimIv.getLayoutParams();
                    layoutParams.width = screenW;
                    layoutParams.height = (int) (screenW / 2.67F);
                    seatItemView.remoteAudioAnimIv.setLayoutParams(layoutParams);
                    GlideMediaUtil.loadIcon(getContext(), NetContants.getRemoteFileUrl()+getContext().getString(R.string.remote_file_live_audio), 0, seatItemView.remoteAudioAnimIv);
                    GlideMediaUtil.loadIcon(getContext(), userBean.getAvatar(), seatItemView.remoteAvatarIv);
                    seatItemView.videoContainer.setVisibility(VISIBLE);
                    rtcLive.setupRemoteAudio(seatItemView.videoContainer, userBean.getBgImg());
                } else {
                    Log.d(TAG, "refreshLiveSeat load guest audio");
                    seatItemView.videoContainer.removeAllViews();
                    seatItemView.videoContainer.setVisibility(GONE);
                }
            } else {
                if (userBean.getRole() == 1) {
                    Log.d(TAG, "refreshLiveSeat load anchorVideo");
                    seatItemView.remoteAudioAnimIv.clearAnimation();
                    seatItemView.remoteAudioCl.setVisibility(GONE);
                    seatItemView.videoContainer.setVisibility(VISIBLE);
                    seatItemView.videoContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            rtcLive.setupRemoteVideo(seatItemView.videoContainer, Integer.parseInt(userBean.getUid()));
                        }
                    });
                } else {
                    Log.d(TAG, "refreshLiveSeat load guestVideo uid: "+userBean.getUid());
                    seatItemView.videoContainer.setVisibility(VISIBLE);
                    seatItemView.videoContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            rtcLive.setupRemoteVideo(seatItemView.videoContainer, Integer.parseInt(userBean.getUid()));
                        }
                    });
                }
            }
        } 
        refreshSeatLayout();
    }

    /**
     * 主播状态改变需要改变麦位上相应的样式
     * @param userBean
     */
    public void refreshSeatWhenStatusChange(SeatUserBean userBean) {
        Log.d(TAG, "refreshSeatWhenStatusChange liveStatus: "+userBean.getLiveStatus()+" role: "+userBean.getRole());
        LiveSeatItemView seatItemView = getSeatByUserId(userBean.getUid());
        if (seatItemView != null) {
            seatItemView.setData(userBean);      
            if (userBean.getRole() == 1) {
                if (userBean.getLiveStatus() == 101) {
                    seatItemView.liveSeatStatusTv.setText("您违反了星河平台直播运营规范\n直播小助手已暂停您的直播\n请等待小助手联系您");
                    seatItemView.remoteAudioAnimIv.clearAnimation();
                    seatItemView.remoteAudioCl.setVisibility(GONE);
                    seatItemView.videoContainer.removeAllViews();
                    seatItemView.videoContainer.setVisibility(GONE);
                } else if (userBean.getLiveStatus() == 100) {
                    seatItemView.liveSeatStatusTv.setText("主播马上回来");
                    seatItemView.remoteAudioAnimIv.clearAnimation();
                    seatItemView.remoteAudioCl.setVisibility(GONE);
                    seatItemView.videoContainer.removeAllViews();
                    seatItemView.videoContainer.setVisibility(GONE);
                    Log.d(TAG, "refreshSeatWhenStatusChange 主播马上回来");
                } else if (userBean.getLiveStatus() == 102) {
                    seatItemView.videoContainer.removeAllViews();
                    seatItemView.videoContainer.setVisibility(GONE);
                    seatItemView.remoteAudioAnimIv.clearAnimation();
                    seatItemView.remoteAudioCl.setVisibility(GONE);
                } else if (userBean.getLiveStatus() == 5) {
                    seatItemView.liveSeatStatusTv.setText("主播没有开播呢，去看看其他主播的直播吧");
                    seatItemView.videoContainer.removeAllViews();
                    seatItemView.videoContainer.setVisibility(GONE);
                    seatItemView.remoteAudioAnimIv.clearAnimation();
                    seatItemView.remoteAudioCl.setVisibility(GONE);
                } else if (userBean.getLiveStatus() == 3) {
                    seatItemView.liveSeatStatusTv.setText("");
                    seatItemView.videoContainer.setVisibility(VISIBLE);
                    // Only type 0 reattaches video; every other type takes the audio-panel path.
                    if (userBean.getType() == 0) {
                        seatItemView.remoteAudioAnimIv.clearAnimation();
                        seatItemView.remoteAudioCl.setVisibility(GONE);
                        rtcLive.setupRemoteVideo(seatItemView.videoContainer, Integer.parseInt(userBean.getUid()));
                    } else {
                        seatItemView.remoteAudioCl.setVisibility(VISIBLE);
                        seatItemView.remoteAudioAnimIv.setVisibility(VISIBLE);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) seatItemView.remoteAudioAnimIv.getLayoutParams();
                        layoutParams.width = screenW;
                        layoutParams.height = (int) (screenW / 2.67F);
                        seatItemView.remoteAudioAnimIv.setLayoutParams(layoutParams);
                        GlideMediaUtil.loadIcon(getContext(), NetContants.getRemoteFileUrl()+getContext().getString(R.string.remote_file_live_audio), 0, seatItemView.remoteAudioAnimIv);
                        GlideMediaUtil.loadIcon(getContext(), userBean.getAvatar(), 0, seatItemView.remoteAvatarIv);
                        rtcLive.setupRemoteAudio(seatItemView.videoContainer, userBean.getBgImg());
                    }
                    Log.d(TAG, "refreshSeatWhenStatusChange 主播开播了");
                } else {
                    seatItemView.videoContainer.removeAllViews();
                    seatItemView.videoContainer.setVisibility(GONE);
                    seatItemView.remoteAudioAnimIv.clearAnimation();
                    seatItemView.remoteAudioCl.setVisibility(GONE);
                    seatItemView.liveSeatStatusTv.setText("直播结束");
                }
            } else {
                seatItemView.refreshLiveStatus(userBean.getLiveStatus());
            }
                
        }
        refreshSeatLayout();
    }

    /**
     * 按麦位数量调整控件大小，并用Padding把主麦位放在左侧、其余麦位排在右侧
     */
    public void refreshSeatLayout() {
        Log.d(TAG, "refreshSeatLayout size: "+LiveSeatHelper.getHasSeatSize());
        try {
            for (LiveSeatItemView seat : LiveSeatHelper.getHasSeatItemViewList()) {
                seat.setPkMode(isPkMode);
                seat.refreshRoleTag();
                SeatUserBean seatUserBean = (SeatUserBean) seat.getTag();
                // If the current user holds a role-1 seat, every seat shows its timer and power.
                // Otherwise only the current user's own seat shows them.
                SeatUserBean selfSeat = LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid());
                if (selfSeat != null && selfSeat.getRole() == 1) {
                    seat.refreshTimerPowerShow(true);
                } else if (seatUserBean != null && UserConfig.getInstance().getUid().equals(seatUserBean.getUid())) {
                    seat.refreshTimerPowerShow(true);
                } else {
                    seat.refreshTimerPowerShow(false);
                }
                seat.refreshMicShow(seatUserBean, true);
                seat.adjustSizeForSeatCount();
            }
            boolean hasMultiSeat = LiveSeatHelper.getHasSeatSize() > 1;
            if (hasMultiSeat) {
                //2个及以上麦位开始分栏
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.width = screenW;
                // The split area is square minus the top menu and 26 scaled units. With the top
                // menu at 120 and density 3, that is 1080 - 120 - 78 = 882.
                layoutParams.height = screenW - topSecondHeight - (int) (DensityUtil.getScaledDensity(getContext()) * 26);
                if (topSecondHeight == 0) {
                    layoutParams.topMargin = (int) (DensityUtil.getScaledDensity(getContext()) * 95);
                } else {
                    layoutParams.topMargin = (int) (DensityUtil.getScaledDensity(getContext()) * 85) + topSecondHeight;
                }
                setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams1 = rootContainer.getLayoutParams();
                layoutParams1.width = layoutParams.width;
                layoutParams1.height = layoutParams.height;
                rootContainer.setLayoutParams(layoutParams1);
                List<SeatUserBean> data = LiveSeatHelper.getHasSeatUserList();
                for (SeatUserBean seatUserBean : data) {
                    // Seat views carry their SeatUserBean as the tag, so this lookup matches by
                    // the bean's equals.
                    View seatItemView = rootContainer.findViewWithTag(seatUserBean);
                    if (seatItemView != null) {
                        FrameLayout.LayoutParams rtcLayout = (FrameLayout.LayoutParams) seatItemView.getLayoutParams();
                        rtcLayout.width = layoutParams.width;
                        rtcLayout.height = layoutParams.height;
                        seatItemView.setLayoutParams(rtcLayout);
                    }
                }
            } else {
                //2个以下满屏
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.height = screenH;
                layoutParams.topMargin = 0;
                setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams1 = rootContainer.getLayoutParams();
                layoutParams1.height = layoutParams.height;
                rootContainer.setLayoutParams(layoutParams1);
                View seatItemView = LiveSeatHelper.getSeatItemByPos(0);
                if (seatItemView != null) {
                    FrameLayout.LayoutParams rtcLayout = (FrameLayout.LayoutParams) seatItemView.getLayoutParams();
                    rtcLayout.width = layoutParams.width;
                    rtcLayout.height = layoutParams.height;
                    seatItemView.setLayoutParams(rtcLayout);
                }
            }
            // A single seat fills everything, so its padding is cleared. With zero seats the code
            // carries on, finds no seats to place, and empties the slot map.
            if (LiveSeatHelper.getHasSeatSize() == 1) {
                View seatItemView = LiveSeatHelper.getSeatItemByPos(0);
                if (seatItemView != null) {
                    seatItemView.setPadding(0, 0, 0, 0);
                }
                return;
            }
            List<SeatUserBean> hasSeatUserList = LiveSeatHelper.getHasSeatUserList();
            // The default main seat is the first role-1 user in helper order. A switchMainSeat
            // choice overrides it.
            String mainSeatUid = null;
            for (SeatUserBean seat : hasSeatUserList) {
                if (seat.getRole() == 1) {
                    mainSeatUid = seat.getUid();
                    break;
                }
            }
            if (currentMainSeatUid != null) {
                mainSeatUid = currentMainSeatUid;
            }
            int otherSeatCount = LiveSeatHelper.getHasSeatSize() - 1;
            // The slots are rebuilt only when the number of non-main seats differs from the map
            // size, or when a non-main seat has no slot. Otherwise the positions chosen earlier,
            // including swaps made by switchMainSeat, are kept.
            boolean needRebuildRightSeats = rightSeatPositionMap.size() != otherSeatCount;
            if (!needRebuildRightSeats) {
                for (int i = 0; i < LiveSeatHelper.getHasSeatSize(); i++) {
                    View seatItemView = LiveSeatHelper.getSeatItemByPos(i);
                    if (seatItemView != null) {
                        SeatUserBean seatUserBean = (SeatUserBean) seatItemView.getTag();
                        if (seatUserBean != null && !seatUserBean.getUid().equals(mainSeatUid) && !rightSeatPositionMap.containsKey(seatUserBean.getUid())) {
                            needRebuildRightSeats = true;
                            break;
                        }
                    }
                }
            }
            if (needRebuildRightSeats) {
                rightSeatPositionMap.clear();
                // Slots are numbered in helper position order, skipping the main seat. For
                // example, with seats [A(main), B, C] the map becomes B to 0 and C to 1.
                int rightIndex = 0;
                for (int i = 0; i < LiveSeatHelper.getHasSeatSize(); i++) {
                    View seatItemView = LiveSeatHelper.getSeatItemByPos(i);
                    if (seatItemView != null) {
                        SeatUserBean seatUserBean = (SeatUserBean) seatItemView.getTag();
                        if (seatUserBean != null && !seatUserBean.getUid().equals(mainSeatUid)) {
                            rightSeatPositionMap.put(seatUserBean.getUid(), rightIndex);
                            rightIndex++;
                        }
                    }
                }
            }
            // PK 模式下右侧麦位固定占一半宽度
            int occupyWidth = isPkMode ? (rootContainer.getWidth() / 2) : 
                              (LiveSeatHelper.getHasSeatSize() < 4 ? rootContainer.getWidth() / 2 : rootContainer.getWidth() / 3);
            for (int i = 0; i < LiveSeatHelper.getHasSeatSize(); i++) {
                View seatItemView = LiveSeatHelper.getSeatItemByPos(i);
                if (seatItemView == null) continue;

                SeatUserBean seatUserBean = (SeatUserBean) seatItemView.getTag();
                if (seatUserBean == null) continue;

                if (seatUserBean.getUid().equals(mainSeatUid)) {
                    seatItemView.setPadding(0, 0, occupyWidth, 0);
                } else {
                    Integer rightIndex = rightSeatPositionMap.get(seatUserBean.getUid());
                    if (rightIndex != null) {
                        setRightSeatPadding(seatItemView, rightIndex, otherSeatCount, occupyWidth);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves a right-column seat to the left, and the old main seat takes over the slot it left.
     * Example: main A with slots B to 0 and C to 1; switching to C gives B to 0, A to 1 and main
     * C. The next refresh keeps this because the count still matches. Uids without a slot,
     * including the current main seat, are ignored.
     */
    public void switchMainSeat(String userId) {
        Integer rightIndex = rightSeatPositionMap.get(userId);
        if (rightIndex == null) {
            return;
        }
        String oldMainUid = currentMainSeatUid;
        // With no override set, the old main seat is the first role-1 user, matching the default
        // in refreshSeatLayout.
        if (oldMainUid == null) {
            for (SeatUserBean seatUserBean : LiveSeatHelper.getHasSeatUserList()) {
                if (seatUserBean.getRole() == 1) {
                    oldMainUid = seatUserBean.getUid();
                    break;
                }
            }
        }
        if (oldMainUid != null) {
            rightSeatPositionMap.put(oldMainUid, rightIndex);
        }
        rightSeatPositionMap.remove(userId);
        currentMainSeatUid = userId;
        refreshSeatLayout();
    }

    /**
     * Resets the main seat only when the user going down is the one chosen through switchMainSeat.
     */
    public void checkAndResetMainSeatOnDown(String downedUserId) {
        if (downedUserId != null && downedUserId.equals(currentMainSeatUid)) {
            resetMainSeatToAnchor();
        }
    }

    public void resetMainSeatToAnchor() {
        currentMainSeatUid = null;
        refreshSeatLayout();
    }

    public String getCurrentMainSeatUid() {
        return currentMainSeatUid;
    }

    /**
     * Pads a right-column seat into its cell. One other seat takes the full-height right part. Two
     * other seats split it into top and bottom halves. Three or more split it into thirds, with
     * every index from 2 up placed in the bottom third. In the thirds case the left padding is the
     * container width minus width, which for a 1080 container with width 360 is 720.
     */
    private void setRightSeatPadding(View seatItemView, int rightIndex, int otherSeatCount, int width) {
        int height = rootContainer.getHeight();
        if (otherSeatCount == 1) {
            seatItemView.setPadding(width, 0, 0, 0);
            return;
        }
        if (otherSeatCount == 2) {
            if (rightIndex == 0) {
                seatItemView.setPadding(width, 0, 0, height / 2);
            } else {
                seatItemView.setPadding(width, height / 2, 0, 0);
            }
            return;
        }
        if (rightIndex == 0) {
            seatItemView.setPadding(rootContainer.getWidth() - width, 0, 0, height * 2 / 3);
        } else if (rightIndex == 1) {
            seatItemView.setPadding(rootContainer.getWidth() - width, height / 3, 0, height / 3);
        } else {
            seatItemView.setPadding(rootContainer.getWidth() - width, height * 2 / 3, 0, 0);
        }
    }

    /**
     * Lets callers set whether the current user counts as already seated, which controls the
     * mic-minutes check in upSeat.
     */
    public void setMyUpSeat(boolean myUpSeat) {
        isMyUpSeat = myUpSeat;
    }

    /**
     * Each seat view created here receives this listener through its with() call, using the
     * listener stored by LiveSeatView.with().
     */
    public interface OnLiveSeatListener {
        void updateMicStatus(SeatUserBean seatUserBean);
        void switchSeatRequest(SeatUserBean seatUserBean);
        void sendGift(SeatUserBean seatUserBean);
        void showUserInfo(SeatUserBean seatUserBean);
        void downSeat(SeatUserBean seatUserBean);
    }

}
