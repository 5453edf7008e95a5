/*
 * Binds a live-room user card: it fills the inflated view from the user bean captured on
 * LiveUserCardLoader, logs analytics events and attaches click listeners. One test picks between
 * the normal menu and a send-gift panel: live role 1 or 2, or giftBean.sendStatus equal to 1. The
 * close and avatar listeners re-read that test at click time rather than when the card is bound.
 * giftBean is shared mutable state: a successful gift sets sendStatus to 1 and swaps the panels,
 * so later clicks on the same card take the normal path.
 */
package com.eltaria.liveoperation;

import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.tencent.qcloud.tim.uikit.component.SendGiftListener;
import com.tencent.qcloud.tim.uikit.component.dialog.GiftPreviewDialogManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.live.bean.FriendGiftBean;
import com.eltaria.live.dialog.LiveFanClubDialog;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserVisitorUtil;
import com.eltaria.widget.UserHeaderView;

import java.util.HashMap;

/**
 * Fills in the live-room user card once its view is inflated. It reads the loader's captured fields
 * and the gift bean, and wires every button to dismiss through the supplied controller.
 */
class LiveUserCardBinder implements OnViewFetcher {
    /**
     * Supplies the context, the shown user's bean, the viewer's live role, the live id and title,
     * and the canKick flag read throughout binding.
     */
    final LiveUserCardLoader loader;
    /**
     * Read for sendStatus and gift, and written by the gift-success callback, so its state
     * outlives a single bind.
     */
    final FriendGiftBean giftBean;

    public LiveUserCardBinder(LiveUserCardLoader loader, FriendGiftBean giftBean) {
        this.loader = loader;
        this.giftBean = giftBean;
    }

    /**
     * Runs once per inflated card; all findViewById lookups assume the layout defines these ids,
     * otherwise the later setters throw on null.
     */
    @Override
    public void onFetcher(View view, final DismissController controller) {
        MobAgentUtils.addAgent(loader.mContext, "xqd_show_user_datacard", new Pair("scene", "\u76f4\u64ad\u95f4"));
        UserHeaderView headerView = view.findViewById(R.id.headerView);
        TextView followTv = view.findViewById(R.id.followTv);
        TextView valuesTv = view.findViewById(R.id.valuesTv);
        TextView wealthValueTv = view.findViewById(R.id.wealthValueTv);
        TextView nameTv = view.findViewById(R.id.tv_name);
        FrameLayout userMicSwitchFl2 = view.findViewById(R.id.userMicSwitchFl2);
        final TextView userMicStateTv = view.findViewById(R.id.userMicStateTv);
        // The mic switch is only clickable when the loader's canKick flag is set; no listener is
        // attached to it here.
        userMicSwitchFl2.setEnabled(loader.canKick);
        final FrameLayout upMicStateFl = view.findViewById(R.id.upMicStateFl);
        final View allMenuLl = view.findViewById(R.id.allMenuLl);
        final View giftSendLl = view.findViewById(R.id.giftSendLl);
        TextView closeTv = view.findViewById(R.id.tvClose);
        TextView atUserTv = view.findViewById(R.id.atUserTv);
        TextView fanclubLevelTv = view.findViewById(R.id.fanclubLevelTv);
        ImageView userVipIv = view.findViewById(R.id.userVipIv);
        // A fandom level of 0 or below hides the fan-club tag entirely, so no listener is attached
        // in that case.
        if (loader.userInfoBean.getFandomLevel() > 0) {
            fanclubLevelTv.setVisibility(View.VISIBLE);
            fanclubLevelTv.setText(LiveRoomManager.getInstance().getFormatFandomName(loader.userInfoBean.getFandomName()));
            fanclubLevelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(loader.mContext, "xqd_fanclub_usercardbutton_click");
                    // The card is dismissed before the fan-club dialog is shown, so the two never
                    // stack.
                    controller.dismissDialog();
                    // The bean describes the anchor, not the carded user: uid, name and fandom
                    // level come from LiveRoomManager, while fandomName comes from the carded
                    // user.
                    LiveListBean.ListsBean bean = new LiveListBean.ListsBean();
                    bean.setUid(LiveRoomManager.getInstance().getAnchorUid());
                    bean.setNickname(LiveRoomManager.getInstance().getAnchorName());
                    bean.setCurrentUserRole(loader.liveRole);
                    bean.setId(loader.liveId);
                    bean.fandomLevel = LiveRoomManager.getInstance().getFandomLevel();
                    bean.fandomName = loader.userInfoBean.getFandomName();
                    // The first argument is true only when the logged-in uid string equals the
                    // anchor uid, so an anchor opening their own fan club is flagged; the cast
                    // assumes the context is a BaseActivity.
                    LiveFanClubDialog.newInstance(UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid())), bean).show(((BaseActivity) loader.mContext).getSupportFragmentManager(), "\u7c89\u4e1d\u56e2");
                }
            });
        } else {
            fanclubLevelTv.setVisibility(View.GONE);
        }
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the event's type value depends on the test; dismissal happens on both
                // paths.
                if (loader.liveRole == 1 || loader.liveRole == 2 || giftBean.sendStatus == 1) {
                    MobAgentUtils.addAgent(loader.mContext, "xqd_userinfo_control_close", new Pair("pagename", "直播间"), new Pair("type", "正常"));
                } else {
                    MobAgentUtils.addAgent(loader.mContext, "xqd_userinfo_control_close", new Pair("pagename", "直播间"), new Pair("type", "送礼加好友"));
                }
                controller.dismissDialog();
            }
        });
        nameTv.setText(loader.userInfoBean.getNickname());
        // A null avatar is replaced by an empty string before it reaches the builder.
        headerView.with().setAvatar(loader.userInfoBean.getAvatar() == null ? "" : loader.userInfoBean.getAvatar()).setShowVip(loader.userInfoBean.getIsShow()).setDecoration(loader.userInfoBean.getAvatarDecoration()).setAvatarStatus(loader.userInfoBean.getAvatarStatus()).build();
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the normal path the avatar opens the user detail page and dismisses; on the
                // gift path it only logs and the card stays open.
                if (loader.liveRole == 1 || loader.liveRole == 2 || giftBean.sendStatus == 1) {
                    MobAgentUtils.addAgent(loader.mContext, "xqd_userinfo_control_userhead", new Pair("pagename", "直播间"), new Pair("type", "正常"));
                    ActivityConTroller.toUserDetail(loader.mContext, String.valueOf(loader.userInfoBean.getUid()));
                    controller.dismissDialog();
                    return;
                }
                MobAgentUtils.addAgent(loader.mContext, "xqd_userinfo_control_userhead", new Pair("pagename", "直播间"), new Pair("type", "送礼加好友"));
            }
        });
        if (loader.userInfoBean.isVip()) {
            userVipIv.setVisibility(View.VISIBLE);
            // Any VIP level other than 1 (for example 2) shows the SVIP icon.
            userVipIv.setImageResource(loader.userInfoBean.getVipLevel() == 1 ? R.mipmap.icon_vip : R.mipmap.icon_svip);
        } else {
            userVipIv.setVisibility(View.GONE);
        }
        valuesTv.setText(String.format("%d", Integer.valueOf(loader.userInfoBean.getCharms())));
        wealthValueTv.setText(ToolNumberFormatBigNum.formatNum(loader.userInfoBean.getWealth()));
        // The button is selected only when isFollow is exactly 0, so selection marks the
        // not-yet-following state.
        followTv.setSelected(loader.userInfoBean.getIsFollow() == 0);
        // Three outcomes: isFollow above 0 with isFans above 0 gives the mutual label, isFollow
        // above 0 alone gives the followed label, anything else gives the follow label.
        followTv.setText(loader.userInfoBean.getIsFollow() > 0 ? loader.userInfoBean.getIsFans() > 0 ? "相互关注" : "已关注" : "关注");
        SeatUserBean mySelfSeatUserBean = LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid());
        // The mic panel is shown only when the viewer is seated with seat role 1; a viewer with no
        // seat gets null and falls into the hidden branch.
        if (mySelfSeatUserBean == null || mySelfSeatUserBean.getRole() != 1) {
            // INVISIBLE rather than GONE keeps the panel's space in the layout.
            upMicStateFl.setVisibility(View.INVISIBLE);
        } else {
            upMicStateFl.setVisibility(View.VISIBLE);
            // The label shows whether the carded user currently holds a seat, looked up by their
            // uid as a string.
            userMicStateTv.setText(LiveSeatHelper.getSeatUserByUid(String.valueOf(loader.userInfoBean.getUid())) != null ? "连麦中" : "邀请上麦");
        }
        atUserTv.setText(String.format("@%s", loader.userInfoBean.getGenderHe()));
        // Evaluated once at bind time to choose the panels and the exposure event; later changes
        // to sendStatus are handled by the success callback below.
        if (loader.liveRole == 1 || loader.liveRole == 2 || giftBean.sendStatus == 1) {
            MobAgentUtils.addAgent(loader.mContext, "xqd_userinfo_control_exposure", new Pair("pagename", "直播间"), new Pair("type", "正常"));
            allMenuLl.setVisibility(View.VISIBLE);
            giftSendLl.setVisibility(View.GONE);
        } else {
            // Gift not sent yet: show the gift panel instead of the normal menu
            MobAgentUtils.addAgent(loader.mContext, "xqd_userinfo_control_exposure", new Pair("pagename", "直播间"), new Pair("type", "送礼加好友"));
            allMenuLl.setVisibility(View.GONE);
            giftSendLl.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.sendGifTv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(loader.mContext, "xqd_userinfo_control_gift", new Pair("pagename", "直播间"), new Pair("type", "送礼加好友"));
                    // Source 3 here matches the source value put in the send map, so both calls
                    // report the same origin.
                    GiftPreviewDialogManager.newInstance().addSourceFrom(3).addSendGiftListener(new SendGiftListener() {
                        @Override
                        public void onDimiss() {
                            MobAgentUtils.addAgent(loader.mContext, "xqd_live_userinfo_needgift_gift_cancel");
                        }

                        @Override
                        public void sendUserGiftSuccess() {
                            super.sendUserGiftSuccess();
                            MobAgentUtils.addAgent(loader.mContext, "xqd_live_userinfo_needgift_gift_send");
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("uid", loader.userInfoBean.getUid());
                            // Needs giftBean.gift to be non-null, both for the id here and for
                            // the preview dialog that opened this callback.
                            map.put("giftId", giftBean.gift.getId());
                            // Sends exactly one gift, not privately, with isJoinFriend set to 1
                            // and the live id and title as the source fields.
                            map.put("isPrivate", 0);
                            map.put("nickname", loader.userInfoBean.getNickname());
                            map.put("number", 1);
                            map.put("isJoinFriend", 1);
                            map.put("source", 3);
                            map.put("sourceId", loader.liveId);
                            map.put("sourceTitle", loader.liveTitle);
                            LiveDialogUtil.sendLiveUserGift(loader.mContext, map, giftBean.gift, loader.userInfoBean);
                            // Swaps the gift panel for the normal menu in place. sendStatus is
                            // updated here, so the close and header listeners take the normal
                            // path.
                            giftBean.sendStatus = 1;
                            allMenuLl.setVisibility(View.VISIBLE);
                            giftSendLl.setVisibility(View.GONE);
                        }
                    }).showGiftPreviewDialog(loader.mContext, giftBean.gift);
                }
            });
        }
        // Records the visit on every bind, whichever panel is shown, using the carded user's uid
        // and the fixed value 11.
        UserVisitorUtil.addUserVisitor(loader.mContext, String.valueOf(loader.userInfoBean.getUid()), 11);
    }
}
