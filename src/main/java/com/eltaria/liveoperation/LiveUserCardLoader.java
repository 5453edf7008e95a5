/*
 * Builds and shows a bottom-anchored user card for one live-room user once a request yielding a
 * FriendGiftBean succeeds. As a JsonConsumer, it gets that bean in onSuccess, which inflates
 * dialog_live_user_info through ADialog and hands the bean and this loader to LiveUserCardBinder.
 * The constructor stores the caller's live role, the target user, the live id and title,
 * permission flags and two view models in final fields, so the binder and every click handler read
 * the same values the card was opened with. The handlers log analytics and navigate, or act
 * through the view models, LiveChatManager and GiftManager, reading seat state from LiveSeatHelper
 * at click time.
 */
package com.eltaria.liveoperation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnCustomDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.ChatViewModel;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.common.utils.QuickInputManager;
import com.eltaria.live.bean.FriendGiftBean;
import com.eltaria.live.bean.OnlineUserBean;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveTypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic argument fixes the type onSuccess receives; the constructor's first context goes
 * only to the JsonConsumer base, while the second is kept for the dialog and every handler.
 */
class LiveUserCardLoader extends JsonConsumer<FriendGiftBean> {

    final Context mContext;

    final boolean canKick;

    /**
     * The user the card describes; its uid, nickname, role, gender and avatar feed nearly every
     * action below.
     */
    final UserInfoBean userInfoBean;

    /**
     * The viewer's role in the room: the report and analytics branches treat 1 and 2 as one group,
     * and the kick and mute events label 1 and everything else differently.
     */
    final int liveRole;

    final int liveId;

    final String liveTitle;

    /**
     * Read only by the visibility rule for userKtvShowLl; when true, that row is shown whatever
     * canKick or the target's role is.
     */
    final boolean isShowForbidden;

    final ChatViewModel chatViewModel;

    final LiveViewModel viewModel;

    /**
     * Captured once here, so both the mute label and the mute-or-unmute choice reflect the state
     * at load time, not any change made while the card is open.
     */
    final boolean isForbidden;

    public LiveUserCardLoader(Context context1, Context mContext, boolean canKick, UserInfoBean userInfoBean, int liveRole
            , int liveId, String liveTitle, boolean isShowForbidden, ChatViewModel chatViewModel, LiveViewModel viewModel
            , boolean isForbidden) {
        super(context1);
        this.mContext = mContext;
        this.canKick = canKick;
        this.userInfoBean = userInfoBean;
        this.liveRole = liveRole;
        this.liveId = liveId;
        this.liveTitle = liveTitle;
        this.isShowForbidden = isShowForbidden;
        this.chatViewModel = chatViewModel;
        this.viewModel = viewModel;
        this.isForbidden = isForbidden;
    }

    @Override
    public void onSuccess(FriendGiftBean giftBean) throws Exception {
        // Set before the binder and the report handler see the bean; both hold the same object, so
        // the report branch reads whatever status it has when tapped.
        giftBean.sendStatus = 1;
        ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_live_user_info)
                .viewFetcher(new LiveUserCardBinder(this, giftBean))
                .viewOnClickDismissListener(R.id.tv_tip_off, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        // Only the analytics type label depends on this check (roles 1 or 2, or
                        // sendStatus 1, versus any other case); the report screen opens the same
                        // way in both branches.
                        if (liveRole == 1 || liveRole == 2
                                || giftBean.sendStatus == 1) {
                            MobAgentUtils.addAgent(mContext,
                                    "xqd_userinfo_control_report",
                                    new Pair<>("pagename", "直播间"),
                                    new Pair<>("type", "正常"));
                        } else {
                            MobAgentUtils.addAgent(mContext,
                                    "xqd_userinfo_control_report",
                                    new Pair<>("pagename", "直播间"),
                                    new Pair<>("type", "送礼加好友"));
                        }
                        // Opens the report route with the target uid as a string contentId and
                        // fixed type and fromType ints.
                        ARouter.getInstance().build("/app/ReportActivity")
                                .withString("contentId",
                                        String.valueOf(userInfoBean.getUid()))
                                .withInt("type", 4)
                                .withInt("fromType", 1)
                                .navigation(mContext);

                    }
                })
                .viewVisible(R.id.userKtvShowLl, (!isShowForbidden && (!canKick || userInfoBean.getRole() == 1 || userInfoBean.getRole() == 2)) ? View.GONE : View.VISIBLE)
                .viewOnClickDismissListener(R.id.followTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        MobAgentUtils.addAgent(mContext, "xqd_userinfo_control_follow", new Pair<>("pagename", "直播间"), new Pair<>("type", "正常"));
                        // The fourth argument passes whether the card's isFollow count is
                        // positive, so the view model gets the follow state captured when the card
                        // loaded.
                        chatViewModel.followUser(mContext, String.valueOf(userInfoBean.getUid()), userInfoBean.getIsFollow() > 0, "live", true);
                    }
                })
                .viewVisible(R.id.userMicSwitchFl, View.INVISIBLE)
                .viewOnClickDismissListener(R.id.userMicSwitchFl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                    }
                })
                .viewOnClickDismissListener(R.id.userMicSwitchFl2, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        MobAgentUtils.addAgent(mContext, "xqd_live_userinfo_out",
                                new Pair<>("type", liveRole == 1 ? "主播身份" : "管理员身份"));
                        // The confirm dialog reports its choice as an Object; anything that is not
                        // a Boolean is ignored.
                        DialogLiveTypeUtil.showKickOutDialog(mContext, userInfoBean.getNickname(), new OnCustomDismissListener() {
                            @Override
                            public void onClick(Object object) {
                                if (object instanceof Boolean) {
                                    // Without a view model there is nothing to call, so the choice
                                    // is dropped instead of throwing.
                                    if (viewModel == null) {
                                        return;
                                    }
                                    // The Boolean only picks the last kickUserOut argument, 1 for
                                    // true and 0 for false; uid and liveId are the same in both
                                    // calls.
                                    if ((Boolean) object) {
                                        viewModel.kickUserOut(mContext, userInfoBean.getUid(), liveId, 1);
                                    } else {
                                        viewModel.kickUserOut(mContext, userInfoBean.getUid(), liveId, 0);
                                    }
                                }
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.upMicStateFl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        //判断是否上麦
                        SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(String.valueOf(userInfoBean.getUid()));
                        if (seatUserBean != null) {
                            // A seated target gets a confirm dialog, and only its click calls
                            // downMic; the unguarded viewModel here needs a non-null
                            // LiveViewModel.
                            LiveDialogUtil.showDownMicDialog(mContext, userInfoBean.getNickname(), new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View dialog) {
                                    viewModel.downMic(mContext, liveId, String.valueOf(userInfoBean.getUid()));
                                }
                            });
                        } else {
                            int hasMic = LiveSeatHelper.getHasSeatSize();
                            // The cap counts occupied seats: with 3 taken the invite goes out,
                            // with 4 or more a toast asks to queue and nothing is sent.
                            if (hasMic >= 4) {
                                AppToast.showShortText(mContext, "请排队，最多同时4人连麦");
                            } else {
                                MobAgentUtils.addAgent(mContext, "xqd_live_userinfo_invitemic");
                                // The invite bean carries only nickname and uid, the two fields
                                // copied from the card's user.
                                OnlineUserBean onlineUserBean = new OnlineUserBean();
                                onlineUserBean.nickname = userInfoBean.getNickname();
                                onlineUserBean.uid = userInfoBean.getUid();
                                viewModel.noticeLiveMsg(mContext, String.valueOf(liveId), String.valueOf(userInfoBean.getUid()), MicActionBean.buildInviteMicFromLive(onlineUserBean, 0), true);
                            }
                        }
                    }
                })
                .viewText(R.id.userGagTv, !isForbidden ? "禁言" : "解除禁言")
                .viewOnClickDismissListener(R.id.userGagFl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        // Targets with role 1 or 2 are refused with a toast before any analytics
                        // event or view-model call.
                        if (userInfoBean.getRole() == 1 || userInfoBean.getRole() == 2) {
                            AppToast.showCustomText1(mContext, "无法禁言主播和管理员");
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_live_userinfo_silent",
                                    new Pair<>("type", liveRole == 1 ? "主播身份" : "管理员身份"));
                            // Not muted opens the mute dialog for the target; already muted calls
                            // muteLiveMember directly with action 2 and no confirmation.
                            if (!isForbidden) {
                                //禁言
                                LiveChatManager.showForbiddenDialog(mContext, viewModel, liveId, userInfoBean.getUid() + "", userInfoBean.getNickname());
                            } else {
                                //解禁
                                viewModel.muteLiveMember(mContext, userInfoBean.getUid() + "", liveId, 2);
                            }
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.userMicStateFl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                    }
                })
                .viewOnClickDismissListener(R.id.userInfoLl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        MobAgentUtils.addAgent(mContext, "xqd_userinfo_control_profile", new Pair<>("pagename", "直播间"), new Pair<>("type", "正常"));
                        ActivityConTroller.toUserDetail(mContext, String.valueOf(userInfoBean.getUid()), new Pair<>("pagename", "直播间"));
                    }
                })
                .viewOnClickDismissListener(R.id.atUserFl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        final String nickname = userInfoBean.getNickname();
                        final String atUids = String.valueOf(userInfoBean.getUid());
                        // The trailing space after the nickname separates the mention from
                        // whatever the user types next.
                        final String atStr = "@" + nickname + " ";
                        // The input box is capped at 140 characters, pre-filled with the mention,
                        // and told to route deletes through the handler below.
                        new QuickInputManager.Builder().with(mContext).setMaxWordCount(140)
                                .setFromPage("直播")
                                .setCacheContent(atStr).setLive(true)
                                .setNeedHandleDelete(true)
                                .setQuickInputListener(new QuickInputManager.OnQuickInputImp() {
                                    @Override
                                    public void onInputText(String inputText, String cacheText, boolean isNeedAudit) {
                                        // TextUtils.isEmpty covers both null and "", so a cleared
                                        // box shows a toast and sends nothing.
                                        if (TextUtils.isEmpty(inputText)) {
                                            AppToast.showCustomText1(mContext, "内容不能为空");
                                            return;
                                        }
                                        // The at message carries the uid and nickname captured
                                        // when the button was tapped, not parsed back out of the
                                        // typed text.
                                        LiveChatManager.getInstance().sendAtMessage(atUids, nickname, inputText, true);
                                    }
                                })
                                .setDeleteHandler(new QuickInputManager.DeleteHandler() {
                                    @Override
                                    public String handleDelete(String inputText, int selectionStart) {
                                        //增加删除@人的功能
                                        if (selectionStart > 0 && nickname != null) {
                                            String mentionStr = "@" + nickname;
                                            // Only the first occurrence of the mention is matched,
                                            // since indexOf scans from the start.
                                            int indexStart = inputText.indexOf(mentionStr);
                                            if (indexStart != -1) {
                                                int indexEnd = indexStart + mentionStr.length();
                                                // With "@Amy hello" and nickname Amy, the mention
                                                // spans 0 to 4; a cursor at 1 through 4 removes it
                                                // and leaves " hello", while a cursor at 5 leaves
                                                // the text unchanged. The trailing space is not
                                                // removed.
                                                if (selectionStart > indexStart && selectionStart <= indexEnd) {
                                                    //光标点击了@字符范围内，删除这个@at
                                                    String prefix = inputText.substring(0, indexStart);
                                                    String main = inputText.substring(indexEnd);
                                                    inputText = prefix + main;
                                                }
                                            }
                                        }
                                        // Returns the possibly shortened text for the input
                                        // manager to display.
                                        return inputText;
                                    }
                                })
                                .showInputDialog();
                    }
                })
                .viewOnClickDismissListener(R.id.userGiftFl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        MobAgentUtils.addAgent(mContext, "xqd_userinfo_control_gift", new Pair<>("pagename", "直播间"), new Pair<>("type", "正常"));
                        SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(String.valueOf(userInfoBean.getUid()));
                        // A seated target gets a live-room gift dialog with send listeners; an
                        // unseated one gets a plain gift dialog keyed by uid and nickname.
                        if (seatUserBean != null) {
                            List<UserSimple> list = new ArrayList<>();
                            UserSimple userSimple = new UserSimple();
                            // Integer.parseInt needs the seat uid to be a decimal int string;
                            // anything else throws NumberFormatException inside the click.
                            userSimple.setUid(Integer.parseInt(seatUserBean.getUid()));
                            userSimple.setNickname(seatUserBean.getNickname());
                            userSimple.setGender(seatUserBean.getGender());
                            userSimple.setAvatar(seatUserBean.getAvatar());
                            list.add(userSimple);
                            // The one-entry list makes the seated user the only group recipient,
                            // and setSource tags the gift with source 3 plus this room's id and
                            // title.
                            new GiftManager.Builder().with(mContext).setGroupUidList(list)
                                    .setSource(3, String.valueOf(liveId), liveTitle)
                                    .setGiftBatchListener(new OnSendGiftMsgListener() {
                                        @Override
                                        public void onBatchSendGift(MessageGift giftMsg, int batchSize, UserSimple uidList) {
                                            super.onBatchSendGift(giftMsg, batchSize, uidList);
                                            // Messages are posted to the live chat only when a
                                            // recipient came back and batchSize is zero or below;
                                            // other calls do only what the super call does.
                                            if (uidList != null && batchSize <= 0) {
                                                // Recipient fields come from the card's user, not
                                                // from uidList, so the message always names the
                                                // person the card was opened for.
                                                giftMsg.setTogender(userInfoBean.getGender());
                                                giftMsg.setTouid(String.valueOf(userInfoBean.getUid()));
                                                giftMsg.setTonickname(userInfoBean.getNickname());
                                                giftMsg.setToAvatar(userInfoBean.getAvatar());
                                                giftMsg.setRole(liveRole);
                                                LiveChatManager.getInstance().sendCustomLiveMessage(
                                                        "gift", giftMsg, true
                                                );
                                            }
                                        }
                                    })
                                    .setOnSendFlowListener(new OnSendGiftMsgListener() {
                                        @Override
                                        public void onBatchSendFlow(MessageGift giftMsg, int batchSize, UserSimple uidList) {
                                            super.onBatchSendFlow(giftMsg, batchSize, uidList);
                                            if (uidList != null && batchSize <= 0) {
                                                // Unlike the gift listener, the recipient here comes
                                                // from uidList, and the sender's VIP flag, VIP
                                                // level, nickname and avatar are read from
                                                // UserConfig.
                                                giftMsg.setTogender(uidList.getGender());
                                                giftMsg.setTouid(uidList.getUid() + "");
                                                giftMsg.setTonickname(uidList.getNickname());
                                                giftMsg.setToAvatar(uidList.getAvatar());
                                                giftMsg.setRole(liveRole);
                                                giftMsg.setIsvip(UserConfig.getInstance().getShowVip());
                                                giftMsg.setVipLevel(UserConfig.getInstance().getVipLevel());
                                                giftMsg.setNickname(UserConfig.getInstance().getNickName());
                                                giftMsg.setAvatar(UserConfig.getInstance().getAvatar());
                                                LiveChatManager.getInstance().sendCustomLiveMessage("gift", giftMsg, true);
                                            }
                                        }
                                    })
                                    .showGiftDialog();
                        } else {
                            // This path sets no live source or listeners, so it sends nothing
                            // through LiveChatManager.
                            new GiftManager.Builder().with(mContext).setUid(String.valueOf(userInfoBean.getUid()))
                                    .setNickName(userInfoBean.getNickname()).showGiftDialog();
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.userChatFl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        MobAgentUtils.addAgent(mContext, "xqd_userinfo_control_chat", new Pair<>("pagename", "直播间"), new Pair<>("type", "正常"));
                        // Opens one-to-one chat by uid string and nickname from the card's user.
                        ActivityConTroller.toChatUser(mContext, String.valueOf(userInfoBean.getUid()), userInfoBean.getNickname());
                    }
                })
                .gravity(Gravity.BOTTOM)
                .show();
    }
}
