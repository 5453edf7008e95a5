package com.eltaria.live;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.picker.Callback;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.LivePkStatusBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.live.bean.LivePkDataBean;
import com.eltaria.live.bean.LivePkInviteMessage;
import com.eltaria.live.bean.LivePkMatchEntity;
import com.eltaria.live.bean.NoticeGroupBean;
import com.eltaria.live.dialog.LiveDecorationDialog;
import com.eltaria.live.dialog.LiveLuckyBagMainDialog;
import com.eltaria.live.dialog.LivePkAcceptDialog;
import com.eltaria.live.dialog.LivePkInviteViewModel;
import com.eltaria.live.dialog.LiveProgramDialog;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.widget.LiveDanmuView;
import com.eltaria.live.widget.LivePkCountdownView;
import com.eltaria.live.widget.LivePkView;
import com.eltaria.live.widget.LiveProgramPopView;
import com.eltaria.live.widget.LiveRoomBottomView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.LiveWishPopView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.LiveBaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@Route(path = "/app/LiveRoomAnchorActivity")
public class LiveRoomAnchorActivity extends LiveRoomBaseActivity {
    private int liveId;
    private LivePkAcceptDialog pkAcceptDialog;
    private LivePkInviteViewModel pkInviteViewModel;
    private Timer timer;
    List<IslandBean> noticeGroupList;
    ArrayList<Integer> programIds;
    ActivityResultLauncher<Intent> launcher;
    LiveDanmuView liveDanmuView;
    ViewGroup liveGiftMsgView;
    LiveRoomBottomView liveRoomBottomView;
    TextView liveScreenTv;
    LiveSeatView liveSeatView;
    LiveWishPopView liveWishPopView;
    FrameLayout mFlLiveGiftView;
    LiveProgramPopView programPopView;
    /**
     * Asks the server for a new PK against the same opponent. It does nothing if either side of
     * the previous round is missing, because both live ids are sent.
     */
    private void requestPkRematch(LivePkDataBean before) {
        if (before.other == null || before.self == null) return;

        viewModel.invitePkRematch(this, before.self.liveId, before.other.liveId, new JsonConsumer<Object>(LiveRoomAnchorActivity.this) {
            @Override
            public void onSuccess(Object o) {
                AppToast.showCustomText1(LiveRoomAnchorActivity.this.mContext, "\u5df2\u53d1\u9001PK\u9080\u8bf7\uff0c\u7b49\u5f85\u5bf9\u65b9\u63a5\u53d7");
            }
        }, new ThrowableConsumer(LiveRoomAnchorActivity.this) {
            @Override
            public boolean onErrorAll(int code, String msg) {
                // An empty server message falls back to a generic failure text. msg must not be
                // null here, or isEmpty() throws.
                AppToast.showCustomText1(LiveRoomAnchorActivity.this.mContext, msg.isEmpty() ? "\u9080\u8bf7\u5931\u8d25" : msg);
                // Returning code > 0 reports the error as handled only for positive codes. Zero
                // and negative codes are left to the default handling in ThrowableConsumer.
                return code > 0;
            }
        });
    }

    private void showDecorationDialog() {
        // Stores the flag before the dialog opens, so the decoration tip is marked as seen even if
        // the dialog is dismissed at once.
        SpManager.getUserInstance().putBoolean("showDecorationTips",true);
        LiveListBean.ListsBean listsBean = new LiveListBean.ListsBean();
        // Before a room exists, or while liveId is still 0, the dialog gets a bean with no id.
        if (rtcLive != null && rtcLive.liveId > 0) {
            listsBean.setId(rtcLive.liveId);
        }
        LiveDecorationDialog dialog = LiveDecorationDialog.newInstance(true,listsBean);
        dialog.show(getSupportFragmentManager(), "LiveDecorationDialog");
    }

    private void showLiveProgramDialog() {
        LiveListBean.ListsBean listsBean = new LiveListBean.ListsBean();
        // rtcLive is dereferenced without a null check here, unlike showDecorationDialog. With no
        // live id yet, the locally chosen programIds travel in the bean instead.
        if (rtcLive.liveId > 0) {
            listsBean.setId(rtcLive.liveId);
        } else {
            listsBean.programIds = programIds;
        }
        LiveProgramDialog dialog = LiveProgramDialog.newInstance(true, listsBean);
        dialog.show(getSupportFragmentManager(), "live_program");
    }

    private void showLiveWishDialog() {
        if (liveWishPopView != null) {
            // Reuses the pop view's own click handling instead of building the wish dialog here.
            // Nothing happens while the view is absent, for example in clear-screen mode before it
            // was bound.
            liveWishPopView.performClick();
        }
    }

    private void showLuckyBagDialog() {
        LiveLuckyBagMainDialog dialog = LiveLuckyBagMainDialog.Companion.newInstance(liveId);
        dialog.show(getSupportFragmentManager(), "LiveLuckyBagMainDialog");
        SpManager.getUserInstance().putBoolean("live_lucky_bag_new_tips", true);
    }

    private void showPkInviteDialog(LivePkInviteMessage inviteMessage) {
        // Only one accept dialog is kept at a time. An older invite is dismissed so that a newer
        // invite replaces it and does not stack on top.
        if (pkAcceptDialog != null) {
            pkAcceptDialog.dismiss();
        }
        pkAcceptDialog = LivePkAcceptDialog.newInstance(inviteMessage);
        pkAcceptDialog.show(getSupportFragmentManager(), "LivePkAcceptDialog");
    }
    private void showPkRoundResultDialog(final LivePkDataBean message) {
        LiveDialogUtil.showPkRoundResultDialog(this, message,  true,new OnClickDismissListener() {
            @Override
            public void onClick(View v, View v1) {
               // The confirm button on the round result asks for a rematch. Closing the dialog in
               // any way runs checkAndShowPkEndGuide.
               requestPkRematch(message);
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(View v) {
                checkAndShowPkEndGuide();
            }
        });
    }

    private void showSelectLiveBg() {
        MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_voice_changebg");
        Intent intent = new Intent(mContext, LiveSelectBgActivity.class);
        // Passes the current background URL so the picker can mark it. The result comes back
        // through launcher, which must be registered before this is called.
        intent.putExtra("selectUrl", nvsWindowView.renderHelper.liveBgUrl);

        if (rtcLive != null) {
            intent.putExtra("liveId", rtcLive.liveId);
        }
        launcher.launch(intent);
    }

    /**
     * 弹出确认切换麦位对话框
     *
     * @param seatUser 嘉宾用户
     */
    private void showSwitchSeatDialog(final SeatUserBean seatUser) {

        if (seatUser == null) {
            return;
        }

        if (liveSeatView == null) {
            return;
        }

        ADialog.newBuilder()
                .with(this)
                .layoutId(com.eltaria.R.layout.dialog_buy_know)
                .viewText(com.eltaria.R.id.titleTv, "\u5207\u6362\u9ea6\u4f4d")
                .width(0.8f)
                .viewText(com.eltaria.R.id.tvContent, "\u662f\u5426\u5c06 " + seatUser.getNickname() + " \u5207\u6362\u5230\u4e3b\u9ea6\u4f4d\u663e\u793a\uff1f")
                .viewText(com.eltaria.R.id.tvConfirm, "\u786e\u8ba4\u5207\u6362")
                .viewText(com.eltaria.R.id.tvCancel, "\u53d6\u6d88")
                .viewOnClickDismissListener(com.eltaria.R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View v1) {
                        // Uses the uid captured when the dialog was built. If the guest has left
                        // the seat by the time of confirmation, the outcome depends on
                        // switchMainSeat.
                        liveSeatView.switchMainSeat(seatUser.getUid());
                    }
                }).viewOnClickDismissListener(com.eltaria.R.id.tvCancel, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View v1) {

            }
        }).show();
    }

    /**
     * 开始PK并初始化获取PK倒计时
     *
     * @param message pk对象
     */
    private void startPkWithOpponent(final LivePkStatusBean message) {
        if (liveSeatView == null) return;

        // The seat lookup uses the opponent uid as a string, while the RTC mute and relay calls
        // below use the numeric message.uid.
        String uid = String.valueOf(message.uid);

        final SeatUserBean onSeatUser = LiveSeatHelper.getSeatUserByUid(uid);
        boolean isOnSeat = onSeatUser != null;

        // Both scores start at 0. duration is in minutes, taken from message.minute. startTime and
        // nowTime are copied so the countdown can start from server time, not device time.
        final LivePkMatchEntity pkMatch = new LivePkMatchEntity();
        pkMatch.pkId = message.pkId;
        pkMatch.duration = message.minute;
        pkMatch.startTime = message.startTime;
        pkMatch.nowTime = message.nowTime;
        pkMatch.opponentLiveId = message.liveId;
        pkMatch.opponentChannel = message.liveChannel;

        LivePkMatchEntity.PkUser selfPkUser = new LivePkMatchEntity.PkUser();
        selfPkUser.uid = UserConfig.getInstance().getUid();
        selfPkUser.nickname = UserConfig.getInstance().getNickName();
        selfPkUser.avatar = UserConfig.getInstance().getAvatar();
        selfPkUser.score = 0;
        pkMatch.selfUser = selfPkUser;

        LivePkMatchEntity.PkUser opponentPkUser = new LivePkMatchEntity.PkUser();
        opponentPkUser.uid = uid;
        opponentPkUser.nickname = message.nickname;
        opponentPkUser.avatar = message.avatar;
        opponentPkUser.score = 0;
        pkMatch.opponentUser = opponentPkUser;

        LivePkView livePkView = liveSeatView.getLivePkView();
        if (livePkView != null) {
            // The listeners are set before startPk, so the countdown callbacks are in place when
            // the PK view starts running.
            livePkView.setLiveParams(liveId, true);
            livePkView.setOnCountdownListener(new LivePkCountdownView.OnCountdownListener() {
                @Override
                public void onEnteringFinalCountdown() {

                }

                @Override
                public void onPkStarted() {
                    LiveBaseUtil.setPkId(pkMatch.pkId);

                }

                @Override
                public void onCountdownFinished(int type) {

                    // Type 2 ends one round: the server is told and the pk id is cleared, while
                    // the opponent channel stays joined. Type 4 ends the whole PK and leaves the
                    // opponent channel. Other types are ignored.
                    if (type == 2) {
                        // 某轮PK结束
                        viewModel.roundPkEnd(mContext, message.pkId);
                        LiveBaseUtil.clearPkId();
                        // Re-arms the rule dialog so it can show again at the next PK start.
                        LiveRoomManager.getInstance().setShowPKRuleDialog(true);

                    } else if (type == 4) {
                        // pk结束
                        liveSeatView.endPk();
                        rtcLive.leavePkOpponentChannel();
                        LiveBaseUtil.clearPkId();
                        LiveRoomManager.getInstance().setShowPKRuleDialog(true);
                    }
                }
            });

            livePkView.setPkListener(new LivePkView.OnLivePkListener() {

                @Override

                public void onMicStatus(boolean status) {
                    // The PK view reports whether the opponent's mic should be heard. The remote
                    // stream is muted when status is false.
                    rtcLive.muteRemoteAudioStream(message.uid,!status);
                }
            });

        }
        // 判断对方是否已在麦上
        if (isOnSeat) {
            // 开始PK，获取PK信息
            liveSeatView.startPk(pkMatch);

        } else {
            SeatUserBean temp = new SeatUserBean();
            temp.uid = uid;
            temp.setNickname(message.nickname);
            temp.setAvatar(message.avatar);
            temp.setType(message.type);
            temp.setRole(3);
            temp.setLiveStatus(3);
            liveSeatView.startPk(pkMatch, temp);
            rtcLive.startChannelMediaRelay(mContext,viewModel,message.liveId,message.liveChannel,message.uid);
        }
        if (pkInviteViewModel != null) {
            // Clears any pending invite state once the PK has actually started, so a stale invite
            // does not stay open.
            pkInviteViewModel.clearInviteState();
        }

        // Shows the rule dialog at most once per re-arm. The flag is cleared here and set again
        // when a round or the PK ends.
        if (LiveDialogUtil.shouldShowPkRuleDialog() && LiveRoomManager.getInstance().isShowPKRuleDialog()) {
            LiveDialogUtil.showPkRuleDialog(mContext, message.minute, null);
            LiveRoomManager.getInstance().setShowPKRuleDialog(false);
        }
    }

    private void toCreateLive() {

        viewModel.fetchNoticeGroupData(mContext,1, new JsonConsumer<NoticeGroupBean>(mContext) {
            @Override
            public void onSuccess(NoticeGroupBean noticeGroupBean) throws Exception {
                super.onSuccess(noticeGroupBean);
                // With a non-empty notice group list, the user picks groups first and the live is
                // created or edited in the callback. An empty or null result creates or edits
                // right away without picking.
                if (noticeGroupBean != null && noticeGroupBean.list != null && noticeGroupBean.list.size() != 0) {
                    LiveDialogUtil.showLiveNoticeDialog(LiveRoomAnchorActivity.this.mContext, noticeGroupBean, new Callback<List<IslandBean>>() {
                        @Override
                        public void callback(List<IslandBean> groups, Integer form) {
                            noticeGroupList = groups;
                            // liveType 1000 means a live already exists but has not started, so it
                            // is edited rather than created again. noticeGroupList must be set
                            // before convertLiveParams reads it.
                            if (nvsWindowView.renderHelper.liveType == 1000) {
                                viewModel.editLiveWhenNoStart(LiveRoomAnchorActivity.this.mContext,convertLiveParams());
                            } else {
                                viewModel.createLive(LiveRoomAnchorActivity.this.mContext, convertLiveParams());
                            }
                        }
                    });
                } else {
                    if (nvsWindowView.renderHelper.liveType == 1000) {
                        viewModel.editLiveWhenNoStart(LiveRoomAnchorActivity.this.mContext,convertLiveParams());
                    } else {
                        viewModel.createLive(LiveRoomAnchorActivity.this.mContext, convertLiveParams());
                    }
                }
            }
        });

    }

    /**
     * Safe to call more than once: the timer is cancelled and cleared, so a second call does
     * nothing.
     */
    public void endTimerWithLive() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    public void backScreenView() {
        // screenState is 0 for normal view and 1 for clear-screen. It is shared with
        // LiveChatManager so chat output follows the same mode.
        screenState=0;
        LiveChatManager.getInstance().setScreenState(screenState);
        if (liveRoomBottomView!=null) {
            liveRoomBottomView.setVisibility(View.VISIBLE);
        }
        if (liveScreenTv!=null) {
            liveScreenTv.setVisibility(View.GONE);
        }
        if (mFlLiveGiftView != null) {
            mFlLiveGiftView.setVisibility(View.VISIBLE);
        }
        if (liveGiftMsgView != null) {
            liveGiftMsgView.setVisibility(View.VISIBLE);
        }
        if (liveDanmuView != null) {
            liveDanmuView.setVisibility(View.VISIBLE);
        }
        if (programPopView != null) {
            programPopView.setVisibility(View.VISIBLE);
        }
        
        if (liveWishPopView != null) {
            liveWishPopView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Mirror of backScreenView. Every view shown there must be hidden here, and the reverse, or
     * the two modes drift apart.
     */
    public void clearScreenView() {
        screenState=1;
        LiveChatManager.getInstance().setScreenState(screenState);
        if (liveRoomBottomView!=null) {
            liveRoomBottomView.setVisibility(View.GONE);
        }
        if (liveScreenTv!=null) {
            liveScreenTv.setVisibility(View.VISIBLE);
        }
        if (mFlLiveGiftView != null) {
            mFlLiveGiftView.setVisibility(View.GONE);
        }
        if (liveGiftMsgView != null) {
            liveGiftMsgView.setVisibility(View.GONE);
        }
        if (liveDanmuView != null) {
            liveDanmuView.setVisibility(View.GONE);
        }
        if (programPopView != null) {
            programPopView.setVisibility(View.GONE);
        }

        if (liveWishPopView != null) {
            liveWishPopView.setVisibility(View.GONE);
        }
    }
    @Override
    public void closeView(){
        super.closeView();
        // The bottom bar is shown again only when the screen is not cleared, so closing a view in
        // clear-screen mode keeps it hidden.
        if (screenState == 0 &&liveRoomBottomView!=null) {
            liveRoomBottomView.setVisibility(View.VISIBLE);
        }
    }
    private int screenState;

}
