package com.eltaria.live;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.c_2;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.f;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.live.adapter.LiveRoomAdapter;
import com.eltaria.live.floatwindown.BaseFloatLiveWindowActivity;
import com.eltaria.live.floatwindown.fwpermission.FloatWinPermissionCompat;
import com.eltaria.live.util.LiveGiftTimerUtil;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.widget.LiveRedPackGroupView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogV9300Manage;
import com.eltaria.util.UserLimitUtil;
import com.eltaria.widget.UserHeaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@Route(path = "/app/LiveRoomAudienceActivity")
public class LiveRoomAudienceActivity extends LiveRoomBaseActivity implements LiveGiftTimerUtil.OnGiftTimerListener {

    ViewGroup bottomChatCl;
    LiveSeatView liveSeatView;
    LiveRoomAdapter mAdapter;
    List<LiveListBean.ListsBean> liveDatas;
    int livePosition;
    private Timer timer = new Timer();
    private boolean isStayLive;
    private boolean isShowFollowDialog;
    private long clickUpMicTime;
    private LiveDetailBean.LuckyBagInfo mCurrentLuckyBagInfo;
    LiveRedPackGroupView redPackView;
    private boolean cloeseAndLeave = false;

	/**
	 * Does nothing without a seat user or seat view. Confirm moves that uid to the main seat;
	 * cancel only dismisses.
	 */
	private void showSwitchSeatDialog(final SeatUserBean seatUserBean) {
			if (seatUserBean == null || liveSeatView == null) {
					return;
			}
			ADialog.newBuilder().with(mContext)
					.layoutId(R.layout.dialog_cancel_confirm)
					.width(0.85f)
					.viewVisible(R.id.titleTv, View.GONE)
					.viewVisible(R.id.titleLineView, View.GONE)
					.viewText(R.id.tvContent, "是否将次屏幕切换到大屏")
					.viewText(R.id.tvConfirm, "确认")
					.viewText(R.id.tvCancel, "我再想想")
					.viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
							@Override
							public void onClick(View v, View dialog) {
									liveSeatView.switchMainSeat(seatUserBean.getUid());
							}
					})
					.viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
							@Override
							public void onClick(View v, View dialog) {

							}
					})
					.show();
	}

    private void showGiftTimerDialog() {

        // The timer is cancelled before the visibility check, so a prompt skipped because the
        // combo view is showing still stops the gift timer.
        LiveGiftTimerUtil.cancleTimer();
        if (giftContinuityView.isShown()) return;
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_base_userinfo_interact)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.cancelTv, null)
                .viewFetcher(new OnViewFetcher() {
            @Override
            public void onFetcher(View contentView, final DismissController controller) {
                MobAgentUtils.addAgent(mContext, "xqd_live_notice_gift_exposure");
                UserHeaderView headIv = contentView.findViewById(R.id.headIv);
                TextView userNickTv = contentView.findViewById(R.id.userNickTv);
                ImageView interactIv = contentView.findViewById(R.id.interactIv);
                TextView statusTv = contentView.findViewById(R.id.statusTv);
                // Throws if livePosition is outside liveDatas. The null check covers only a null
                // element, and the click handler below uses bean without a check.
                final LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                if (bean != null) {
                    headIv.with().setAvatar(bean.getAvatar())
                            .setUid(String.valueOf(bean.getUid()))
                            .setDecoration(bean.getAvatarDecoration())
                            .setAvatarStatus(bean.avatarStatus)
                            .setShowVip(bean.getIsShow())
                            .setShowDefaultDecoration(true)
                            .build();
                    userNickTv.setText(bean.getNickname());
                }

                interactIv.setImageResource(R.mipmap.icon_interact_send_gift);
                statusTv.setText("感恩陪伴，送个小礼物给主播吧！");
                interactIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_live_notice_gift_send");
                        controller.dismissDialog();
                        List<UserSimple> userSimpleList = new ArrayList<>();
                        UserSimple userSimple = new UserSimple();
                        userSimple.setUid(bean.getUid());
                        userSimple.setNickname(bean.getNickname());
                        userSimple.setGender(bean.getGender());
                        userSimple.setAvatar(bean.getAvatar());
                        userSimpleList.add(userSimple);
                        new GiftManager.Builder().with(mContext)
                                .setGroupUidList(userSimpleList)
                                .setSource(3, String.valueOf(bean.getId()), bean.getTitle())
                                .setGiftBatchListener(new OnSendGiftMsgListener() {
                                    @Override
                                    public void onBatchSendGift(MessageGift messageGift, int userSize, UserSimple nextUser) {
                                        // The chat message and the local combo effect are posted
                                        // only once nextUser is non-null and userSize is zero or
                                        // less; other batch callbacks do nothing here.
                                        if (nextUser != null && userSize <= 0) {
                                            messageGift.setGender(UserConfig.getInstance().getGender());
                                            // The role is read from liveDatas at the time the gift
                                            // is sent, not from the bean taken when the dialog
                                            // opened, so it follows livePosition if that has
                                            // changed.
                                            messageGift.setRole(liveDatas.get(livePosition).getCurrentUserRole());
                                            messageGift.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0);
                                            LiveChatManager.getInstance().sendCustomLiveMessage("gift", messageGift, true);
                                            //自己上屏连击效果
                                            giftContinuityView.setSource(3, String.valueOf(bean.getId()), bean.getTitle())
                                                    .init(messageGift, String.valueOf(bean.getUid()), "直播");
                                        }
                                    }
                                })
                                .setOnLivePropsSuccessListener(new OnSendGiftMsgListener() {
                                    @Override
                                    public void onSendLivePropsSuccess(MessageGift messageGift) {
                                        super.onSendLivePropsSuccess(messageGift);
                                    }
                                })
                                .showGiftDialog();

                        String title = "";
						try {
                            title = bean.getTitle();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
                            // The event is recorded in finally, so it is logged even when reading
                            // the title throws; title stays empty in that case.
                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_gift", new Pair<>("pagename", "客户直播"), new Pair<>("uid", String.valueOf(bean.getUid())), new Pair<>("livename", title));
                        }
                    }
                });
            }
        })
                .show();
    }

    @Override
    public void closeView() {
        // The chat bar is shown again after the base close so it is not left hidden.
        super.closeView();
        bottomChatCl.setVisibility(View.VISIBLE);
    }

    /**
     * Safe to call more than once: the timer is nulled after the first cancel, so later calls do
     * nothing.
     */
    public void endTimerWithLive() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Same dialog as showLuckyBagExitDialog; only the confirm callback differs, going to the
     * finishing variant.
     */
    private void showLuckyBagExitDialogForFinish(final int liveRoomId) {
        DialogV9300Manage.getInstance().showCancelLuckyBagDialog(this, () -> onCancelLuckyBagConfirmedForFinish(liveRoomId));
    }

    private void showLuckyBagExitDialog(final int liveRoomId) {
        DialogV9300Manage.getInstance().showCancelLuckyBagDialog(this, () -> onCancelLuckyBagConfirmed(liveRoomId));
    }

    private void setaddAgent(String eventid) {
        try {
            // An empty or null list skips the event and setAgentMessage. Any other exception, such
            // as an out-of-range livePosition, is caught and printed.
            if (liveDatas == null || liveDatas.size() <= 0) {
                return;
            }
            LiveListBean.ListsBean listsBean = liveDatas.get(livePosition);
            MobAgentUtils.addAgent(mContext, eventid,
                    new Pair("pagename", "客户直播"),
                    new Pair("mcuid", String.valueOf(listsBean.getUid())),
                    new Pair("fromuid", ""),
                    new Pair("livename", listsBean.getTitle()),
                    new Pair("groupid", ""));
            setAgentMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPackbackState(LiveListBean.ListsBean listsBean) {
    }

    private void showFollowDialog() {
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_xiaoe_teacher_follow)
                .width(1f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View contentView, DismissController controller) {
                        final LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                        UserHeaderView headIV = contentView.findViewById(R.id.headIV);
                        TextView userNameTV = contentView.findViewById(R.id.userNameTV);
                        TextView followTV = contentView.findViewById(R.id.followTV);
                        TextView followContentTV = contentView.findViewById(R.id.followContentTV);

                        userNameTV.setText(bean.getNickname());
                        headIV.with()
                                .setType(3)
                                .setAvatar(bean.getAvatar())
                                .setIsLive(1)
                                .setShowVip(bean.getIsShow())
                                .setDecoration(bean.getAvatarDecoration())
                                .setAvatarStatus(bean.avatarStatus)
                                .build();
                        contentView.findViewById(R.id.followTV).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(mContext, 3, "xqd_live_follow_teacher");
                                setAgentMessage();
                                // The button is disabled before the request so repeated taps
                                // cannot send more follow calls. It is not enabled again here, so
                                // after a failed request the button stays disabled until the
                                // dialog is reopened.
                                followTV.setEnabled(false);
                                viewModel.followWithLive(mContext, bean.getUid(), bean.getId(),new JsonConsumer<String>(mContext) {
                                    @Override
                                    public void onSuccess(String data) throws Exception {
                                        super.onSuccess(data);
                                        ProgressDialog.cancel();
                                        AppToast.showCustomText1(mContext, "关注成功");
                                        bean.setIsFollow(1);
                                        redPackView.refreshFollow(true);
                                        // The updated bean is put back at the same position, and
                                        // the "ACTION_FOLLOW" payload allows a partial rebind of
                                        // that item instead of a full redraw.
                                        mAdapter.getDataList().set(livePosition, bean);
                                        mAdapter.notifyItemChanged(livePosition, "ACTION_FOLLOW");
                                        // The room closes one second after the follow succeeds, so
                                        // the success toast stays visible before finishLive and
                                        // finish run.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finishLive();
                                                finish();
                                            }
                                        }, 1000);
                                    }
                                });
                            }
                        });
                    }
                })
                .outsideTouchable(true)
                .gravity(Gravity.BOTTOM)
                .show();
    }


    private void upMicAsk(final LiveListBean.ListsBean bean) {
        if (UserLimitUtil.checkLimit(mContext)) return;
        MobAgentUtils.addAgent(mContext, "xqd_live_more_invitemic_choose");

        LiveDialogUtil.showMickAskDialog(mContext, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialog) {
                MobAgentUtils.addAgent(mContext, "xqd_live_more_invitemic_choose_voice");
                // The request goes ahead only once camera and record-audio permission are granted;
                // on refusal the callback's message is shown and nothing is sent. The voice branch
                // asks for the camera too.
                f.a(new c_2() {
                    @Override
                    public void onComplete(boolean b, String s) {
                        if (!b) {
                            AppToast.showShortText(mContext, s);
                            return;
                        }
                        // The seat check runs before the repeat check, so a full room (four or
                        // more seats taken) reports the queue message even when the last request
                        // was under 15 seconds ago.
                        if (LiveSeatHelper.getHasSeatSize() >= 4) {
                            AppToast.showShortText(mContext, "请排队，最多同时4人连麦");
                            return;
                        }

                        //15秒内不重复申请连麦
                        long currentCickTime = System.currentTimeMillis();
                        // The 15-second window is shared with the video branch through
                        // clickUpMicTime, so a voice request also blocks a video request for 15
                        // seconds and the other way round. The timestamp is recorded only after
                        // the permission and seat checks pass, so a refused attempt does not start
                        // the window.
                        if (currentCickTime - clickUpMicTime < 15 * 1000) {
                            LiveDialogUtil.showRepeatAskDoneDialog(mContext);
                            return;
                        }
                        clickUpMicTime = currentCickTime;
                        //通知主播说有观众要连麦了
                        viewModel.noticeLiveMsg(mContext, String.valueOf(bean.getId()), String.valueOf(bean.getUid()), MicActionBean.buildAskMicFromLive(bean, 1), true);
                    }
                }, mContext, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            }
        }, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialog) {
                MobAgentUtils.addAgent(mContext, "xqd_live_more_invitemic_choose_video");
                f.a(new c_2() {
                    @Override
                    public void onComplete(boolean b, String s) {
                        if (!b) {
                            AppToast.showShortText(mContext, s);
                            return;
                        }
                        if (LiveSeatHelper.getHasSeatSize() >= 4) {
                            AppToast.showShortText(mContext, "请排队，最多同时4人连麦");
                            return;
                        }
                        // When no mic minutes are left, the request is sent from the purchase
                        // callback and skips both the 15-second check and the update of
                        // clickUpMicTime, so a purchase lets the request through right away and
                        // does not start a new window.
                        if (!LiveRoomManager.getInstance().hasMicMinutes()) {
                            LiveRoomManager.getInstance().setBuyMinutesListener(new LiveRoomManager.OnBuyMinutesListener() {
                                @Override
                                public void onBuyMinutesSuccess() {
                                    //通知主播说有观众要连麦了
                                    viewModel.noticeLiveMsg(mContext, String.valueOf(bean.getId()), String.valueOf(bean.getUid()), MicActionBean.buildAskMicFromLive(bean, 0), true);
                                }
                            }).fetchBuyMinutesDialog(mContext, false);
                            return;
                        }

                        //15秒内不重复申请连麦
                        long currentCickTime = System.currentTimeMillis();
                        if (currentCickTime - clickUpMicTime < 15 * 1000) {
                            LiveDialogUtil.showRepeatAskDoneDialog(mContext);
                            return;
                        }
                        clickUpMicTime = currentCickTime;
                        //通知主播说有观众要连麦了
                        viewModel.noticeLiveMsg(mContext, String.valueOf(bean.getId()), String.valueOf(bean.getUid()), MicActionBean.buildAskMicFromLive(bean, 0), true);
                    }
                }, mContext, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

            }
        });
    }

    public void checkPermissionAndSmallShow(final boolean showMorelive) {
        boolean isSuccess = FloatWinPermissionCompat.getInstance().check(mContext);
        if (isSuccess) {
            // The flag is set before finish so later teardown can tell that the user left for the
            // small window and not through a plain exit. Here finishLive is not called, unlike the
            // refusal path below.
            cloeseAndLeave = true;
            //小窗+直播间
            if (showMorelive) {
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 2).navigation(mContext);
            }
            finish();
        } else {

            // Set before the dialog appears, whichever button the user picks later.
            BaseFloatLiveWindowActivity.isShowcheckPermission = true;
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setTitle("悬浮窗权限未开启");
            dialog.setMessage("你的手机没有授权闲趣岛获得悬浮窗权限，视频悬浮窗功能将无法正常使用");
            dialog.setPositiveButton("开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        FloatWinPermissionCompat.getInstance().apply((Context) mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On refusal with showMorelive, the main screen opens on tab 2 and the room is
                    // closed without the follow prompt or the lucky-bag check.
                    if (showMorelive) {
                        ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 2).navigation(mContext);
                        finishLive();
                        finish();
                        return;
                    }
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    // The follow prompt appears at most once per activity, and only while the user
                    // stays in the live room and is not following the host. In every other case
                    // the lucky-bag check decides how to finish.
                    if (isShowFollowDialog || bean.getIsFollow() != 0 || !isStayLive) {
                        checkLuckyBagAndFinish();
                    } else {
                        isShowFollowDialog = true;
                        showFollowDialog();
                    }

                }
            });

            dialog.show();
        }
    }

    /**
     * The participation trigger is reset on every update, including a null one. A bag id is set on
     * the manager only for a positive id with status 1; otherwise the stored id is cleared.
     */
    private void updateCurrentLuckyBagInfo(LiveDetailBean.LuckyBagInfo luckyBagInfo) {
        mCurrentLuckyBagInfo = luckyBagInfo;
        resetLuckyBagParticipationTrigger();
        if (mCurrentLuckyBagInfo != null && mCurrentLuckyBagInfo.id > 0 && mCurrentLuckyBagInfo.status == 1) {
            LiveRoomManager.getInstance().setCurrentLuckyBagId(mCurrentLuckyBagInfo.id);
        } else {
            LiveRoomManager.getInstance().clearLuckyBagId();
        }
    }
}
