package com.eltaria.live;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.common.utils.QuickInputManager;
import com.eltaria.ktv.widget.RtcAdsView;
import com.eltaria.live.adapter.LiveRoomAdapter;
import com.eltaria.live.bean.LuckyBagDetailEntity;
import com.eltaria.live.dialog.LiveLuckyBagParticipantDialog;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.util.LiveGiftTimerUtil;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.widget.GoodLuckView;
import com.eltaria.live.widget.LiveDanmuView;
import com.eltaria.live.widget.LiveFanClubTipsView;
import com.eltaria.live.widget.LiveLuckyBagView;
import com.eltaria.live.widget.LiveMsgNoticeView;
import com.eltaria.live.widget.LiveProgramPopView;
import com.eltaria.live.widget.LiveRedPackGroupView;
import com.eltaria.live.widget.LiveRoomAllowedView;
import com.eltaria.live.widget.LiveRoomOnlineUserView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.LiveWishPopView;
import com.eltaria.live.widget.RtcRankView;
import com.eltaria.live.widget.RtcUserJoinView;
import com.eltaria.live.widget.V2LiveGoodLoopView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.util.AppToast;
import com.eltaria.viewpager2.widget.ViewPager2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@Route(path = "/app/LiveRoomAudienceActivity")
public class LiveRoomAudienceActivity extends LiveRoomBaseActivity implements LiveGiftTimerUtil.OnGiftTimerListener {

    private RecyclerView rvLiveGift1;
    private RecyclerView rvLiveGift2;

    LinearLayout llLiveGift;
    LinearLayout llLiveMore;


    ViewPager2 viewPager;



    TextView beautyTipsTv;

    FrameLayout tlLiveGiftView;        // 礼物栏
    private LiveWishPopView liveWishPopView;
    private ImageView liveGiftIv;               // 礼物
    private LinearLayout liveGiftView;        // 礼物

    SVGAImageView giftIv;

    ViewGroup secondMenuCl;

    RecyclerView chatRv;
    ViewGroup largeBoundsCl;
    ViewGroup bottomChatCl;
    ImageView blindBgIv;
    private V2LiveGoodLoopView groupGoodsView; // 橱窗
    LiveRoomOnlineUserView onlineUserView;
    LiveSeatView liveSeatView;

    private GoodLuckView goodLuckView;

    /**
     * 场排行榜
     */
    RtcRankView rtcRankView;

    ImageView liveLightIv;

    View praiseView;

    ViewGroup roomChatRightView;

    LiveMsgNoticeView liveMsgNoticeView; // 直播间公告消息
    LiveRoomAdapter mAdapter;

    /**
     * 业务弹幕View
     */
    private LiveDanmuView liveDanmuView;

    /**
     * 红包组件
     */
    LiveRedPackGroupView redPackView;

    LiveLuckyBagView luckyBagView; // 福袋

    /**
     * 业务广告位
     */
    private RtcAdsView businessAdsView;

    /**
     * 节目弹窗
     */
    private LiveProgramPopView programPopView;

    private LiveRoomAllowedView liveAllowedView;


    /**
     * 粉丝团提示条
     */
    private LiveFanClubTipsView fanClubTipsView;
    /**
     * 用户进场提示
     */
    private RtcUserJoinView rtcUserJoinView;

    AtomicInteger praiseAtomicInteger;
    List<LiveListBean.ListsBean> liveDatas;
    private String cacheContent;
    private boolean isStayLive;
    int livePosition = 0;

    private boolean mHasTriggeredLuckyBagParticipation = false; // 标记是否触发过参与福袋行为

    /**
     * 切换到指定位置的直播间
     *
     * @param position 直播间在列表中的位置
     */
    private void selectPosition(final int position, final boolean isSwitchLive) {
        if (mAdapter == null) {
            return;
        }
        // Draft comment text is not carried from one room to the next.
        cacheContent = "";
        if (groupGoodsView != null) {
            groupGoodsView.stopTimer();
        }
        isStayLive = false;
        // The RTC channel is left before the new page is bound, so audio from the old room never
        // overlaps the new one.
        rtcLive.leaveChannel();
        // A full quit of the chat room is used only when this is not a swipe between rooms; during
        // a swipe only the change listeners are dropped so the chat session can carry over to the
        // next room.
        if (!isSwitchLive) {
            LiveChatManager.getInstance().quitLiveChat();
        } else {
            LiveChatManager.getInstance().clearOnChangeListener();
        }
        // The like counter starts again at zero for each room; the old counter object is dropped
        // rather than reset.
        praiseAtomicInteger = new AtomicInteger(0);
        // ViewPager2 hosts its pages in an internal RecyclerView at child index 0; the page for
        // the position is looked up through that RecyclerView's layout manager.
        final View childView = viewPager.getChildAt(0);
        if (childView instanceof RecyclerView) {
            // Posting defers the lookup until after the pending layout pass, because right after a
            // page change the target item view may not be attached yet and findViewByPosition
            // would return null.
            childView.post(new Runnable() {
                @Override
                public void run() {
                    View view = ((RecyclerView) childView).getLayoutManager().findViewByPosition(position);
                    // If the page is still not laid out, the switch ends here with the old view
                    // fields and no detail fetch, so the room shows nothing new until
                    // selectPosition runs again.
                    if (view == null) {
                        return;
                    }
                    // A second post gives the found item view its own layout pass before its
                    // children are looked up, so the views bound below are measured and ready.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every view field is rebound from the current page on each switch;
                            // the old page's widgets are only reachable through these fields until
                            // this block runs.
                            blindBgIv = view.findViewById(R.id.blindBgIv);
                            liveSeatView = view.findViewById(R.id.liveSeatView);
                            liveMsgNoticeView = view.findViewById(R.id.liveMsgNoticeView);
                            chatRv = view.findViewById(R.id.chatRv);
                            roomChatRightView = view.findViewById(R.id.roomChatRightView);

                            groupGoodsView = view.findViewById(R.id.groupGoodsView);

                            businessAdsView = view.findViewById(R.id.businessAdsView);
                            // 点赞
                            praiseView = view.findViewById(R.id.praiseView);
                            // 礼物功能区
                            llLiveGift = view.findViewById(R.id.llLiveGift);
                            llLiveMore = view.findViewById(R.id.llLiveMore);

                            giftIv = view.findViewById(R.id.giftIv);

                            // 二级界面
                            secondMenuCl = view.findViewById(R.id.secondMenuCl);
                            largeBoundsCl = view.findViewById(R.id.largeBoundsCl);

                            redPackView = view.findViewById(R.id.redPackView);
                            luckyBagView = view.findViewById(R.id.luckyBagView);
                            rtcRankView = view.findViewById(R.id.rtcRankView);

                            onlineUserView = view.findViewById(R.id.onlineUserView);

                            liveLightIv = view.findViewById(R.id.liveLightIv);
                            beautyTipsTv = view.findViewById(R.id.beautyTipsTv);

                            bottomChatCl = view.findViewById(R.id.bottomChatCl);

                            tlLiveGiftView = view.findViewById(R.id.tlLiveGiftView);

                            goodLuckView = view.findViewById(R.id.goodLuckView);

                            liveDanmuView = view.findViewById(R.id.liveDanmuView);

                            programPopView = view.findViewById(R.id.programPopView);
                            // 粉丝团提示条
                            fanClubTipsView = view.findViewById(R.id.fanClubTipsView);

                            liveGiftIv = view.findViewById(R.id.liveGiftIv);
                            liveGiftView = view.findViewById(R.id.liveGiftView);
                            liveWishPopView = view.findViewById(R.id.liveWishPopView);

                            liveAllowedView = view.findViewById(R.id.liveAllowedView);

                            // 快捷礼物入口
                            fetchLiveQuickGift(liveGiftIv);
                            playGiftSvg(giftIv);

                            // Read inside the posted task, so liveDatas must still hold an entry
                            // at this position when the task runs; a list that shrank in the
                            // meantime would throw here.
                            final LiveListBean.ListsBean entity = liveDatas.get(position);

                            // 当前直播id
                            if (V2TrumpetManager.getInstance().containsHorn(10)) {
                                V2TrumpetManager.getInstance().setSourceId(String.valueOf(entity.getId()));
                            }

                            liveSeatView.with(new LiveSeatView.OnLiveSeatListener() {
                                @Override
                                public void downSeat(final SeatUserBean data) {
                                    MobAgentUtils.addAgent(mContext, "xqd_live_invitemic_end");
                                    LiveDialogUtil.showDownMicDialog(mContext, entity.getNickname(), new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View dialog, View confirm) {
                                            viewModel.downMic(mContext, entity.getId(), data.uid);
                                        }
                                    });
                                }

                                @Override
                                public void showUserInfo(SeatUserBean data) {
                                    final String uid = data.getUid();
                                    final String myUid = UserConfig.getInstance().getUid();
                                    // Both ids must be present, and tapping your own seat is
                                    // ignored, so the card and gift dialog never target the
                                    // current user.
                                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(myUid)) {
                                        return;
                                    }
                                    if (uid.equals(myUid)) {
                                        return;
                                    }
                                    boolean canDiyPage = false, canMic = false;
                                    // Only roles 1 and 2 may open the custom page and manage the
                                    // mic from a seat user's card; every other role gets the
                                    // read-only card.
                                    if (entity.getCurrentUserRole() == 1 || entity.getCurrentUserRole() == 2) {
                                        canDiyPage = true;
                                        canMic = true;
                                    }
                                    getUserInfoDialog(viewModel, uid, canDiyPage, canMic,
                                            entity.getId(), entity.getTitle(), entity.getCurrentUserRole());
                                }

                                @Override
                                public void sendGift(SeatUserBean data) {
                                    String uid = data.getUid();
                                    String myUid = UserConfig.getInstance().getUid();
                                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(myUid)) {
                                        return;
                                    }
                                    if (uid.equals(myUid)) {
                                        return;
                                    }
                                    showGiftDialogToUser(entity.getId(), entity.getTitle(),
                                            entity.getCurrentUserRole(), LiveSeatHelper.getGiftSeatUserList(), null
                                            , false);
                                }

                                @Override
                                public void switchSeatRequest(SeatUserBean seatUserBean) {
                                    if (liveSeatView == null) {
                                        return;
                                    }
                                    if (seatUserBean == null) {
                                        return;
                                    }
                                    showSwitchSeatDialog(seatUserBean);
                                }

                                @Override
                                public void updateMicStatus(SeatUserBean seatUserBean) {
                                    final String myUid = UserConfig.getInstance().getUid();
                                    // Only a toggle on the user's own seat is reported to
                                    // analytics; the mic update below is sent for any seat.
                                    final boolean openMic = myUid.equals(seatUserBean.getUid());
                                    if (openMic) {
                                        // 自己的 开 关
                                        if (seatUserBean.getMicOpen() == 1) {
                                            // 是开，把自己关
                                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_invitemic_mic_off", new Pair<>("usertype", "自己"));
                                        } else {
                                            // 是关，把自己开
                                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_invitemic_mic_on", new Pair<>("usertype", "自己"));
                                        }
                                    }
                                    viewModel.updateMic(mContext, entity.getId(),
                                            seatUserBean.uid, seatUserBean.getMicOpen() == 1 ? 2 : 1, true);
                                }

                            }, secondMenuCl);

                            liveMsgNoticeView.init(viewModel, entity.getId());
                            livePosition = position;
                            viewModel.fetchLiveDetail(mContext, entity.getId());

                            // Cleared again here because it was reset at the start of the switch
                            // and may have been set while the posted tasks were waiting.
                            isStayLive = false;

                            rvLiveGift1 = view.findViewById(R.id.rvLiveGift1);
                            rvLiveGift2 = view.findViewById(R.id.rvLiveGift2);
                            rtcUserJoinView = view.findViewById(R.id.rtcUserJoinView);
                            initGiftView();
                            mAdapter.backScreenView();
                            setPackbackState(entity);

                            // 一分钟后定时刷新
                            handler.removeMessages(1002);
                            Message message = Message.obtain();
                            // Message 1002 is queued only after the new room's views are bound and
                            // its detail fetch has started, so the periodic refresh always targets
                            // livePosition as just set above.
                            message.what = 1002;
                            handler.sendMessageDelayed(message, 60000L);
                        }
                    });
                }
            });
        }
    }

    private void loadDataDetail() {
        // Uses the room at livePosition, so calling this before any switch has finished refreshes
        // the room at index 0.
        viewModel.refreshLiveDetail(mContext, liveDatas.get(livePosition).getId(), new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // Returning code > 0 leaves positive server error codes to the consumer and treats
                // zero or negative codes as handled here.
                return code > 0;
            }
        });
    }


    private void onLuckyBagExitConfirmed(final int luckyBagId) {
        quitLuckyBagAndExit(luckyBagId);
    }

    private void onLuckyBagFinishConfirmed(final int luckyBagId) {
        quitLuckyBagAndFinish(luckyBagId);
    }

    private void resetLuckyBagParticipationTrigger() {
        mHasTriggeredLuckyBagParticipation = false;
    }

    private void markLuckyBagParticipationTriggered() {
        mHasTriggeredLuckyBagParticipation = true;
    }

    private void showLuckyBagResult(final LuckyBagDetailEntity data) {
        if (isFinishing()) {
            return;
        }
        LiveLuckyBagParticipantDialog.showResult(mContext, data);

    }

    private void quitLuckyBagAndExit(final int luckyBagId) {
        // The live id comes from LiveRoomManager, not from liveDatas, so the quit call targets the
        // room the manager last recorded.
        final int liveId = LiveRoomManager.getInstance().getLiveId();
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .liveQuitLuckyBag(luckyBagId, liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String msg) {
                        LiveRoomManager.getInstance().clearLuckyBagId();
                        doExitLive();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) {
                        doExitLive();
                        return true;
                    }
                });
    }

    private void quitLuckyBagAndFinish(final int luckyBagId) {
        final int liveId = LiveRoomManager.getInstance().getLiveId();
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .liveQuitLuckyBag(luckyBagId, liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String msg) {
                        LiveRoomManager.getInstance().clearLuckyBagId();
                        finishLive();
                        finish();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) {
                        finishLive();
                        finish();
                        return true;
                    }
                });
    }

    private void joinLuckyBag(final LiveDetailBean.LuckyBagInfo bagInfo, final String content) {
        LiveListBean.ListsBean liveItem = liveDatas.get(livePosition);
        // Falls back to live id 0 when the list holds a null entry at livePosition.
        int liveId = liveItem != null ? liveItem.getId() : 0;

        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .joinLuckyBag(bagInfo.id, liveId, bagInfo.participateWay, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        AppToast.showCustomText1(mContext, "参与福袋成功");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        // An empty server message is replaced by a generic retry prompt; msg must
                        // not be null here.
                        AppToast.showCustomText1(mContext, msg.isEmpty() ? "参与失败，请重试" : msg);
                        return code > 0;
                    }
                });
    }

    private void openLuckyBagCommentInput(final String content, boolean insertSplit, final LiveDetailBean.LuckyBagInfo bagInfo) {
        // Opening the input counts as a participation attempt even if nothing is sent.
        markLuckyBagParticipationTriggered();
        List quickList = new ArrayList<>();
        // The adapter's quick replies are used only when that list is non-empty; otherwise the
        // dialog gets an empty list.
        if (mAdapter != null && !mAdapter.getQuickList().isEmpty()) {
            quickList = mAdapter.getQuickList();
        }
        // Passing null content reopens the input with the last unsent draft; any non-null content,
        // even empty, replaces the draft.
        String cache = content != null ? content : cacheContent;
        new QuickInputManager.Builder()
                .with(mContext)
                .setHint("请输入内容")
                .setMaxWordCount(140)
                .setFromPage("直播")
                .setLive(true)
                .setCacheContent(cache)
                .setLiveQuickReplyList(quickList)
                .setQuickInputListener(new QuickInputManager.OnQuickInputImp() {
                    @Override
                    public void cacheInputContent(String data) {
                        cacheContent = data;
                    }

                    @Override
                    public void onInputText(String content, String msgId, boolean isInsertSplit) {
                        // Empty text is rejected before the draft is cleared, so the draft
                        // survives a blank send.
                        if (TextUtils.isEmpty(content)) {
                            AppToast.showCustomText1(mContext, "评论内容不能为空...");
                            return;
                        }
                        cacheContent = "";
                        LiveListBean.ListsBean data = liveDatas.get(livePosition);
                        if (data != null) {
                            mAdapter.addQuickCommentId(data.getId());
                            LiveChatManager.getInstance().sendTextLiveMessage(content, data.getCurrentUserRole());

                            // Joining is tried only while participateStatus is 0; the comment is
                            // still sent as a normal chat message in every case.
                            if (bagInfo.participateStatus == 0) {
                                // Way 2 requires the comment to match the set text once both are
                                // trimmed, so "abc " matches "abc"; any other way joins on any
                                // comment. participateContent must be non-null for way 2.
                                boolean canParticipate = (bagInfo.participateWay == 2)
                                        ? content.trim().equals(bagInfo.participateContent.trim())
                                        : true;

                                if (canParticipate) {
                                    joinLuckyBag(bagInfo, content);
                                }
                            }
                        }
                    }

                     @Override
                    public void onLiveQuickSend(String content) {
                        if (TextUtils.isEmpty(content)) {
                            AppToast.showCustomText1(mContext, "评论内容不能为空...");
                            return;
                        }
                        cacheContent = "";
                        // Read at send time, so a swipe while the dialog is open sends to the
                        // newly selected room.
                        LiveListBean.ListsBean data = liveDatas.get(livePosition);
                        if (data != null) {
                            mAdapter.addQuickCommentId(data.getId());
                            LiveChatManager.getInstance().sendTextLiveMessage(content, data.getCurrentUserRole());

                            // Quick sends follow the same join rule as typed input, so a preset
                            // reply can also join the lucky bag when it matches the set text.
                            if (bagInfo.participateStatus == 0) {
                                boolean canParticipate = (bagInfo.participateWay == 2)
                                        ? content.trim().equals(bagInfo.participateContent.trim())
                                        : true;

                                if (canParticipate) {
                                    joinLuckyBag(bagInfo, content);
                                }
                            }
                        }
                    }
                }).showInputDialog();
    }

}
