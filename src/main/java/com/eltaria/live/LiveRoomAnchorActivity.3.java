package com.eltaria.live;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.lifecycle.ViewModelProvider;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.eltaria.base.bean.LiveWishStartRequest;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LivePkStatusBean;
import com.eltaria.island.bean.GroupTaskLiveGidBean;
import com.eltaria.live.bean.LivePkDataBean;
import com.eltaria.live.bean.LivePkPunishMessage;
import com.eltaria.live.bean.LivePlayDressUpMenuBean;
import com.eltaria.live.dialog.LiveLuckyBagAnchorDetailDialog;
import com.eltaria.live.dialog.LivePkInviteViewModel;
import com.eltaria.live.dialog.PkPunishDialog;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LuckyBagOpenAnimUtil;
import com.eltaria.live.widget.LiveLuckyBagView;
import com.eltaria.live.widget.LivePCGuideView;
import com.eltaria.live.widget.LivePkView;
import com.eltaria.live.widget.LiveRoomBottomView;
import com.eltaria.live.widget.LiveRoomInfoView;
import com.eltaria.live.widget.LiveRoomTopView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.LiveBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/LiveRoomAnchorActivity")
public class LiveRoomAnchorActivity extends LiveRoomBaseActivity  {

    LiveSeatView liveSeatView;
    LiveRoomInfoView liveRoomInfoView;
    LivePCGuideView livePCGuideView;
    LiveRoomTopView liveTopView;
    LiveRoomBottomView liveRoomBottomView;

    private String interestId;// 兴趣ID
    private String liveRoomTitle;// 直播间标题
    private String liveRoomInput; // 直播间介绍
    private String liveCover;// 直播间封面
    private int isLivePush; // 是否推流到大厅展示
    ArrayList<String> commoDityIds; // 保存被选中的商品
    LiveWishStartRequest wishStartBean; // 本场心愿
    // 本场点播
    ArrayList<Integer> programIds;
    // 选中的岛屿
    IslandBean mSelectIslandBean;
    private LivePkInviteViewModel pkInviteViewModel;


    /**
     * 福袋可见且未展示过引导时，延迟显示福袋引导
     */
    private void checkAndShowLuckyBagGuide() {
        // Shown at most once per user: the persisted flag short-circuits every later call, so
        // clearing that preference is the only way to see the guide again.
        if (SpManager.getUserInstance().getBoolean(SpContants.LUCKY_BAG_GUIDE_SHOWN, false)) return;
        if (liveTopView == null) return;
        LiveLuckyBagView bagView = liveTopView.getLuckyBagView();
        if (bagView == null || bagView.getVisibility() != View.VISIBLE) return;
        // The guide is posted on the bag view itself, so it runs only while that view is attached;
        // the 1000 ms delay lets the top bar finish laying out before the guide anchors to it.
        bagView.postDelayed(() -> showLuckyBagGuide(bagView), 1000);
    }

    /**
     * PK按钮可见且未展示过引导时，延迟显示PK结束引导
     */
    private void checkAndShowPkEndGuide() {
        if (SpManager.getUserInstance().getBoolean(SpContants.PK_END_GUIDE_SHOWN, false)) return;
        if (liveRoomBottomView == null) return;
        ImageView pkBtn = liveRoomBottomView.getLiveStartPKIv();
        if (pkBtn == null || pkBtn.getVisibility() != View.VISIBLE) return;
        // Both PK guides anchor to the same start-PK button; this one fires after 500 ms and the
        // start guide after 1500 ms, so if both are pending the end guide appears first.
        pkBtn.postDelayed(() -> showPkEndGuide(pkBtn), 500);
    }

    /**
     * PK按钮可见且未展示过引导时，延迟显示PK引导
     */
    private void checkAndShowPkGuide() {
        if (SpManager.getUserInstance().getBoolean(SpContants.PK_GUIDE_SHOWN, false)) return;
        if (liveRoomBottomView == null) return;
        ImageView pkBtn = liveRoomBottomView.getLiveStartPKIv();
        if (pkBtn == null || pkBtn.getVisibility() != View.VISIBLE) return;
        pkBtn.postDelayed(() -> showPkGuide(pkBtn), 1500);
    }

    /**
     * 关闭福袋弹窗并播放开福袋动画
     */
    private void handleLuckyBagOpening(int bagType, boolean isAnchor) {
        // Dialogs are dismissed before the animation starts so the animation is not drawn
        // underneath them; bagType is carried through to the end callback.
        closeLuckyBagDialogs();
        LuckyBagOpenAnimUtil.playOpenAnim(mContext, () -> onLuckyBagOpenAnimEnd(bagType));
    }

    private void closeLuckyBagDialogs() {
        LiveLuckyBagAnchorDetailDialog.dismiss();
    }

    private Map<String, Object> convertLiveParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("coverPic", liveCover);
        params.put("title", liveRoomTitle);
        params.put("intro", liveRoomInput);
        params.put("interestId", interestId);// 兴趣
        // Start time is sent in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
        params.put("startTime", System.currentTimeMillis() / 1000);
        params.put("isHerald", 0);
        params.put("isPush", isLivePush);
        // Type 1000 sends the liveId from the PC guide view instead of a "type" field, so the two
        // keys are never sent together.
        if(nvsWindowView.renderHelper.liveType == 1000) {
            params.put("liveId", livePCGuideView.getLiveId());
        } else {
            params.put("type", nvsWindowView.renderHelper.liveType);
        }
        if(nvsWindowView.renderHelper.liveType == 1 && !TextUtils.isEmpty(nvsWindowView.renderHelper.liveBgUrl)) {
            params.put("bg_img", nvsWindowView.renderHelper.liveBgUrl);
        }
        // The group task gid is used once: it is added to the first start request and then reset
        // to 0, so later calls omit sourceGid.
        if(GroupTaskLiveGidBean.getGid() > 0) {
            params.put("sourceGid", GroupTaskLiveGidBean.getGid());
            GroupTaskLiveGidBean.setGid(0);
        }
        params.put("definition", liveRoomInfoView.selectVD);
        // 添加主题标签属性
        if(liveRoomInfoView.liveTagBean != null) {
            params.put("liveTagId", liveRoomInfoView.liveTagBean.id);
        }
        // 添加录屏保存属性
        if (null != liveRoomBottomView) {
            params.put("isSaveReplay", liveRoomBottomView.isSaveLive() ? 1 : 0);
        }
        // 选中点播
        if (nvsWindowView.renderHelper.liveType != 1000 && programIds != null && !programIds.isEmpty() && nvsWindowView.renderHelper.liveType == 0) {
            // The round trip through a JSON string turns the list into a fastjson array so it
            // serialises as a JSON array in the request.
            params.put("programIds", JSON.parseArray(JSON.toJSONString(programIds)));
        }
        // 选中心愿
        if (nvsWindowView.renderHelper.liveType != 1000 && wishStartBean != null) {
            params.put("isCarry", wishStartBean.isCarry);
            if(wishStartBean.wishlist != null && !wishStartBean.wishlist.isEmpty()) {
                params.put("wishlist", JSON.parseArray(JSON.toJSONString(wishStartBean.wishlist)));
            }
        }
        /*---------------直播分享相关信息----------------*/
        // 当分享类型为货架分享时
        if(liveRoomInfoView.allowedType == 0) {
            if(mSelectIslandBean != null) {
                try {
                    params.put("gid", mSelectIslandBean.getGid());
                } catch (NumberFormatException e) {
                    // 处理转换异常
                    e.printStackTrace();
                }

            }
            if(null != commoDityIds && !commoDityIds.isEmpty()) {
                // Ids are joined with commas and no trailing comma, e.g. ["7","9","12"] becomes
                // "7,9,12"; one id has no comma.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < commoDityIds.size(); i++) {
                    sb.append(commoDityIds.get(i));
                    if (i != commoDityIds.size() - 1) {
                        sb.append(",");
                    }
                }
                params.put("goodsIds", sb.toString());
            }
        } else {
            params.put("goodsIds", liveRoomInfoView.getCommoDityIds());
        }
        params.put("watchStatus", liveRoomInfoView.allowedType);
        params.put("watchGids", liveRoomInfoView.getWatchGids());
        return params;
    }

    /**
     * Types 10–14 open a beauty or filter panel and hide the bottom bar so the panel is not
     * covered; 15 and 16 leave the bar visible. Unknown types do nothing.
     */
    private void handleDecorMenuClick(LivePlayDressUpMenuBean bean) {
        switch (bean.type) {
            case 10:
                showSkinCareFragment(0);
                // 隐藏底部按钮
                if(liveRoomBottomView != null) {
                    liveRoomBottomView.setVisibility(View.INVISIBLE);
                }
                break;
            case 11:
                showSkinCareFragment(1);
                // 隐藏底部按钮
                if(liveRoomBottomView != null) {
                    liveRoomBottomView.setVisibility(View.INVISIBLE);
                }
                break;
            case 12:
                showSkinCareFragment(2);
                // 隐藏底部按钮
                if(liveRoomBottomView != null) {
                    liveRoomBottomView.setVisibility(View.INVISIBLE);
                }
                break;
            case 13:
                showFilterFragment(0);
                // 隐藏底部按钮
                if(liveRoomBottomView != null) {
                    liveRoomBottomView.setVisibility(View.INVISIBLE);
                }
                break;
            case 14:
                showFilterFragment(1);
                // 隐藏底部按钮
                if(liveRoomBottomView != null) {
                    liveRoomBottomView.setVisibility(View.INVISIBLE);
                }
                break;
            case 15:
                showDecorationDialog();
                break;
            case 16:
                showSelectLiveBg();
                break;
        }
    }

    private void handlePkDataMessage(LivePkDataBean message) {
        if (liveSeatView == null) return;
        LivePkView pkView = liveSeatView.getLivePkView();
        // Messages arriving when no PK is active are dropped, and both sides must be present
        // before any field is read.
        if (pkView == null || !pkView.isPkActive()) return;
        LivePkDataBean.PkSideData self = message.self;
        LivePkDataBean.PkSideData other = message.other;
        if (self == null || other == null) return;

        // A closed PK is handled before the result check: it ends the PK, leaves the opponent's
        // channel and returns without a result dialog.
        if(message.isClose == 1) {
            liveSeatView.endPk();
            rtcLive.leavePkOpponentChannel();
            LiveBaseUtil.clearPkId();
            LiveRoomManager.getInstance().setShowPKRuleDialog(true);
            AppToast.showCustomText1(mContext, "PK已关闭");
            return;
        }

        // A positive result from this side marks the round as finished; zero or below is treated
        // as an ongoing score update.
        if (message.self.result> 0) {
            // PK结束，显示PK结果弹窗
            LiveBaseUtil.clearPkId();
            LiveRoomManager.getInstance().setShowPKRuleDialog(true);
            pkView.handlePkEnd(message);
            showPkRoundResultDialog(message);
        } else {
            // PK进行中，更新数据
            pkView.updatePkData(message);
        }
    }

    private void handlePkStatusMessage(LivePkStatusBean message) {
        // The view model is created lazily on the first status message, so the accepted callback
        // is set and the civility tip is inserted only once per activity.
        if (pkInviteViewModel == null) {
            pkInviteViewModel = new ViewModelProvider(this,
                    new LivePkInviteViewModel.Factory(getApplication())).get(LivePkInviteViewModel.class);
            pkInviteViewModel.setOnPkAccepted(msg -> onPkAccepted(msg));
            LiveChatManager.getInstance().insertLiveMessageToLocal("Live_msg_tips", "直播小助手：平台严肃处罚PK低俗行为，请文明PK");
        }
        pkInviteViewModel.handlePkStatusMessage(message);
    }

    private void handlePkPunishMessage(LivePkPunishMessage msg) {
        // 仅当接收者为当前用户时弹窗
        if (!UserConfig.getInstance().getUid().equals(msg.receiveUid)) return;

        // A message with a title opens the loser's punishment dialog; without a title it opens the
        // punishment selection dialog.
        if (!TextUtils.isEmpty(msg.title)) {
            PkPunishDialog.showPunishLoseDialog(mContext, msg);
        } else {
            PkPunishDialog.showPunishSelectDialog(mContext, msg);
        }
    }

    private void handlePlayMenuClick(LivePlayDressUpMenuBean bean) {
        switch (bean.type) {
            case 1: // 点播
                showLiveProgramDialog();
                break;
            case 2: // 福袋
                showLuckyBagDialog();
                break;
            case 3: // 心愿单
                showLiveWishDialog();
                break;
        }
    }

}
