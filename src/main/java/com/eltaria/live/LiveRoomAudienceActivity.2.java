package com.eltaria.live;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePropInfo;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.LivePkStatusBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.live.adapter.LiveRoomAdapter;
import com.eltaria.live.adapter.liveGIftAdapter;
import com.eltaria.live.bean.LiveGoodsMainBean;
import com.eltaria.live.bean.LivePkMatchEntity;
import com.eltaria.live.bean.LivePkPunishMessage;
import com.eltaria.live.dialog.PkPunishDialog;
import com.eltaria.live.util.GoodLuckDialog;
import com.eltaria.live.util.LiveGiftTimerUtil;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.widget.GoodLuckView;
import com.eltaria.live.widget.LiveGiftScrollListController;
import com.eltaria.live.widget.LiveLuckyBagView;
import com.eltaria.live.widget.LivePkCountdownView;
import com.eltaria.live.widget.LivePkView;
import com.eltaria.live.widget.LiveRedPackGroupView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.V2LiveGoodLoopView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.mobagent.V8600Agent;
import com.eltaria.net.NetContants;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.ToolNumberFormatBigNum;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/LiveRoomAudienceActivity")
public class LiveRoomAudienceActivity                           extends LiveRoomBaseActivity
                                                                implements LiveGiftTimerUtil.OnGiftTimerListener{

    private RecyclerView rvLiveGift1;
    private RecyclerView rvLiveGift2;
    private LiveGiftScrollListController<MessageGift> scrollListController1;
    private LiveGiftScrollListController<MessageGift> scrollListController2;

    private LiveGiftScrollListController<MessagePropInfo> scrollListController3;
    private LiveGiftScrollListController<MessagePropInfo> scrollListController4;
    private liveGIftAdapter giftAdapter1;
    private liveGIftAdapter giftAdapter2;
    private GoodLuckView goodLuckView;   // 直播转运道具的布局
    private V2LiveGoodLoopView groupGoodsView;
    private IslandViewModel mIslandViewModel;

    ViewGroup largeBoundsCl;
    List<LiveListBean.ListsBean> liveDatas;
    int livePosition;
    LiveSeatView liveSeatView;
    LiveLuckyBagView luckyBagView;
    LiveRoomAdapter mAdapter;
    LiveRedPackGroupView redPackView;

    /**
     * 处理：连胜惩罚
     */
    private void handlePkPunishMessage(LivePkPunishMessage message) {
        // 只针对 receiveUid 对应的用户做响应
        if (!UserConfig.getInstance().getUid().equals(message.receiveUid)){
            // Messages meant for other users are dropped before anything else is checked.
            return;
        }
        // The selection dialog is shown only when the message carries no title and the current
        // user is also the message's uid.
        if (TextUtils.isEmpty(message.title)) {
            if (UserConfig.getInstance().getUid().equals(message.uid)){
                // 自己是接收者，需要弹窗
                PkPunishDialog.showPunishSelectDialog(mContext,message);
            }
        }
    }

    /**
     * 处理PK状态消息
     */
    private void handlePkStatusMessage(LivePkStatusBean pkInfo) {
        if (liveSeatView == null) return;

        // 对方是否已在麦位上
        boolean isUnderMic = false;
        // The PK uid arrives as a number and is converted to a string because seat lookups and
        // PkUser.uid are keyed by string uid.
        String pkUid = String.valueOf(pkInfo.uid);
        SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(pkUid);
        if (seatUserBean != null) {
            isUnderMic = true;
        }

        // 创建PK匹配实体
        LivePkMatchEntity pkMatch = new LivePkMatchEntity();
        pkMatch.pkId = pkInfo.pkId;
        pkMatch.duration = pkInfo.minute;
        pkMatch.startTime = pkInfo.startTime;
        pkMatch.nowTime = pkInfo.nowTime;
        pkMatch.opponentLiveId = pkInfo.liveId;
        pkMatch.opponentChannel = pkInfo.liveChannel;

        // The current room's own info comes from the adapter's data list at livePosition, while
        // other methods here read liveDatas; both must be indexed by the same livePosition.
        LiveListBean.ListsBean myInfo = mAdapter.getDataList().get(livePosition);

        // 设置自己的信息
        LivePkMatchEntity.PkUser selfUser = new LivePkMatchEntity.PkUser();
        selfUser.uid = String.valueOf(myInfo.getUid());
        selfUser.nickname = myInfo.getNickname();
        selfUser.avatar = myInfo.getAvatar();
        selfUser.score = 0;
        pkMatch.selfUser = selfUser;

        // 设置对手信息
        LivePkMatchEntity.PkUser opponentUser = new LivePkMatchEntity.PkUser();
        opponentUser.uid = pkUid;
        opponentUser.nickname = pkInfo.nickname;
        opponentUser.avatar = pkInfo.avatar;
        opponentUser.score = 0;
        pkMatch.opponentUser = opponentUser;

        LivePkView livePkView = liveSeatView.getLivePkView();
        if (livePkView != null) {
            livePkView.setLiveParams(myInfo.getId(), false);
            livePkView.setOnCountdownListener(new LivePkCountdownView.OnCountdownListener() {
                @Override
                public void onPkStarted() {
                    // The PK id is stored globally only once the countdown reports the PK as
                    // started, not when the status message arrives.
                    LiveBaseUtil.setPkId(pkMatch.pkId);
                }

                @Override
                public void onEnteringFinalCountdown() {

                }

                @Override
                public void onCountdownFinished(int finishType) {
                    // Only finish type 2 clears the stored PK id; any other finish type keeps the
                    // id set by onPkStarted.
                    if (finishType == 2) {
                        LiveBaseUtil.clearPkId();
                    }
                }
            });
        }

        // If the opponent already holds a seat, the existing seat entry is reused; otherwise a
        // temporary seat user with role 3 and live status 3 is built so the PK view has someone to
        // show.
        if (isUnderMic) {
            // 在麦位上
            liveSeatView.startPk(pkMatch);
        } else {
            // 不在麦位上
            SeatUserBean seatUserTemp = new SeatUserBean();
            seatUserTemp.uid = pkUid;
            seatUserTemp.setNickname(pkInfo.nickname);
            seatUserTemp.setAvatar(pkInfo.avatar);
            seatUserTemp.setType(pkInfo.type);
            seatUserTemp.setRole(3);
            seatUserTemp.setLiveStatus(3);
            liveSeatView.startPk(pkMatch, seatUserTemp);
        }
    }

    /**
     * 红包
     */
    private void initBonusView(LiveDetailBean liveRoomDetailBean) {
        if (redPackView == null) {
            return;
        }
        // 红包的控制 后台传参判断
        redPackView.setVisibility(liveRoomDetailBean.getSendBonus() == 1 || (liveRoomDetailBean.getBonusList()!=null && liveRoomDetailBean.getBonusList().size()>0)? View.VISIBLE : View.GONE);
        redPackView.with(false,liveRoomDetailBean).loadListData(liveRoomDetailBean.getBonusList());

        //福袋
        if (luckyBagView != null) {
            final LiveListBean.ListsBean data = liveDatas.get(livePosition);
            luckyBagView.with(false, liveRoomDetailBean, data)
                    .setOnParticipantJoinClickListener((liveId, isAnchor, luckyBagInfo) ->
                            openLuckyBagCommentInput(liveId, isAnchor, luckyBagInfo)
                    )
                    .init(liveRoomDetailBean.getLuckyBagInfo());

            // The lucky bag info is recorded again after the view is initialised so the current
            // bag state matches what the view shows.
            updateCurrentLuckyBagInfo(liveRoomDetailBean.getLuckyBagInfo());
        }


        // The large banner appears only when the red pack view is visible and the bonus list is
        // non-empty, because its amount is read from the first bonus.
        if (redPackView.getVisibility() == View.VISIBLE
                && liveRoomDetailBean.getBonusList() != null && liveRoomDetailBean.getBonusList().size() > 0) {
            largeBoundsCl.setVisibility(View.VISIBLE);
            TextView bonusCoinsTv = largeBoundsCl.findViewById(R.id.bonusCoinsTv);
            // The total is formatted in units of ten thousand with the 万 suffix.
            bonusCoinsTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(liveRoomDetailBean.getBonusList().get(0).getTotal(), "万"));
            int position = livePosition;
            largeBoundsCl.postDelayed(() ->
            {
                // The delayed hide only applies if the user is still on the same room; position
                // captures livePosition at scheduling time, so after a swipe to another room the
                // banner belonging to that room is left alone.
                if (position == livePosition && largeBoundsCl != null) {
                    largeBoundsCl.setVisibility(View.GONE);
                }
            }, 3000);

            largeBoundsCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext,"xqd_live_redpacket_big_click");

                    // Tapping the banner acts like tapping the first pack in the red pack list.
                    redPackView.clickChildPackView(0);
                }
            });
        } else {
            largeBoundsCl.setVisibility(View.GONE);
        }
    }

    private void initGiftView(){
        scrollListController1 = new LiveGiftScrollListController<>(rvLiveGift1);
        scrollListController2 = new LiveGiftScrollListController<>(rvLiveGift2);
        // Controllers 3 and 4 share the same two RecyclerViews as controllers 1 and 2, so gift
        // messages and prop messages scroll through the same two rows.
        scrollListController3 = new LiveGiftScrollListController<>(rvLiveGift1);
        scrollListController4 = new LiveGiftScrollListController<>(rvLiveGift2);

        giftAdapter1 = new liveGIftAdapter(mContext);
        giftAdapter2 = new liveGIftAdapter(mContext);

        rvLiveGift1.setAdapter(giftAdapter1);
        rvLiveGift2.setAdapter(giftAdapter2);

    }

    /**
     * 转盘
     */
    private void initGoodLuckView() {
        if (goodLuckView == null) {
            return;
        }

        // A minimal detail bean is built from the list entry, holding only id, title and role,
        // because the lucky wheel view needs nothing more.
        LiveDetailBean liveRoomDetailBean = new LiveDetailBean();
        final LiveListBean.ListsBean data = liveDatas.get(livePosition);
        liveRoomDetailBean.setId(data.getId());
        liveRoomDetailBean.setTitle(data.getTitle());
        liveRoomDetailBean.setCurrentUserRole(data.getCurrentUserRole());

        goodLuckView.setData(liveRoomDetailBean, new GoodLuckDialog.OnDialogInterface() {
            @Override
            public void sendGift(MessageGift msg) {
                msg.setGender(UserConfig.getInstance().getGender());
                // The sender's role comes from the room entry captured at setup, not from a fresh
                // lookup when the gift is sent.
                msg.setRole(data.getCurrentUserRole());
                msg.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0);
                LiveChatManager.getInstance().sendCustomLiveMessage("gift", msg, true);
            }
        });
    }

    /**
     * 小黄车玩法——群小黄车模块
     */
    private void initGroupGoodsView(LiveListBean.ListsBean data) {

        if (data == null || groupGoodsView == null){
            return;
        }
        viewModel.fetchLiveGoods(mContext, data.getId(), 1, new JsonConsumer<LiveGoodsMainBean>(mContext) {
            @Override
            public void onSuccess(LiveGoodsMainBean itemTypeEntities) throws Exception {
                super.onSuccess(itemTypeEntities);
                List<Object> list = new ArrayList<>();
                // The group is listed only when it has a gid, is not in enabled state 2, and is
                // neither unregistered nor forbidden.
                if (itemTypeEntities.group != null && itemTypeEntities.group.getGid() != null && itemTypeEntities.group.getIsEnabled() != 2 && !itemTypeEntities.group.isUnregister() && !itemTypeEntities.group.isForbidden()) {
                    list.add(itemTypeEntities.group);
                }
                if (itemTypeEntities.lists != null && !itemTypeEntities.lists.isEmpty()){
                    list.addAll(itemTypeEntities.lists);
                }

                // 小黄车要将讲解中的商品放第一
                if (itemTypeEntities.explainingGoodsId > 0 && list.size() > 0) {
                    LiveGoodsBean explaining = null;
                    if (itemTypeEntities.lists != null && !itemTypeEntities.lists.isEmpty()) {
                        for (LiveGoodsBean liveGoodsBean : itemTypeEntities.lists) {
                            if (itemTypeEntities.explainingGoodsId == liveGoodsBean.id) {
                                explaining = liveGoodsBean;
                                break;
                            }
                        }
                    }
                    if (explaining != null) {
                        list.remove(explaining);
                        list.add(0, explaining);
                    }
                }

                // 更新背包数量
                data.backPackSize = itemTypeEntities.goodsTotal;

                // The list starts at position 0; when the loop stops, a visible view is hidden.
                groupGoodsView.setData(list, 0).setListener(new V2LiveGoodLoopView.OnLiveGroupGoodLoopListener() {
                    @Override
                    public void onLoopShow() {

                    }

                    @Override
                    public void onStopLooper() {
                        if (groupGoodsView != null && groupGoodsView.getVisibility() == View.VISIBLE) {
                            groupGoodsView.hidden(null);
                        }
                    }

                    @Override
                    public void onClickBtn(Object object) {
                        if (object instanceof IslandBean) {
                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_join_group",
                                    new Pair<>("pagename", "客户直播"),
                                    new Pair<>("uid", UserConfig.getInstance().getUid()),
                                    new Pair<>("livename", data ==null ? "":data.getTitle())
                                    );
                            //关注群
                            IslandBean mIslandBean = (IslandBean) object;
                            if (mIslandBean != null){
                                if (mIslandViewModel != null) {
                                    // Joining passes source type 2 and the room id as a string.
                                    mIslandViewModel.joinIsland(mContext, mIslandBean.getGid(), true, 2, String.valueOf(data.getId()));
                                }
                            }
                        }
                    }

                    @Override
                    public void onClickItem(Object object) {
                        if (object instanceof IslandBean) {
                            //进群
                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_jionin_group",
                                    new Pair<>("pagename", "客户直播"),
                                    new Pair<>("uid", UserConfig.getInstance().getUid()),
                                    new Pair<>("livename",data ==null ? "":data.getTitle())
                                    );

                            IslandBean mIslandBean = (IslandBean) object;
                            ARouter.getInstance().build("/app/IslandDetailActivity")
                                    .withString("GID", mIslandBean.getGid())
                                    .withInt("TAB_INDEX", 0)
                                    .navigation(mContext);
                        } else if (object instanceof LiveGoodsBean) {
                            //跳转h5商城详情页
                            LiveGoodsBean mLiveGoodsBean = (LiveGoodsBean) object;
                            MobAgentUtils.addAgent(mContext, "qd_livedetails_pack_checksku",
                                    new Pair<>("livename", data.getTitle()),
                                    new Pair<>("skuname", mLiveGoodsBean.name),
                                    new Pair<>("type", mLiveGoodsBean.isExplaining == true ? "正在讲解" : "未讲解"));
                            MobAgentUtils.addAgent(mContext, "xqd_exchange_widget_checksku",
                                    new Pair<>("type", mLiveGoodsBean.hasStockLimit == 1 && mLiveGoodsBean.stock == 0 ? "售罄" : "正常"),
                                    new Pair<>("pagename", "直播间"),
                                    new Pair<>("id", String.valueOf(mLiveGoodsBean.id)));

                            MobAgentUtils.addAgent(mContext, V8600Agent.XQD_LIVECOURSE_ZBZSMKC_CLICK,
                                    new Pair<>("typetab", String.valueOf(data.getId())));
                            // The goods id is cast to int for %d, so ids beyond the int range
                            // would wrap.
                            String url = String.format(NetContants.getH5URL() + "/album/pages/shop/shopDetail?id=%d&shop_source_id=%s&app=2", (int) mLiveGoodsBean.id, String.valueOf(data.getId()));
                            ActivityConTroller.toPage(mContext, url, false);

                        }
                    }
                });
            }
        });

    }

}
