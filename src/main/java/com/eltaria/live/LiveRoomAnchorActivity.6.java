package com.eltaria.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import androidx.activity.result.ActivityResultLauncher;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.dialog.picker.Callback;
import com.eltaria.base.bean.LiveWishStartRequest;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveBeforeBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.gallery.veltatix.render.CameraProxy;
import com.eltaria.live.bean.LivePkMatchEntity;
import com.eltaria.live.dialog.LiveConnectMicDialog;
import com.eltaria.live.dialog.LivePkCloseDialog;
import com.eltaria.live.dialog.LivePkInviteDialog;
import com.eltaria.live.dialog.LivePlayDressUpMenuDialogManager;
import com.eltaria.live.dialog.LiveProgramDialog;
import com.eltaria.live.dialog.LiveWishDialog;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.widget.LiveBackPackDialogFragment;
import com.eltaria.live.widget.LiveBackPackPreparDialogFragment;
import com.eltaria.live.widget.LivePCGuideView;
import com.eltaria.live.widget.LiveRoomBottomView;
import com.eltaria.live.widget.LiveRoomInfoView;
import com.eltaria.live.widget.LiveRoomStatusView;
import com.eltaria.live.widget.LiveRoomTabView;
import com.eltaria.live.widget.LiveRoomTopView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.util.AppToast;
import com.eltaria.util.UserLimitUtil;
import com.eltaria.utlis.HornDialogManage;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Route(path = "/app/LiveRoomAnchorActivity")
public class LiveRoomAnchorActivity extends LiveRoomBaseActivity {

    static boolean isShowWarn = true;

    FrameLayout localContainerFl;
    LiveRoomTopView liveTopView;

    LiveRoomInfoView liveRoomInfoView;
    LiveRoomBottomView liveRoomBottomView;
    LivePCGuideView livePCGuideView;
    LiveRoomStatusView liveRoomStatusView;
    LiveSeatView liveSeatView;

    private LiveDetailBean mLiveDetailBean;

    private String liveCover, liveRoomTitle;
    private String liveRoomInput;
    private int liveId, isSmallDilog;
    private String interestId;
    private int isLivePush;
    long clickTime;
    LiveRoomTabView liveRoomTabView;
    IslandBean mSelectIslandBean;
    List<IslandBean> mSelectIslandBeanList;
    LiveWishStartRequest wishStartBean;
    List<LiveGoodsBean> goodsList;
    LiveBackPackDialogFragment packDialogFragment;
    ArrayList<Integer> programIds;
    // Message 1001 is posted ten minutes after the live is paused
    final Handler handler = new Handler(msg -> {
        if (msg.what == 1001) {
            quitChannel();
        }
        return false;
    });
    ActivityResultLauncher launcher;

    /**
     * Rebuilds every status-dependent view from the current liveStatus. toLive calls this again
     * after each transition, so the views and their listeners are re-initialised on every change
     * rather than patched in place.
     */
    private void refreshLiveUI(){
                nvsWindowView.refreshLiveStataus(liveStatus);
                liveTopView.init(liveStatus, rtcLive).setLuckyBagCountdownEndListener(i -> onLuckyBagCountdownEnd(i)).addLiveListener(new ILive() {
                    @Override
                    public void swithFace() {
                        long elapsedRealtime = System.currentTimeMillis();
                        // The tap is ignored within one second of the last guarded tap or before
                        // the camera proxy exists. After opening the other camera, the zoom
                        // display is reset to 1.0, and the preview is restarted at 1280x720 on the
                        // same texture and callback.
                        if (elapsedRealtime - clickTime > 1000 && nvsWindowView.mCameraProxy != null) {
                            clickTime = elapsedRealtime;
                            // This swaps to the opposite camera of the one currently open. Which
                            // facing each index 0/1 means is decided by CameraProxy.
                            if (nvsWindowView.mCameraProxy.isFrontCamera()) {
                                nvsWindowView.mCameraProxy.openCamera(0);

                            } else {
                                nvsWindowView.mCameraProxy.openCamera(1);
                            }
                            liveRoomBottomView.refreshZoomValue(1.0f, liveRoomTitle);
                            nvsWindowView.mCameraProxy.setPreviewSize(1280, 720);
                            nvsWindowView.mCameraProxy.startPreview(nvsWindowView.mCameraPreviewTexture, nvsWindowView.mPreviewCallback);
                        }
                    }

                    @Override
                    public void stopLive() {
                        // The dialog cannot be cancelled by back, by an outside touch or by the
                        // cancelable flag. The only ways out are the two buttons.
                        FragDialog.newBuilder()
                                .cancelable(false)
                                .outsideTouchable(false)
                                .layoutId(com.eltaria.R.layout.dialog_cancel_confirm)
                                .backCancelable(false)
                                .viewVisible(com.eltaria.R.id.titleTv, View.GONE)
                                .viewVisible(com.eltaria.R.id.titleLineView, View.GONE)
                                .viewText(com.eltaria.R.id.tvContent, "再播一会会有更多收获哦，确定现在结束直播？")
                                .viewText(com.eltaria.R.id.tvCancel, "再播一会")
                                .viewText(com.eltaria.R.id.tvConfirm, "结束直播")
                                .viewOnClickDismissListener(com.eltaria.R.id.tvCancel, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View v, View dialog) {
                                        MobAgentUtils.addAgent(mContext, "xqd_mclive_end_cancel");
                                    }
                                })
                                .viewOnClickDismissListener(com.eltaria.R.id.tvConfirm, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View v, View dialog) {
                                        MobAgentUtils.addAgent(mContext, "xqd_mclive_end_done");
                                        long elapsedRealtime = System.currentTimeMillis();
                                        // rtcLive.stopLive runs only on a confirm tap passing the
                                        // shared one-second guard with an engine present.
                                        // Otherwise the dialog still dismisses, but the live is
                                        // not stopped.
                                        if (elapsedRealtime - clickTime > 1000 && rtcLive != null) {
                                            clickTime = elapsedRealtime;
                                            rtcLive.stopLive(mContext, viewModel);
                                        }
                                    }
                                })
                                .with(mContext)
                                .width(0.9f)
                                .show();
                    }
                });
                liveRoomBottomView.init(liveStatus, new ILive() {
                    @Override
                    public void selectLiveProgram() {
                        LiveListBean.ListsBean liveListBean = new LiveListBean.ListsBean();
                        // A live id above zero means the live already exists, so the dialog loads
                        // it by id. Before that, the locally kept programIds are handed over so
                        // choices made before starting are kept.
                        if (rtcLive.liveId > 0) {
                            liveListBean.setId(rtcLive.liveId);
                        } else {
                            liveListBean.programIds = programIds;
                        }

                        LiveProgramDialog liveProgramDialog = LiveProgramDialog.newInstance(true, liveListBean);
                        liveProgramDialog.show(getSupportFragmentManager(), "live_program");
                    }

                    @Override
                    public void selectLiveWish() {
                        LiveListBean.ListsBean listsBean = new LiveListBean.ListsBean();
                        // Same rule as the program dialog. Before the live exists, the wish
                        // request built in onBeforeLive is passed instead of an id. It stays null
                        // if the last wish list was empty.
                        if (rtcLive.liveId > 0) {
                            listsBean.setId(rtcLive.liveId);
                        } else {
                            listsBean.wishStartBean = wishStartBean;
                        }

                        LiveWishDialog dialog = LiveWishDialog.newInstance(true, listsBean);
                        dialog.show(getSupportFragmentManager(), "live_wish");
                    }

                    @Override
                    public void selectLiveBg() {
                        super.selectLiveBg();
                        MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_voice_changebg");
                        Intent intent = new Intent(mContext, LiveSelectBgActivity.class);
                        intent.putExtra("selectUrl", nvsWindowView.renderHelper.liveBgUrl);
                        if (rtcLive != null) {
                            intent.putExtra("liveId", rtcLive.liveId);
                        }
                        launcher.launch(intent);
                    }

                    @Override
                    public void toLivePk() {
                        // Having more than one seat occupied means co-hosting, which blocks
                        // starting a PK. The exception is when the seat view already reports an
                        // active PK, because then this opens the close dialog.
                        if (LiveSeatHelper.getHasSeatSize() > 1 && !liveSeatView.isPkActive()) {
                            AppToast.showCustomText1(mContext, "正在连麦中，无法发起pk");
                            return;
                        }

                        if (liveStatus == 100) {
                            AppToast.showCustomText1(mContext, "直播暂停中，无法发起pk");
                            return;
                        }

                        // While a PK is active, the button offers to close or rematch it.
                        // Otherwise it opens the invite dialog for this liveId field, not
                        // rtcLive.liveId.
                        if (liveSeatView.getLivePkView() != null && liveSeatView.getLivePkView().isPkActive()) {
                            LivePkMatchEntity pkMatch = liveSeatView.getLivePkView().getCurrentPkMatch();
                            // A missing opponent gives an empty nickname rather than null to the
                            // close dialog.
                            String nickname = pkMatch.opponentUser != null ? pkMatch.opponentUser.nickname : "";
                            LivePkCloseDialog dialog = LivePkCloseDialog.newInstance(pkMatch.pkId, nickname, liveSeatView.getLivePkView().isPkRoundFinish());
                            dialog.setOnRematchClick(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    requestPkRematch(pkMatch);
                                    return null;
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "LivePkCloseDialog");
                        } else {
                            LivePkInviteDialog.newInstance(liveId).show(getSupportFragmentManager(), "LivePkInviteDialog");
                        }

                    }

                    @Override
                    public void toMicSeat() {
                        super.toMicSeat();
                        if(UserLimitUtil.checkLimit(mContext)){
                            return;
                        }
                        LiveConnectMicDialog.newInstance(liveId).show(getSupportFragmentManager(), "LiveConnectMicDialog");
                    }

                    @Override
                    public void sendGift() {
                        showGiftDialogToUser(rtcLive.liveId, mLiveDetailBean == null ? "" : mLiveDetailBean.getTitle(), 1, LiveSeatHelper.getGiftSeatUserList(), null, false);
                    }

                    @Override
                    public void shareLive() {
                    }

                    @Override
                    public void muteAnchorMic() {
                        // Toggles the anchor's own mic. A micOpen of 1 sends 2, and any other
                        // value sends 1. This expects the anchor to be present in the seat list,
                        // since the result is dereferenced without a check.
                        SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid());
                        viewModel.updateMic(mContext, rtcLive.liveId, seatUserBean.uid, (seatUserBean.getMicOpen() == 1) ? 2 : 1, true);
                    }

                    @Override
                    public void reserverFace() {
                        long elapsedRealtime = System.currentTimeMillis();
                        if (elapsedRealtime - clickTime > 1000 && nvsWindowView.mCameraProxy != null) {
                            clickTime = elapsedRealtime;
                            // Flips the shared static mirror flag, then re-binds the local video
                            // and restarts both the engine and camera previews so the new
                            // mirroring takes effect. The same one-second guard applies.
                            CameraProxy.isMirror = !CameraProxy.isMirror;
                            rtcLive.setupLocalVideo(localContainerFl, nvsWindowView.mCameraProxy);
                            rtcLive.mRtcEngine.startPreview();
                            nvsWindowView.mCameraProxy.setPreviewSize(1280, 720);
                            nvsWindowView.mCameraProxy.startPreview(nvsWindowView.mCameraPreviewTexture, nvsWindowView.mPreviewCallback);
                        }
                    }

                    @Override
                    public void showFilter() {
                        showFilterFragment();
                        if (liveRoomBottomView != null) {
                            liveRoomBottomView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void showSkinCare() {
                        showSkinCareFragment();
                        if (liveRoomBottomView != null) {
                            liveRoomBottomView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void toLiveDecor() {
                        super.toLiveDecor();
                        LivePlayDressUpMenuDialogManager.getInstance()
                                .showDecorMenuDialog(mContext, nvsWindowView.renderHelper.liveType, LiveRoomAnchorActivity.this::handleDecorMenuClick);
                    }

                    @Override
                    public void toLiveInteraction() {
                        super.toLiveInteraction();
                        LivePlayDressUpMenuDialogManager.getInstance().showPlayMenuDialog(mContext, LiveRoomAnchorActivity.this::handlePlayMenuClick);
                    }

                    @Override
                    public void showPackBack() {
                        List<IslandBean> list = null;
                        // A non-empty multi-selection wins over the single selected island. If
                        // neither exists, null is passed to the pack dialog.
                        if (mSelectIslandBeanList != null && !mSelectIslandBeanList.isEmpty()) {
                            list = mSelectIslandBeanList;
                        } else if (mSelectIslandBean != null) {
                            list = Collections.singletonList(mSelectIslandBean);
                        }

                        LiveBackPackPreparDialogFragment dialogFragment = LiveBackPackPreparDialogFragment.newInstance(list, goodsList);
                        dialogFragment.show(getSupportFragmentManager(), "live_backpack");
                    }

                    @Override
                    public void groupCard() {
                        super.groupCard();
                        // Navigates only when a group id is present. TAB_INDEX 0 opens the
                        // detail's first tab.
                        if (mLiveDetailBean != null && mLiveDetailBean.groupData != null && mLiveDetailBean.groupData.getGid() != null) {
                            //详情
                            ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", mLiveDetailBean.groupData.getGid()).withInt("TAB_INDEX", 0).navigation(LiveRoomAnchorActivity.this.mContext);
                        }
                    }

                    @Override
                    public void moreLive() {
                        LiveListBean.ListsBean listsBean = new LiveListBean.ListsBean();
                        listsBean.setId(rtcLive.liveId);
                        // The uid is parsed as an int. A non-numeric or empty stored uid throws
                        // NumberFormatException here.
                        listsBean.setUid(Integer.parseInt(UserConfig.getInstance().getUid()));
                        listsBean.setCoverPic(liveCover);
                        listsBean.setNickname(UserConfig.getInstance().getNickName());
                        listsBean.setTitle(liveRoomTitle);
                        listsBean.liveType = nvsWindowView.renderHelper.liveType;
                        listsBean.backPackSize = liveRoomBottomView.getPackBackSize();
                        // From here mLiveDetailBean is read without a null check. The more menu
                        // therefore relies on the detail having been loaded.
                        listsBean.isCarPlay = mLiveDetailBean.getIsCarPlay();
                        listsBean.isGiftPlay = mLiveDetailBean.getIsGiftPlay();
                        listsBean.isPc = mLiveDetailBean.getIsPc();
                        listsBean.watchStatus = mLiveDetailBean.watchStatus;
                        listsBean.watchInfo = mLiveDetailBean.watchInfo;
                        listsBean.setShareUrl(mLiveDetailBean.shareUrl);
                        showMoreDialog(listsBean, true, new ILive() {
                            @Override
                            public void sendHorn() {
                                MobAgentUtils.addAgent(mContext, "xqd_click_live_more_trumpet");
                                HornDialogManage hornDialogManage = new HornDialogManage();
                                Bundle bundle = new Bundle();
                                bundle.putInt("from", 1);
                                bundle.putString("sourceId", String.valueOf(listsBean.getId()));
                                bundle.putString("sourceTitle", listsBean.getNickname());
                                if (mLiveDetailBean != null) {
                                    bundle.putString("sourceAvatar", mLiveDetailBean.getAvatar());
                                }
                                hornDialogManage.setArguments(bundle);
                                hornDialogManage.show(getSupportFragmentManager(), "dialog");
                            }

                            @Override
                            public void clearScreen() {
                                clearScreenView();
                                // The anchor uid is added to the event only when it is known and
                                // non-zero. Otherwise the same event is sent without it.
                                if(mLiveDetailBean != null && mLiveDetailBean.getUid() != 0){
                                    MobAgentUtils.addAgent(mContext, "xqd_mclive_more_clean", new Pair<>("pagename", "主播直播"), new Pair<>("mcuid", String.valueOf(mLiveDetailBean.getUid())), new Pair<>("uid", UserConfig.getInstance().getUid()), new Pair<>("livename", liveRoomTitle));
                                }else{
                                    MobAgentUtils.addAgent(mContext, "xqd_mclive_more_clean", new Pair<>("pagename", "主播直播"), new Pair<>("uid", UserConfig.getInstance().getUid()), new Pair<>("livename", liveRoomTitle));
                                }
                            }

                            @Override
                            public void reserverFace() {
                                long elapsedRealtime = System.currentTimeMillis();
                                if (elapsedRealtime - clickTime > 1000 && nvsWindowView.mCameraProxy != null) {
                                    clickTime = elapsedRealtime;
                                    CameraProxy.isMirror = !CameraProxy.isMirror;
                                    rtcLive.setupLocalVideo(localContainerFl, nvsWindowView.mCameraProxy);
                                    rtcLive.mRtcEngine.startPreview();
                                    nvsWindowView.mCameraProxy.setPreviewSize(1280, 720);
                                    nvsWindowView.mCameraProxy.startPreview(nvsWindowView.mCameraPreviewTexture, nvsWindowView.mPreviewCallback);
                                }
                            }

                            @Override
                            public void swithFace() {
                                long elapsedRealtime = System.currentTimeMillis();
                                if (elapsedRealtime - clickTime > 1000 && nvsWindowView.mCameraProxy != null) {
                                    clickTime = elapsedRealtime;
                                    if (nvsWindowView.mCameraProxy.isFrontCamera()) {
                                        nvsWindowView.mCameraProxy.openCamera(0);
                                    } else {
                                        nvsWindowView.mCameraProxy.openCamera(1);
                                    }
                                    liveRoomBottomView.refreshZoomValue(1.0f, liveRoomTitle);
                                    nvsWindowView.mCameraProxy.setPreviewSize(1280, 720);
                                    nvsWindowView.mCameraProxy.startPreview(nvsWindowView.mCameraPreviewTexture, nvsWindowView.mPreviewCallback);
                                }
                            }

                            @Override
                            public void shareLive() {
                                MobAgentUtils.addAgent(mContext, "xqd_mclive_share");
                                showShareDialog(listsBean, true);
                            }

                            @Override
                            public void muteLocalVideoStream(boolean mute) {
                                // Muting video is saved through editLive with the current
                                // background URL: 1 means muted, 0 means shown.
                                viewModel.editLive(mContext, rtcLive.liveId, nvsWindowView.renderHelper.liveBgUrl, mute ? 1 : 0);
                            }

                            @Override
                            public void showPackBack() {
                                // Only one backpack dialog is kept. Any earlier one is dismissed
                                // before the new one replaces the reference.
                                if (packDialogFragment != null)
                                    packDialogFragment.dismiss();
                                packDialogFragment = LiveBackPackDialogFragment.newInstance(true, listsBean);
                                packDialogFragment.show(getSupportFragmentManager(), "live_backpack");
                            }

                            @Override
                            public void toLivePc() {
                                // The PC guide gets the RTMP address and stream key only when the
                                // detail is loaded. Otherwise nothing happens.
                                if (mLiveDetailBean != null) {
                                    livePCGuideView.setData(mLiveDetailBean.rtmpUrl, mLiveDetailBean.rtmpStreamKey);
                                }
                            }
                        });

                        MobAgentUtils.addAgent(mContext, "xqd_mclive_more", new Pair<>("livename", liveRoomTitle));
                    }

                    @Override
                    public void toLive() {
                        long elapsedRealtime = System.currentTimeMillis();
                        // The same clickTime is shared with the camera, mirror and stop-live
                        // confirm handlers. Any of them tapped within one second blocks the others
                        // as well. Wall-clock time is used, so a backwards clock change can
                        // suppress taps until it catches up.
                        if (elapsedRealtime - clickTime > 1000) {
                            clickTime = elapsedRealtime;
                            // Runs before any status branch, so every accepted tap cancels a
                            // pending auto-quit. This includes taps that then fail validation in
                            // the not-started state.
                            handler.removeMessages(1001);
                            // Status 0 means no live has been created yet. The cover, title, intro
                            // and interest are checked in that order, and each failure shows a
                            // toast and stops. Nothing here calls refreshLiveUI; toCreateLive
                            // takes over.
                            if (liveStatus == 0) {
                                // The cover is re-read from the info view on every tap, so a cover
                                // changed after an earlier failed attempt is picked up.
                                liveCover = liveRoomInfoView.coverUrl;
                                if (TextUtils.isEmpty(liveCover)){
                                    AppToast.showCustomText1(mContext, "请更换直播封面");
                                    return;
                                }
                                if (TextUtils.isEmpty(liveRoomTitle)){
                                    AppToast.showCustomText1(mContext, "请填写直播标题");
                                    return;
                                }
                                if (TextUtils.isEmpty(liveRoomInput)){
                                    AppToast.showCustomText1(mContext, "请填写直播简介");
                                    return;
                                }
                                if (liveRoomInfoView.selectedInteresting == null) {
                                    // With no interest chosen, the picker is opened and creation
                                    // continues in its callback. The callback reads
                                    // selectedInteresting from the view rather than the bean it is
                                    // passed, so the view is expected to have stored the choice by
                                    // then.
                                    liveRoomInfoView.selectInterest(new Callback<InterestingBean>() {
                                        @Override
                                        public void callback(InterestingBean interestingBean, Integer integer) {
                                            interestId = liveRoomInfoView.selectedInteresting.getId();
                                            isLivePush = liveRoomInfoView.isCheckedPush ? 1 : 0;
                                            toCreateLive();
                                        }
                                    });
                                } else {
                                    interestId = liveRoomInfoView.selectedInteresting.getId();
                                    isLivePush = liveRoomInfoView.isCheckedPush ? 1 : 0;
                                    toCreateLive();
                                }
                                return;
                            } else if (liveStatus == 2) {
                                if (liveTopView != null) {
                                    liveTopView.initLiveRedPack(mLiveDetailBean);
                                    liveTopView.initLuckBagView(mLiveDetailBean);
                                }
                                rtcLive.joinChannel(mContext, viewModel, mLiveDetailBean.id, mLiveDetailBean.channel);
                            } else if (liveStatus == 3) {
                                MobAgentUtils.addAgent(mContext, "xqd_mclive_stop");
                                rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, true);
                                // 100 marks the paused state. It is set only here and left only
                                // through the branch below, which restores 3. toLivePk refuses to
                                // start a PK while this value is set.
                                liveStatus = 100;
                                Message msg = Message.obtain();
                                msg.what = 1001;
                                // 10 * 60 * 1000 = 600000 ms, so a pause left alone for ten
                                // minutes ends in quitChannel. Resuming or tapping the start
                                // button again clears this message before anything else runs.
                                handler.sendMessageDelayed(msg, 10 * 60 * 1000);
                            } else if (liveStatus == 100) {
                                rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, false);
                                liveStatus = 3;
                            }
                            refreshLiveUI();
                        }
                    }
                });
                liveRoomInfoView.init(liveStatus, mContext, new ILive() {
                    @Override
                    public void selectLiveCover() {
                        super.selectLiveCover();
                    }

                    @Override
                    public void onBeforeLive(LiveBeforeBean liveBeforeBean) {
                        // The last wish gifts are carried over only when the list is non-empty.
                        // isCarry 1 marks the request as carried over, and an empty or null list
                        // leaves wishStartBean unchanged.
                        if (liveBeforeBean.lastWishGifts != null && liveBeforeBean.lastWishGifts.size() > 0) {
                            wishStartBean = new LiveWishStartRequest();
                            wishStartBean.wishlist = liveBeforeBean.lastWishGifts;
                            wishStartBean.isCarry = 1;
                        }

                        liveRoomBottomView.refreshProgramNew(liveBeforeBean.programNotice);
                    }

                    @Override
                    public void selectResolution(String quality) {
                        super.selectResolution(quality);
                        // Quality strings map to encoder sizes as follows: 480 gives 640x360, 720
                        // gives 1280x720, and 1080 gives 1920x1080. Any other string leaves the
                        // current configuration untouched.
                        if ("480".equals(quality)) {
                            rtcLive.updateVideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, nvsWindowView.mCameraProxy);
                        } else if ("720".equals(quality)) {
                            rtcLive.updateVideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720, nvsWindowView.mCameraProxy);
                        } else if ("1080".equals(quality)) {
                            rtcLive.updateVideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(1920, 1080), nvsWindowView.mCameraProxy);
                        }
                    }
                });
                // The warning is hidden only for status 101 with a non-zero isSmallDilog. Because
                // the flag is static, the value set here carries over to later instances until the
                // next refresh.
                if (isSmallDilog!=0&&liveStatus == 101) {
                    isShowWarn = false;
                } else {
                    isShowWarn = true;
                }
                liveRoomStatusView.init(liveStatus, this, isShowWarn);
                liveRoomTabView.refreshLiveStatus(liveStatus);
    }
}
