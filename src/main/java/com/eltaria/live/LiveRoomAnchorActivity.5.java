package com.eltaria.live;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePropInfo;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LivePkStatusBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.live.adapter.liveGIftAdapter;
import com.eltaria.live.dialog.LiveLuckyBagAnchorResultDialog;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.widget.LiveGiftScrollListController;
import com.eltaria.live.widget.LiveLuckyBagGuideView;
import com.eltaria.live.widget.LiveLuckyBagView;
import com.eltaria.live.widget.LivePkGuideView;
import com.eltaria.live.widget.LiveRoomBottomView;
import com.eltaria.live.widget.LiveRoomInfoView;
import com.eltaria.live.widget.LiveRoomTopView;
import com.eltaria.live.widget.LiveRootView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.util.AppToast;

import io.agora.rtc.IRtcEngineEventHandler;

import kotlin.Unit;

@Route(path = "/app/LiveRoomAnchorActivity")
public class LiveRoomAnchorActivity extends LiveRoomBaseActivity {
  private int liveId;

  private RecyclerView rvLiveGift1;
  private RecyclerView rvLiveGift2;
  private liveGIftAdapter giftAdapter1;
  private liveGIftAdapter giftAdapter2;
  private LiveGiftScrollListController<MessageGift> scrollListController1;
  private LiveGiftScrollListController<MessageGift> scrollListController2;
  private LiveGiftScrollListController<MessagePropInfo> scrollListController3;
  private LiveGiftScrollListController<MessagePropInfo> scrollListController4;
  private void initGiftView() {
    scrollListController1 = new LiveGiftScrollListController<>(rvLiveGift1);
    scrollListController2 = new LiveGiftScrollListController<>(rvLiveGift2);
    // Controllers 3 and 4 reuse the same two RecyclerViews as 1 and 2, so gift and prop messages
    // share the two on-screen rows.
    scrollListController3 = new LiveGiftScrollListController<>(rvLiveGift1);
    scrollListController4 = new LiveGiftScrollListController<>(rvLiveGift2);

    giftAdapter1 = new liveGIftAdapter(mContext);
    giftAdapter2 = new liveGIftAdapter(mContext);
    rvLiveGift1.setAdapter(giftAdapter1);
    rvLiveGift2.setAdapter(giftAdapter2);
  }

  private void initLive() {
    createBroadcasterClient(eventHandler);

    SeatUserBean seatUserBean = new SeatUserBean();
    seatUserBean.uid = UserConfig.getInstance().getUid();

    seatUserBean.setRole(1);
    seatUserBean.setAvatar(UserConfig.getInstance().getAvatar());
    seatUserBean.setNickname(UserConfig.getInstance().getNickName());
    seatUserBean.setGender(UserConfig.getInstance().getGender());
    liveSeatView.with(new LiveSeatView.OnLiveSeatListener() {
      @Override
      public void downSeat(SeatUserBean seatUserBean) {
        MobAgentUtils.addAgent(mContext, "xqd_miclive_invitemic_end");
        LiveDialogUtil.showDownMicDialog(mContext, seatUserBean.getNickname(), new OnClickDismissListener() {
          @Override
          public void onClick(View v, View d) {
            viewModel.downMic(mContext, rtcLive.liveId, seatUserBean.uid);
          }
        });

      }

      @Override
      public void sendGift(SeatUserBean seatUserBean) {
        ///送礼
        showGiftDialogToUser(mLiveDetailBean.getId(), mLiveDetailBean.getTitle(), mLiveDetailBean.getCurrentUserRole(), LiveSeatHelper.getGiftSeatUserList(), null, false);

      }

      @Override
      public void showUserInfo(SeatUserBean seatUserBean) {
        String originUid = seatUserBean.getUid();
        String currentUid = UserConfig.getInstance().getUid();
        // Empty uids or tapping one's own seat open no user info dialog.
        if (TextUtils.isEmpty(originUid) || TextUtils.isEmpty(currentUid) ||
            originUid.equals(currentUid)) {
          return;
        }
        getUserInfoDialog(viewModel, originUid, true, true, liveId, mLiveDetailBean.getTitle(), mLiveDetailBean.getCurrentUserRole());
      }

      @Override
      public void updateMicStatus(SeatUserBean userBean) {
        // 切换麦位的开麦/闭麦
        int status = userBean.getMicOpen();
        if (status == 1) {
          //当前开启 需要关麦
          MobAgentUtils.addAgent(mContext, "xqd_livedetails_invitemic_mic_off", new Pair<>("usertype", "主播"));
        } else {
          //当前闭麦 需要开麦
          MobAgentUtils.addAgent(mContext, "xqd_livedetails_invitemic_mic_on", new Pair<>("usertype", "主播"));
        }
        // Only the anchor's own seat gets the extra tracking event and the mode check; other seats
        // go straight to the update.
        if (UserConfig.getInstance().getUid().equals(userBean.getUid())) {
          // 麦上主播默认为 1-开麦，2-闭麦
          MobAgentUtils.addAgent(mContext, "xqd_mclive_micswitch_click");
          // When the anchor's own seat is in mode 1000, the mic cannot be switched here; the toast
          // points to the computer stream and no request is sent.
          if (nvsWindowView.renderHelper.liveType == 1000) {
            AppToast.showCustomText1(mContext, "请在电脑直播中设置");
            return;
          }
        }
        // Sends the opposite of the current state: 1 (open) becomes 2 (closed), any other value
        // becomes 1.
        viewModel.updateMic(mContext, rtcLive.liveId, userBean.uid, userBean.getMicOpen() == 1 ? 2 : 1, true);

      }

      @Override
      public void switchSeatRequest(SeatUserBean seatUserBean) {
        // 切换麦位请求
        if (liveSeatView != null && seatUserBean != null) {
          // Both the seat view and the tapped seat must exist before the switch dialog is shown.
          showSwitchSeatDialog(seatUserBean);
        }
      }
    }, findViewById(com.eltaria.R.id.secondMenuCl)).loadSeatFromAnchor(seatUserBean, rtcLive);

    // These views come from the seat view and exist only after loadSeatFromAnchor has run, so they
    // are read after it.
    nvsWindowView = liveSeatView.anchorNvsView;
    localContainerFl = liveSeatView.localContainerFl;

    pushVideoView = liveSeatView.pushVideoView;

    // Local video is bound to the container before preview starts, so the camera output has a
    // surface to draw on.
    rtcLive.setupLocalVideo(localContainerFl, nvsWindowView.mCameraProxy);
    rtcLive.mRtcEngine.startPreview();
  }

  private static void markLuckyBagGuideShown() {
    SpManager.getUserInstance().putBoolean(SpContants.LUCKY_BAG_GUIDE_SHOWN, true);
  }

  private void showLuckyBagGuide(LiveLuckyBagView guideView) {
    // Skips the guide when its target is hidden or the activity is finishing; the shown flag is
    // saved only on dismiss, so a skipped guide can appear again later.
    if (guideView.getVisibility() != View.VISIBLE || isFinishing()) {
      return;
    }
    LiveLuckyBagGuideView liveLuckyBagGuideView = new LiveLuckyBagGuideView(mContext);
    liveLuckyBagGuideView.setTargetView(guideView);
    // The flag is stored in the per-user preferences, so each user sees this guide once.
    liveLuckyBagGuideView.setOnDismissListener(LiveRoomAnchorActivity::markLuckyBagGuideShown);
    liveLuckyBagGuideView.show(this);
  }

  private static void markPkEndGuideShown() {
    SpManager.getUserInstance().putBoolean(SpContants.PK_END_GUIDE_SHOWN, true);
  }

  private void showPkEndGuide(ImageView guideView) {
    if (guideView.getVisibility() != View.VISIBLE || isFinishing()) {
      return;
    }
    LivePkGuideView liveLuckyBagGuideView = new LivePkGuideView(mContext);
    liveLuckyBagGuideView.setGuideImage(com.eltaria.R.mipmap.icon_pk_end_guide);
    liveLuckyBagGuideView.setTargetView(guideView);
    liveLuckyBagGuideView.setTipsAlignLeft(true);
    liveLuckyBagGuideView.setOnDismissListener(LiveRoomAnchorActivity::markPkEndGuideShown);
    liveLuckyBagGuideView.show(this);
  }

  private static void markPkGuideShown() {
    SpManager.getUserInstance().putBoolean(SpContants.PK_GUIDE_SHOWN, true);
  }

  private void showPkGuide(ImageView guideView) {
    if (guideView.getVisibility() != View.VISIBLE || isFinishing()) {
      return;
    }
    LivePkGuideView livePkGuideView = new LivePkGuideView(mContext);
    livePkGuideView.setTargetView(guideView);
    livePkGuideView.setOnDismissListener(LiveRoomAnchorActivity::markPkGuideShown);
    livePkGuideView.show(this);
  }

  private void showLuckyBagResult(int giftCount) {
    if (isFinishing()) {
      return;
    }
    LiveLuckyBagAnchorResultDialog.show(mContext , mLiveDetailBean.getId(), giftCount);
  }

  private Unit startPkFromMessage(LivePkStatusBean message) {
    startPkWithOpponent(message);
    // Returns Unit so the method can be passed where a Kotlin function returning Unit is expected.
    return Unit.INSTANCE;
  }

  private void onPermissionResult(boolean granted, String deniedPermission) {
    // Without the permission the anchor cannot stream, so the screen is left at once.
    if (!granted) {
      onBackPressed();
      return;
    }
    hasPermission = true;
    // The permission flag is set on both the activity and the render view before beauty data is
    // loaded.
    nvsWindowView.hasPermision = true;
    getDefaultBeautyData();
  }

  /**
   * Callback that drops the new type on purpose.
   */
  private static void ignoreLiveType(int newType) {
  }

  private void refreshLiveType(int liveType) {
    // Touch on the root view is enabled only in type 0.
    liveRootView.setTouchEnable(liveType == 0);
    // Besides the touch rule above, the views are refreshed from the render helper's type, not
    // from the argument.
    liveRoomBottomView.setLiveType(nvsWindowView.renderHelper.liveType, liveRoomInfoView.allowedType);
    liveTopView.refreshLiveType(nvsWindowView.renderHelper.liveType);
    nvsWindowView.refreshLiveType(nvsWindowView.renderHelper.liveType);
    // Local stream muting also depends on the live status being 100 or 101.
    rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, liveStatus == 101 || liveStatus == 100);
    // In mode 1000 the container shows the remote stream whose id is the anchor's own uid parsed
    // as an int; a uid that is not numeric throws here.
    if (liveType == 1000) {
      //移动设备上进入pc模式
      rtcLive.setupRemoteVideo(localContainerFl, Integer.parseInt(UserConfig.getInstance().getUid()));
    } else {
      rtcLive.setupLocalVideo(localContainerFl, nvsWindowView.mCameraProxy);
    }
  }

  private LiveDetailBean mLiveDetailBean;
  private boolean hasPermission;
  FrameLayout localContainerFl;
  public GLSurfaceView pushVideoView;

  LiveSeatView liveSeatView;
  LiveRootView liveRootView;
  LiveRoomTopView liveTopView;
  LiveRoomInfoView liveRoomInfoView;
  LiveRoomBottomView liveRoomBottomView;

  IRtcEngineEventHandler eventHandler;
}
