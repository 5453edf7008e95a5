package com.eltaria.live;

import android.Manifest;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.commonsdk.biz.proguard.permission.PermissionHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.bean.LiveAnchorInfoBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.gallery.veltatix.NvAsset;
import com.eltaria.gallery.veltatix.render.CameraProxy;
import com.eltaria.gallery.veltatix.render.LiveAnchorRenderBean;
import com.eltaria.gallery.veltatix.render.LiveRenderHelper;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.live.bean.CreateLiveBean;
import com.eltaria.live.bean.LiveBgBean;
import com.eltaria.live.bean.LivePkDataBean;
import com.eltaria.live.bean.StopLiveBean;
import com.eltaria.live.dialog.LiveTitleSetDialog;
import com.eltaria.live.util.LivePropUtil;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.util.LiveShareUtil;
import com.eltaria.live.widget.LivePCGuideView;
import com.eltaria.live.widget.LiveProgramPopView;
import com.eltaria.live.widget.LiveRoomBottomView;
import com.eltaria.live.widget.LiveRoomFaceGuideView;
import com.eltaria.live.widget.LiveRoomInfoView;
import com.eltaria.live.widget.LiveRoomStatusView;
import com.eltaria.live.widget.LiveRoomTopView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.LiveWishPopView;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.LiveAnchorCacheUtils;
import com.eltaria.util.LiveBaseUtil;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;

// 直播间入口
@Route(path = "/app/LiveRoomAnchorActivity")
public class LiveRoomAnchorActivity extends LiveRoomBaseActivity {

    private String TAG = LiveRoomAnchorActivity.class.getSimpleName();

    LiveRoomTopView liveTopView;
    LiveRoomBottomView liveRoomBottomView;
    LiveSeatView liveSeatView;
    LiveRoomInfoView liveRoomInfoView;
    LiveRoomStatusView liveRoomStatusView;
    LiveWishPopView liveWishPopView;
    LiveProgramPopView programPopView;
    LiveRoomFaceGuideView liveRoomFaceGuideView;
    LivePCGuideView livePCGuideView;
    TextView liveScreenTv;

    IslandBean mSelectIslandBean;
    List<IslandBean> noticeGroupList;
    List<LiveGoodsBean> goodsList;     //需要的商品
    ArrayList<String> commoDityIds;

    private boolean isFirstInitDetail;
    private LiveDetailBean mLiveDetailBean;

    private int browseNum;
    private int liveId;
    private String liveRoomTitle;
    private String liveRoomInput;
    private String interestId;
    private int isLivePush;
    private String liveCover;
    private TextView liveTitleTv;
    private boolean hasPermission = false;
    final Handler handler;

    private void init() {
        // Runs once the server has created the room. It records the room id, the group and the
        // goods, then joins the RTC channel and loads the full detail.
        viewModel.getCreateLiveObservable().observe(this, new Observer<CreateLiveBean>() {
            @Override
            public void onChanged(CreateLiveBean data) {
                if (data != null) {
                    liveId = data.id;
                    mSelectIslandBean = data.groupData;
                    goodsList = data.goodsList;

                    // Rebuilt from scratch on every create result so the ids always mirror the
                    // current goods list, one string per goods id.
                    commoDityIds.clear();
                    for (LiveGoodsBean liveGoodsBean : goodsList) {
                        commoDityIds.add(String.valueOf(liveGoodsBean.id));
                    }

                }

                LiveShareUtil.initLiveDataShareData(data);

                viewModel.toShareChat(data,noticeGroupList);

                // Definition maps to encoder size: "480" to 640x360, "720" to 1280x720, "1080" to
                // 1920x1080. Any other value leaves the encoder configuration unchanged.
                if ("480".equals(data.definition)) {
                    rtcLive.updateVideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, nvsWindowView.mCameraProxy);
                } else if ("720".equals(data.definition)) {
                    rtcLive.updateVideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720, nvsWindowView.mCameraProxy);
                } else if ("1080".equals(data.definition)) {
                    rtcLive.updateVideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(1920, 1080), nvsWindowView.mCameraProxy);
                }

                LiveDetailBean liveDetailBean = new LiveDetailBean();
                liveDetailBean.setId(data.id);
                liveDetailBean.setAvatar(UserConfig.getInstance().getAvatar());
                liveDetailBean.setNickname(UserConfig.getInstance().getNickName());
                liveDetailBean.setUid(Integer.parseInt(UserConfig.getInstance().getUid()));
                rtcLive.joinChannel(mContext,viewModel, data.id, data.channel);

                // A dynamic is published only when the push option was checked in the info view
                // before starting.
                if (liveRoomInfoView.isCheckedPush) {
                    viewModel.publishDynamic(mContext, data.id, data.coverPic, data.title, mSelectIslandBean);
                }

                if (liveRoomBottomView != null) {
                    liveRoomBottomView.initData(viewModel, data.id, data.title);
                    liveRoomBottomView.refreshGiftList(data);
                }

                livePCGuideView.clearData();
                // The detail request that follows ends in the detail observer below, which fetches
                // PK data and fills in the rest of the room UI.
                loadDataDetail();
            }
        });

        viewModel.getStopLiveObservable().observe(this, new Observer<StopLiveBean>() {
            @Override
            public void onChanged(StopLiveBean data) {
                Log.d(TAG, "getStopLiveObservable");
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        ProgressDialog.cancel();
                    }
                    // Drops any pending 1001 messages so no queued handler work runs against the
                    // room after the broadcast has ended.
                    handler.removeMessages(1001);

                    // The stored anchor time key is per room, built from liveId with an
                    // underscore, e.g. live id 52 gives LIVE_ANCHOR_TIME + "_52".
                    SpManager.getUserInstance().remove(SpContants.LIVE_ANCHOR_TIME + "_" + liveId);
                    liveTopView.endTimerWithLive();
                    endTimerWithLive();
                    // Capture is stopped only when the camera and audio permissions were granted,
                    // because capture is started only in that case.
                    if (hasPermission){
                        nvsWindowView.stopCapture();
                    }
                    liveRoomBottomView.quitChat();
                    RtcEngine.destroy();
                    rtcLive.leaveChannel();

                    // Resets the static camera state (no mirroring, camera id 1) so the next
                    // broadcast does not inherit this session's camera settings.
                    CameraProxy.isMirror = false;
                    CameraProxy.mCameraId = 1;

                    // The current render settings are saved to the anchor cache before the shared
                    // cache is cleared; the other order would save the cleared state.
                    LiveAnchorCacheUtils.saveAnchorRenderData(LiveAnchorRenderBean.convertToLocalData(RenderCacheHelper.renderHelper));
                    RenderCacheHelper.clearCache();
                    LivePropUtil.clear();
                    LiveSeatHelper.clearSeatData();
                    LiveRoomManager.getInstance().leaveRoom();
                    if (null != liveSeatView) {
                        liveSeatView.endPk();
                    }
                    // PK state is cleared on both sides, in the seat view and in the opponent
                    // channel, and the stored PK id is dropped. The PK rule dialog is then turned
                    // back on for the next room.
                    rtcLive.leavePkOpponentChannel();
                    LiveBaseUtil.clearPkId();
                    LiveRoomManager.getInstance().setShowPKRuleDialog(true);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block always runs, so the data page opens and this screen
                    // finishes even when one of the teardown steps above throws; liveStatus is set
                    // to 1 before navigating.
                    liveStatus = 1;
                    ARouter.getInstance().build("/app/LiveDataActivity")
                            .withString("TITLE", liveRoomTitle)
                            .withString("NAME", UserConfig.getInstance().getNickName())
                            .withString("AVATAR", UserConfig.getInstance().getAvatar())
                            .withString("LIVEID", String.valueOf(rtcLive.liveId))
                            .withSerializable("avatarDecoration", UserConfig.getInstance().getAvatarDecoration())
                            .withString("COVER", liveCover)
                            .withSerializable("LIVE_DATA", data)
                            .navigation(mContext, new FinishNavigationCallback(mContext));
                }
            }
        });

        // Lighter refresh than the full detail observer. It updates the stored detail and the view
        // count, plus gift, red packet and lucky bag views, and does not join a channel or load
        // seats.
        viewModel.getRefeshDetailObservable().observe(this, new Observer<LiveDetailBean>() {
            @Override
            public void onChanged(LiveDetailBean data) {
                mLiveDetailBean = data;
                LiveShareUtil.initLiveDataShareData(mLiveDetailBean);
                browseNum = data.viewNum;
                // Status 3 with isHerald 0 marks a live room; status 2 or isHerald 1 marks a
                // preview, where the top view shows the reservation count. The first branch
                // applies only while the channel has not been joined yet.
                if (data.getLiveStatus() == 3 && data.isHerald == 0 && !rtcLive.isJoin) {
                    if (liveRoomBottomView != null) {
                        liveRoomBottomView.refreshGiftList(data);
                    }

                    if (null != liveTopView) {
                        liveTopView.initLiveRedPack(data);

                        liveTopView.initLuckBagView(data);
                    }

                } else if (data.getLiveStatus() == 2 || data.isHerald == 1) {
                    liveTopView.refreshWillBrowseNum(mLiveDetailBean.subNum, "预约");
                } else if (data.getLiveStatus() == 3 && data.isHerald == 0) {
                    if (liveRoomBottomView != null) {
                        liveRoomBottomView.refreshGiftList(data);
                    }
                }
            }
        });

        viewModel.getLiveDetailObservable().observe(this, new Observer<LiveDetailBean>() {
            @Override
            public void onChanged(LiveDetailBean liveDetailBean) {
                // PK data is fetched before any detail is applied, so everything below runs only
                // when that request succeeds. The PK bean is then available for the first-load PK
                // restore.
                viewModel.fetchLivingPkData(mContext, liveDetailBean.id,
                        new JsonConsumer<LivePkDataBean>(mContext) {
                            @Override
                            public void onSuccess(LivePkDataBean bean) throws Exception {
                                super.onSuccess(bean);
                                LiveRoomManager.getInstance().saveRtcmpUid(liveDetailBean.uid, liveDetailBean.rtmpShadowUid);
                                mLiveDetailBean = liveDetailBean;
                                UserConfig.getInstance().setCarInfo(liveDetailBean.getCarInfo());
                                LiveShareUtil.initLiveDataShareData(mLiveDetailBean);
                                liveRoomStatusView.setStartLiveTime(liveDetailBean.startTime);
                                liveRoomStatusView.setLiveId(liveDetailBean.id);
                                liveRoomStatusView.setSelectIslandBean(liveDetailBean.groupData);
                                liveRoomStatusView.setCommoDityIds(liveDetailBean.goodsList);

                                liveRoomTitle = mLiveDetailBean.title;
                                liveRoomInput = mLiveDetailBean.introduction;
                                interestId = String.valueOf(mLiveDetailBean.interestId);
                                isLivePush = mLiveDetailBean.isPush;
                                liveCover = mLiveDetailBean.coverPic;
                                browseNum = liveDetailBean.viewNum;
                                LiveRoomManager.getInstance()
                                        .setLiveId(liveDetailBean.id)
                                        .setRole(liveDetailBean.getCurrentUserRole())
                                        .setAnchorName(liveDetailBean.nickname)
                                        .setAnchorUid(liveDetailBean.uid)
                                        .setShowFandom(mLiveDetailBean.showFandom);
                                // Prop changes swap the AR face asset; when a prop message
                                // finishes, the display asset is shown again.
                                LivePropUtil.setListener(new LivePropUtil.OnLivePropListener() {
                                    @Override
                                    public void onChangeProp(NvAsset nvAsset) {
                                        nvsWindowView.setArSceneFace(nvAsset);
                                    }

                                    @Override
                                    public void onMsgHandleFinish() {
                                        nvsWindowView.setArSceneFace(displayNvAsset);
                                    }
                                });

                                if (!TextUtils.isEmpty(liveDetailBean.getXqBgPic())) {
                                    GlideMediaUtil.loadIcon(mContext, liveDetailBean.getXqBgPic(), findViewById(R.id.blindBgIv));
                                }
                                if (liveDetailBean != null) {
                                    mSelectIslandBean = liveDetailBean.getGroupData();
                                    goodsList = liveDetailBean.goodsList;
                                }

                                // Creates the render helper on first use and shares the same
                                // instance with the render cache, which is saved when the
                                // broadcast stops.
                                if (nvsWindowView.renderHelper == null) {
                                    nvsWindowView.renderHelper = RenderCacheHelper.renderHelper = LiveRenderHelper.newInstance();
                                }

                                nvsWindowView.renderHelper.liveType = mLiveDetailBean.getLiveType();
                                if (!TextUtils.isEmpty(mLiveDetailBean.getBgImg())) {
                                    nvsWindowView.renderHelper.liveBgUrl = mLiveDetailBean.getBgImg();
                                }

                                if ("480".equals(liveDetailBean.getDefinition())) {
                                    rtcLive.updateVideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, nvsWindowView.mCameraProxy);
                                } else if ("720".equals(liveDetailBean.getDefinition())) {
                                    rtcLive.updateVideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720, nvsWindowView.mCameraProxy);
                                } else if ("1080".equals(liveDetailBean.getDefinition())) {
                                    rtcLive.updateVideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(1920, 1080), nvsWindowView.mCameraProxy);
                                }

                                // Joins the channel only when the room is live and not yet joined,
                                // so repeated detail loads do not join twice. The later branch
                                // covers a live room that has already been joined and refreshes
                                // the UI only.
                                if (liveDetailBean.getLiveStatus() == 3 && liveDetailBean.isHerald == 0 && !rtcLive.isJoin) {
                                    rtcLive.joinChannel(mContext, viewModel, liveDetailBean.id, liveDetailBean.channel);
                                    if (liveRoomBottomView != null) {
                                        liveRoomBottomView.initData(viewModel, liveDetailBean.id, liveDetailBean != null ? liveDetailBean.getTitle() : "");
                                        liveRoomBottomView.refreshGiftList(liveDetailBean);
                                    }

                                    if (null != liveTopView) {
                                        liveTopView.initLiveRedPack(liveDetailBean);

                                        liveTopView.initLuckBagView(liveDetailBean);

                                        liveTopView.refreshLiveLightView(liveDetailBean.getIsShiny() == 1, liveDetailBean.getShinyInfo().title, liveDetailBean.getShinyInfo().content);

                                        liveTopView.refreshRankView(liveDetailBean.getRankingList());

                                        liveTopView.refreshRankUser(liveDetailBean.getTitle(), liveDetailBean.getAvatars());

                                        liveTopView.refreshV2RtcAdView(String.valueOf(liveDetailBean.getId()));
                                    }
                                } else if (liveDetailBean.getLiveStatus() == 2 || liveDetailBean.isHerald == 1) {
                                    liveTopView.refreshWillBrowseNum(mLiveDetailBean.subNum, "预约");
                                } else if (liveDetailBean.getLiveStatus() == 3 && liveDetailBean.isHerald == 0) {
                                    if (liveRoomBottomView != null) {
                                        liveRoomBottomView.initData(viewModel, liveDetailBean.id, liveDetailBean != null ? liveDetailBean.getTitle() : "");
                                        liveRoomBottomView.refreshGiftList(liveDetailBean);
                                    }

                                    if (null != liveTopView) {
                                        liveTopView.initLiveRedPack(liveDetailBean);

                                        liveTopView.initLuckBagView(liveDetailBean);

                                        liveTopView.refreshLiveLightView(liveDetailBean.getIsShiny() == 1, liveDetailBean.getShinyInfo().title, liveDetailBean.getShinyInfo().content);

                                        liveTopView.refreshRankView(liveDetailBean.getRankingList());

                                        liveTopView.refreshRankUser(liveDetailBean.getTitle(), liveDetailBean.getAvatars());

                                        liveTopView.refreshV2RtcAdView(String.valueOf(liveDetailBean.getId()));
                                    }
                                }

                                if (null != liveTopView) {
                                    liveTopView.refreshOnlineUserNum(1, liveDetailBean.peopleNum);
                                }

                                refreshLiveType(nvsWindowView.renderHelper.liveType);

                                // Seats, mic state, PK status and the 3A params are restored only
                                // on the first detail load for this activity; the flag below stops
                                // later loads from repeating it.
                                if (!isFirstInitDetail) {
                                    for (SeatUserBean seatUserBean : liveDetailBean.getMicList()) {
                                        // Every mic user other than the anchor is loaded as role 2
                                        // with live status 3; the anchor's own entry is skipped
                                        // here and handled through the mic-state refresh below.
                                        if (!seatUserBean.getUid().equals(String.valueOf(liveDetailBean.getUid()))) {
                                            seatUserBean.setRole(2);
                                            seatUserBean.setLiveStatus(3);
                                            liveSeatView.loadSeatFromAnchor(seatUserBean, rtcLive);
                                        }
                                    }
                                    List<LiveDetailBean.RtcPoints> recList = liveDetailBean.recList;
                                    if (null != recList && !recList.isEmpty()) {
                                        liveSeatView.refreshSeatPoints(liveDetailBean.recList);
                                    }
                                    SeatUserBean centerRoleUser = LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid());
                                    centerRoleUser.setMicOpen(liveDetailBean.getMicStatus());
                                    liveSeatView.refreshSeatWhenMicChange(centerRoleUser);
                                    if (null != bean) {
                                        // PK status is restored only when a PK id is present, and
                                        // the score data only when both the self and the other
                                        // side are present.
                                        if (null != bean.livePkStatus && !TextUtils.isEmpty(bean.livePkStatus.pkId)) {
                                            handlePkStatusMessage(bean.livePkStatus);
                                            if (null != bean.self && null != bean.other) {
                                                handlePkDataMessage(bean);
                                            }
                                        }
                                    }
                                    isFirstInitDetail = true;
                                    rtcLive.updateVideoDimensionsWhenMic(nvsWindowView.mCameraProxy);
                                    // The 3A setting is read from user preferences and applied
                                    // once the channel exists.
                                    int status3a = SpManager.getUserInstance().getInt("live_3a_status");
                                    rtcLive.update3aParams(status3a);
                                }

                                // The face guide timer starts only for a live room with no mic
                                // users and live type 0.
                                if (liveDetailBean.getLiveStatus() == 3 && liveDetailBean.isHerald == 0
                                        && liveDetailBean.getMicList().size() == 0 && mLiveDetailBean.getLiveType() == 0) {
                                    liveRoomFaceGuideView.startGuideFaceTimer();
                                }
                                livePCGuideView.clearData();

                                LiveListBean.ListsBean item = new LiveListBean.ListsBean();
                                // The program and wish popups are keyed by the RTC live id, not by
                                // the detail bean.
                                item.setId(rtcLive.liveId);
                                programPopView.init(true, item);
                                liveWishPopView.init(true, item);
                            }
                        });
            }
        });

        viewModel.getLiveBgObservable().observe(this, new Observer<List<LiveBgBean>>() {
            @Override
            public void onChanged(List<LiveBgBean> data) {
                // Only the first background in the list is used; an empty or null list keeps the
                // current background.
                if (data != null && data.size() > 0) {
                    nvsWindowView.renderHelper.liveBgUrl = data.get(0).downUrl;
                }

            }
        });

        viewModel.getEditLiveObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                // Each edit result flips the live type between 0 and 1 (any value other than 1
                // becomes 1). The layout is redrawn only when the result string is non-empty.
                LiveRenderHelper liveRenderHelper = nvsWindowView.renderHelper;
                if (liveRenderHelper.liveType == 1) {
                    liveRenderHelper.liveType = 0;
                } else {
                    liveRenderHelper.liveType = 1;
                }
                if (!TextUtils.isEmpty(data)) {
                    refreshLiveType(nvsWindowView.renderHelper.liveType);
                }
            }
        });

        findViewById(R.id.liveTitleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpManager.getCommonInstance().putBoolean(SpContants.LIVE_START_PAGE_COMMODITY, true);
                MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_change_title");
                // Null title or intro values are passed to the dialog as empty strings.
                LiveTitleSetDialog liveTitleSetDialog = LiveTitleSetDialog.newInstance(TextUtils.isEmpty(liveRoomTitle) ? "" : liveRoomTitle, !TextUtils.isEmpty(liveRoomInput) ? liveRoomInput : "");
                liveTitleSetDialog.show(getSupportFragmentManager(), "直播间标题");
            }
        });

        refreshLiveUI();

        // The title and intro come from the cached anchor info when it is present, with default
        // welcome texts for empty fields. The cover is replaced only when the cached cover is
        // non-empty.
        LiveAnchorInfoBean liveAnchorInfoBean = LiveAnchorCacheUtils.getAnchorInfoData();

        if (null != liveAnchorInfoBean) {
            liveRoomTitle = !TextUtils.isEmpty(liveAnchorInfoBean.title) ? liveAnchorInfoBean.title : "欢迎大家进入直播间";
            liveRoomInput = !TextUtils.isEmpty(liveAnchorInfoBean.desc) ? liveAnchorInfoBean.desc : UserConfig.getInstance().getNickName() + "的直播间，欢迎岛友们光临";

            if (!TextUtils.isEmpty(liveAnchorInfoBean.cover)) {
                liveCover = liveAnchorInfoBean.cover;
            }
        } else {
            liveRoomTitle = "欢迎大家进入直播间";
            liveRoomInput = UserConfig.getInstance().getNickName() + "的直播间，欢迎岛友们光临";
        }

        liveRoomInfoView.initTitleText(liveRoomTitle);

        // Camera, microphone and storage are requested together; the result decides hasPermission,
        // which controls whether capture is stopped on exit.
        PermissionHelper.request((granted,message)->{this.onPermissionResult(granted,message);}, mContext,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        liveScreenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backScreenView();
                // The anchor uid is added to the event only when detail has loaded with a non-zero
                // uid.
                if (null != mLiveDetailBean && mLiveDetailBean.getUid() != 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_more_clean_recover"
                            , new Pair<String, String>("pagename", "主播直播")
                            , new Pair<String, String>("mcuid", String.valueOf(mLiveDetailBean.getUid()))
                            , new Pair<String, String>("uid", UserConfig.getInstance().getUid())
                            , new Pair<String, String>("livename", liveRoomTitle));
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_more_clean_recover",
                            new Pair<String, String>("pagename", "主播直播"),
                            new Pair<String, String>("uid", UserConfig.getInstance().getUid()),
                            new Pair<String, String>("livename", liveRoomTitle));
                }
            }
        });

        // The background list is requested last; its result sets the render background URL through
        // the background observer.
        viewModel.fetchLiveBgList(mContext);
    }

}
