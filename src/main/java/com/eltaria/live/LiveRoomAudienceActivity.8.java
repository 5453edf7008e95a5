package com.eltaria.live;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.component.GiftContinuityView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.common.entity.LiveQuickReplyEntity;
import com.eltaria.common.utils.QuickInputManager;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.live.adapter.LiveRoomAdapter;
import com.eltaria.live.bean.LivePkDataBean;
import com.eltaria.live.dialog.LiveAdDialog;
import com.eltaria.live.dialog.LiveBirthdayGiftDialog;
import com.eltaria.live.dialog.LiveConsumeSettingDialog;
import com.eltaria.live.dialog.LiveFanClubDialog;
import com.eltaria.live.dialog.LiveQuickGiftDialog;
import com.eltaria.live.util.LiveAllowedTimerHelper;
import com.eltaria.live.util.LiveGiftTimerUtil;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.util.LiveShareUtil;
import com.eltaria.live.util.LiveSuperTaskTimerUtil;
import com.eltaria.live.util.LiveUtil;
import com.eltaria.live.widget.LiveBackPackDialogFragment;
import com.eltaria.live.widget.LiveFanClubTipsView;
import com.eltaria.live.widget.LiveLuckyBagView;
import com.eltaria.live.widget.LiveProgramPopView;
import com.eltaria.live.widget.LiveRedPackGroupView;
import com.eltaria.live.widget.LiveRoomAllowedView;
import com.eltaria.live.widget.LiveRoomOnlineUserView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.LiveWishPopView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveTypeUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.utlis.HornDialogManage;
import com.eltaria.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@Route(path = "/app/LiveRoomAudienceActivity")
public class LiveRoomAudienceActivity extends LiveRoomBaseActivity implements LiveGiftTimerUtil.OnGiftTimerListener {

    private LiveFanClubTipsView fanClubTipsView;
    private LiveWishPopView liveWishPopView;
    private LiveProgramPopView programPopView;
    private LiveRoomAllowedView liveAllowedView;

    List<LiveListBean.ListsBean> liveDatas;
    int livePosition;
    ViewPager2 viewPager;

    private String TAG = LiveRoomAudienceActivity.class.getSimpleName();
    SmartRefreshLayout refreshLayout;
    LiveRoomAdapter mAdapter;

    private boolean isFirstInit = true;
    private boolean isNeedShowFloatDialog = true;

    LiveRedPackGroupView redPackView;
    LiveRoomOnlineUserView onlineUserView;
    ImageView blindBgIv;
    ImageView liveLightIv;
    ViewGroup bottomChatCl;
    LiveLuckyBagView luckyBagView;
    LiveSeatView liveSeatView;

    TaskScanTimeView taskScanTimeView;

    AtomicInteger praiseAtomicInteger;

    private String cacheContent;

    private final Handler followTimerHandler = new Handler();

    final Runnable runnable;

    private int followTimeCount = 1;

    private final Handler birthdayGiftHandler;

    LiveBackPackDialogFragment mLiveBackPackDialogFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRtcLive();
        // Gift animation files are cached only while the download status is 0; other statuses skip
        // the call.
        if (ConversationDressUtil.INSTANCE.getGiftDownLoadStatus() == 0) {
            LiveUtil.cacheGiftAnimFileList(mContext);
        }
        giftContinuityView = findViewById(R.id.giftContinuityView);
        refreshLayout = findViewById(R.id.refreshLayout);
        viewPager = findViewById(R.id.viewPager);
        taskScanTimeView = findViewById(R.id.taskScanTimeView);
        fragmentFl = findViewById(R.id.audienceSkinFl);

        // 垂直方向
        viewPager.setOrientation(1);
        mAdapter = new LiveRoomAdapter(mContext, rtcLive);
        viewPager.setAdapter(mAdapter);
        // Swiping between rooms is turned off; pages change only through setCurrentItem calls in
        // this class.
        viewPager.setUserInputEnabled(false);
        // Refresh and load more are both turned off; the listener below only ends each gesture
        // after 200 ms should one start.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        //首次加载list
        mAdapter.setDataList(liveDatas);
        // liveDatas must hold livePosition before onCreate gets here, or this call throws.
        setPackbackState(liveDatas.get(livePosition));

        // Each combo step of a continuous gift is sent as a "gift" chat message.
        giftContinuityView.setComboCallback(new GiftContinuityView.OnComboGiftSendListener() {
            @Override
            public void onComboGiftCallBack(MessageGift comboGiftEntity) {
                LiveChatManager.getInstance().sendCustomLiveMessage("gift", comboGiftEntity, true);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                    }
                }, 200);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh(true);
                    }
                }, 200);
            }
        });

        mAdapter.setItemBtnClickListener(new ItemBtnClickListener() {
            @Override
            public void onBtnClick(View view, int btnType, int position, Object object) {

                // Type 27 is checked before the cast below because it carries a HashMap with
                // "quickBean" and "liveBean" entries instead of a room bean; every other type
                // expects a LiveListBean.ListsBean as object.
                if (btnType == 27 &&
                        object instanceof HashMap) {//发一條带礼物的消息
                    HashMap hashMap = (HashMap) object;
                    LiveQuickReplyEntity quickReplyEntity = (LiveQuickReplyEntity) hashMap.get("quickBean");
                    LiveListBean.ListsBean listsBean = (LiveListBean.ListsBean) hashMap.get("liveBean");
                    LiveDialogUtil.sendQuickGifFromLive(mContext, quickReplyEntity, listsBean, giftContinuityView);
                    return;
                }

                // This cast runs for every type other than 27, so any button type that passes a
                // different object fails here even if its branch never reads liveBean.
                LiveListBean.ListsBean liveBean = (LiveListBean.ListsBean) object;
                // Every button in a room page reports here, and btnType decides the action.
                if (btnType == 39) {

                    LiveConsumeSettingDialog liveConsumeSettingDialog = LiveConsumeSettingDialog.newInstance();
                    liveConsumeSettingDialog.show(getSupportFragmentManager(), "LiveConsumeSettingDialog");

                } else if (btnType == 34) {

                    // The user info dialog takes role 2 as its flag and also gets the raw role for
                    // the current room.
                    String processUid = String.valueOf(liveBean.getUid());

                    String title = liveDatas.get(livePosition).getTitle();

                    getUserInfoDialog(viewModel, processUid, false, liveDatas.get(livePosition).getCurrentUserRole() == 2, liveBean.getId(), title, liveDatas.get(livePosition).getCurrentUserRole());

                } else if (btnType == 29) {
                    showSkinCareFragment();
                    // The chat bar is hidden while the skin care panel is open.
                    bottomChatCl.setVisibility(View.INVISIBLE);

                } else if (btnType == 30) {//全体动画

                    LiveDialogUtil.showLiveAnimSetDialog(mContext, liveBean);


                } else if (btnType == 28) {
                    MobAgentUtils.addAgent(mContext,
                            "xqd_click_live_more_trumpet");

                    HornDialogManage hornDialogManage = new HornDialogManage();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("from", 1);
                    bundle1.putString("sourceId", String.valueOf(liveBean.getId()));
                    bundle1.putString("sourceTitle", liveBean.getNickname());
                    bundle1.putString("sourceAvatar", liveBean.getAvatar());
                    hornDialogManage.setArguments(bundle1);
                    hornDialogManage.show(getSupportFragmentManager(), "dialog");

                } else if (btnType == 25) {
                    // Toggles the mic of the current user only if they hold a seat: type 1 sends
                    // 0, any other type sends 1.
                    SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid());
                    if (seatUserBean != null) {

                        if (seatUserBean.getType() == 1) {
                            viewModel.editMic(mContext, liveBean.getId(), seatUserBean.getUid(), 0, true);
                        } else {
                            viewModel.editMic(mContext, liveBean.getId(), seatUserBean.getUid(), 1, true);
                        }

                    }
                } else if (btnType == 24) {//申请连麦
                    upMicAsk(liveBean);
                } else if (btnType == 31) {
                    checkPermissionAndSmallShow(true);
                } else if (btnType == 23) {
                    // Tracking failures are caught so the small-window switch below still runs.
                    try {
                        if (liveDatas.size() > 0) {
                            LiveListBean.ListsBean livingRoomData = liveDatas.get(livePosition);
                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_back", new Pair<>("livename", livingRoomData.getTitle()));
                            setAgentMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // checkPermissionAndSmallShow gets false here and true for type 31.
                    checkPermissionAndSmallShow(false);
                } else if (btnType == 4) {
                    LiveShareUtil.changeLiveShareData(liveBean);
                    showShareDialog(liveBean, false);
                } else if (btnType == 8) {
                    //关注
                    viewModel.followWithLive(mContext, liveBean.getUid(), liveBean.getId(), new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            super.onSuccess(s);

                            ProgressDialog.cancel();
                            AppToast.showCustomText1(mContext, "关注成功");
                            liveBean.setIsFollow(1);
                            redPackView.refreshFollow(true);
                            // The followed bean is written back and only that item refreshed with
                            // the "ACTION_FOLLOW" payload, so the page does not rebind fully.
                            mAdapter.getDataList().set(position, liveBean);
                            mAdapter.notifyItemChanged(position, "ACTION_FOLLOW");

                            // Once the user follows, the pending follow reminder is cancelled so
                            // it cannot show for a room already followed.
                            if (runnable != null) {
                                followTimerHandler.removeCallbacks(runnable);
                            }

                            fanClubTipsView.init(liveBean, LiveFanClubTipsView.TYPE_FOLLOW_FAN, new LiveFanClubTipsView.OnLiveFanClubTipsListener() {
                                @Override
                                public void onAddFanClub() {
                                    LiveFanClubDialog.newInstance(false, liveBean).show(((BaseActivity) mContext).getSupportFragmentManager(), "粉丝团");
                                }
                            });
                        }
                    });
                } else if (btnType == 2) {
                    LiveChatManager.getInstance().praise();
                    praiseAtomicInteger.getAndIncrement();

                    // Praise taps are counted in praiseAtomicInteger, and at most one 1001 message
                    // waits in the queue; repeated taps within a second share one delayed message
                    // instead of queuing one each.
                    if (!handler.hasMessages(1001)) {
                        Message message = Message.obtain();
                        message.what = 1001;
                        handler.sendMessageDelayed(message, 1000);
                    }

                } else if (btnType == 3) {
                    List<LiveQuickReplyEntity> quickList = new ArrayList<>();
                    // An empty quick reply list is passed when the adapter has none, so the input
                    // dialog never gets null.
                    if (mAdapter != null && !mAdapter.getQuickList().isEmpty()) {
                        quickList = mAdapter.getQuickList();
                    }
                    new QuickInputManager.Builder().with(mContext)
                            .setHint("请输入内容")
                            .setMaxWordCount(140)
                            .setFromPage("直播")
                            .setLive(true)
                            .setCacheContent(cacheContent)
                            .setLiveQuickReplyList(quickList)
                            .setQuickInputListener(new QuickInputManager.OnQuickInputImp() {
                                @Override
                                public void onInputText(String result, String source, boolean isLive) {
                                    // Empty input only shows a toast; the cached draft stays until
                                    // a message is sent.
                                    if (TextUtils.isEmpty(result)) {
                                        AppToast.showCustomText1(mContext, "评论内容不能为空...");
                                        return;
                                    }

                                    // The draft is cleared only after a successful send path, and
                                    // cacheInputContent keeps it when the dialog closes unsent.
                                    cacheContent = "";
                                    mAdapter.addQuickCommentId(liveBean.getId());
                                    // The message is sent with the role of the room on screen,
                                    // read at send time.
                                    LiveChatManager.getInstance().sendTextLiveMessage(result, liveDatas.get(livePosition).getCurrentUserRole());
                                    checkAndAutoJoinLuckyBag(result);
                                }

                                @Override
                                public void onLiveQuickSend(String inputText) {
                                    if (TextUtils.isEmpty(inputText)) {
                                        AppToast.showCustomText1(mContext, "内容不能为空...");
                                        return;
                                    }

                                    cacheContent = "";
                                    mAdapter.addQuickCommentId(liveBean.getId());
                                    LiveChatManager.getInstance().sendTextLiveMessage(inputText, liveDatas.get(livePosition).getCurrentUserRole());
                                    checkAndAutoJoinLuckyBag(inputText);
                                }

                                @Override
                                public void cacheInputContent(String contentStr) {
                                    cacheContent = contentStr;
                                }
                            })
                            .showInputDialog();

                } else if (btnType == 20) {
                    // Fast repeat taps are ignored so two backpack dialogs are not opened.
                    if (FastlyDotsClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    String liveTitle = "";
                    try {
                        LiveListBean.ListsBean livingRoomData = liveDatas.get(livePosition);
                        liveTitle = livingRoomData.getTitle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MobAgentUtils.addAgent(mContext, "xqd_livedetails_pack",
                            new Pair<>("pagename", "客户直播"),
                            new Pair<>("uid", UserConfig.getInstance().getUid()),
                            new Pair<>("livename", liveTitle)
                    );
                    // Any open backpack dialog is dismissed before a new one is created, so only
                    // one exists.
                    if (mLiveBackPackDialogFragment != null) {
                        mLiveBackPackDialogFragment.dismiss();
                    }
                    mLiveBackPackDialogFragment = LiveBackPackDialogFragment.newInstance(false, liveDatas.get(livePosition));
                    mLiveBackPackDialogFragment.show(getSupportFragmentManager(), "live_backpack");
                } else if (btnType == 21) {

                    sendLiveGift(liveBean, false);

                } else if (btnType == 36) {//直接发送
                    // Quick gift requests are ignored when repeated within 1000 ms.
                    if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                        new LiveQuickGiftDialog.Builder()
                                .setContext(mContext)
                                .setLiveInfoBean(liveBean)
                                .setLiveUserInfo(LiveSeatHelper.getSeatUserByUid(String.valueOf(liveBean.getUid())))
                                .fetchLiveQuickGift();
                    }
                } else if (btnType == 37) {
                    LiveFanClubDialog.newInstance(false, liveBean).show(((BaseActivity) mContext).getSupportFragmentManager(), "粉丝团");
                }
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Filter panels are closed as soon as any page movement starts.
                hideFilterPannel();
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d(TAG, "onPageSelected: " + position + " livePosition: " + livePosition);
                // ViewPager2 reports a selection for the page already shown, for example after
                // setCurrentItem(livePosition, false) during creation; returning here keeps that
                // from running selectPosition a second time on top of the attach-time call.
                if (livePosition == position) {
                    return;
                }
                //真正选中之后
                selectPosition(position, false);
            }
        });

        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The first room is selected when the pager attaches to the window rather than
                // directly in onCreate, and only once; isFirstInit is cleared after the call so
                // later re-attachments don't reload the room.
                if (isFirstInit) {
                    selectPosition(livePosition, true);
                    isFirstInit = false;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        //设置第一条的postion
        viewPager.setCurrentItem(livePosition, false);

        viewModel.getLiveDetailObservable().observe(this, new Observer<LiveDetailBean>() {
            @Override
            public void onChanged(LiveDetailBean liveDetailBean) {

                viewModel.fetchLivingPkData(mContext, liveDetailBean.id, new JsonConsumer<LivePkDataBean>(mContext) {
                    @Override
                    public void onSuccess(LivePkDataBean liveRoomPkResponse) throws Exception {
                        super.onSuccess(liveRoomPkResponse);

                        //缓存主播uid与rtmp影子uid
                        LiveRoomManager.getInstance().saveRtcmpUid(liveDetailBean.uid, liveDetailBean.rtmpShadowUid);

                        LiveListBean.ListsBean listsBean = liveDatas.get(livePosition);

                        // The PK response arrives asynchronously, so by the time it lands the user
                        // may have moved to another page; a detail whose id differs from the
                        // current page's room is dropped, so one room's state never lands on
                        // another page.
                        if (liveDetailBean.getId() != listsBean.getId()) {
                            return;
                        }

                        // A room the user may not enter stops all further setup here: the dialog
                        // moves to the next page if one exists, otherwise it closes the room and
                        // leaves through the base back handling.
                        if (liveDetailBean.getForbiddenEnter() == 1) {//禁止进入
                            DialogLiveTypeUtil.showForbiddenDialog(mContext, liveDetailBean.title, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View dialog) {
                                    // With livePosition 2 and 4 rooms, page 3 exists and is shown;
                                    // on the last page the activity closes instead.
                                    if ((livePosition + 1) < liveDatas.size()) {
                                        viewPager.setCurrentItem(livePosition + 1, true);
                                    } else {

                                        // finishLive runs before the back handling so the room is
                                        // left before the activity goes.
                                        finishLive();

                                        //手动取消，不需要弹框
                                        isNeedShowFloatDialog = false;
                                        LiveRoomAudienceActivity.super.onBackPressed();
                                    }
                                }
                            });
                            return;
                        }
                        UserConfig.getInstance().setCarInfo(liveDetailBean.getCarInfo());

                        // The list item is updated from the fresh detail before any view or
                        // manager below reads it, since those read listsBean rather than
                        // liveDetailBean.
                        listsBean.covertWithDetail(liveDetailBean);

                        if (!TextUtils.isEmpty(liveDetailBean.getXqBgPic())) {
                            GlideMediaUtil.loadIcon(mContext, liveDetailBean.getXqBgPic(), blindBgIv);
                        }

                        // The anchor is loaded as role 1 and each mic user is then forced to role
                        // 2 with live status 3, so seats are filled anchor first, then guests, in
                        // server list order.
                        SeatUserBean archorSeatUser = new SeatUserBean();

                        archorSeatUser.setUid(String.valueOf(liveDetailBean.uid));
                        archorSeatUser.setAvatar(liveDetailBean.getAvatar());
                        archorSeatUser.setNickname(liveDetailBean.getNickname());
                        archorSeatUser.setType(liveDetailBean.getLiveType());
                        archorSeatUser.setRole(1);
                        archorSeatUser.setBgImg(listsBean.bgImg);
                        archorSeatUser.setLiveStatus(liveDetailBean.getLiveStatus());
                        archorSeatUser.setMicOpen(liveDetailBean.getMicStatus());

                        if (liveSeatView != null) {

                            liveSeatView.loadSeatFromAudience(archorSeatUser, rtcLive);

                            // getMicList is iterated without a null check, so the detail is
                            // expected to always carry a list, possibly empty.
                            for (SeatUserBean seatUserBean : liveDetailBean.getMicList()) {
                                seatUserBean.setRole(2);
                                seatUserBean.setLiveStatus(3);

                                liveSeatView.loadSeatFromAudience(seatUserBean, rtcLive);
                            }

                            //刷新座位信息
                            if (liveDetailBean.recList != null && !liveDetailBean.recList.isEmpty()) {
                                liveSeatView.refreshSeatPoints(liveDetailBean.recList);
                            }

                            // PK state is applied only when a pkId is present, and score data only
                            // when both self and other sides came back; a response missing either
                            // side updates status alone.
                            if (liveRoomPkResponse != null && liveRoomPkResponse.livePkStatus != null && !TextUtils.isEmpty(liveRoomPkResponse.livePkStatus.pkId)) {
                                handlePkStatusMessage(liveRoomPkResponse.livePkStatus);
                                if (liveRoomPkResponse.self != null && liveRoomPkResponse.other != null) {
                                    handlePkDataMessage(liveRoomPkResponse);
                                }
                            }
                        }

                        // The room manager is filled from listsBean after covertWithDetail, so it
                        // holds the merged values of this room.
                        LiveRoomManager.getInstance()
                                .setAnchorName(listsBean.getNickname())
                                .setAnchorUid(listsBean.getUid())
                                .setShowFandom(listsBean.showFandom)
                                .setSetFandomName(listsBean.setFandomName)
                                .setFandomData(listsBean.fandomLevel, listsBean.fandomName)
                                .setTycoonIdentity(listsBean.tycoonIdentity);

                        // The RTC channel and chat room are joined only after the forbidden-entry
                        // check, so a barred user never joins either.
                        rtcLive.joinChannel(mContext, viewModel, listsBean.getId(), listsBean.getChannel());

                        joinChat(listsBean.getId());

                        // The view count is raised by one locally to include this viewer; the
                        // refresh observer below does the same each time it accepts a detail.
                        listsBean.setViewNum(listsBean.getViewNum() + 1);
                        mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_REFRESH");

                        setPackbackState(listsBean);

                        initGroupGoodsView(listsBean);
                        //红包
                        initBonusView(liveDetailBean);

                        // The follow reminder only starts for rooms the user doesn't follow; any
                        // earlier pending reminder is removed first so switching rooms never
                        // leaves two queued. With followTimeCount reset to 1 the delay is 1 * 60 *
                        // 1000 = 60000 ms.
                        if (listsBean.getIsFollow() == 0) {

                            if (runnable != null) {
                                followTimerHandler.removeCallbacks(runnable);
                            }

                            followTimeCount = 1;
                            followTimerHandler.postDelayed(runnable, followTimeCount * 60 * 1000);
                        }

                        LogUtil.d(TAG + " showGiftTimerDialog tag: " + LiveGiftTimerUtil.isShowGiftDialog());

                        // When the gift timer has already flagged its dialog, it is shown right
                        // away; otherwise the timer starts and reports back through this
                        // activity's OnGiftTimerListener.
                        if (LiveGiftTimerUtil.isShowGiftDialog()) {
                            showGiftTimerDialog();
                        } else {
                            LiveGiftTimerUtil.startGiftTimer(LiveRoomAudienceActivity.this);
                        }

                        // The birthday gift dialog opens 10 * 1000 = 10000 ms after entering a
                        // birthday room, using the listsBean and anchor seat captured at this
                        // point.
                        if (liveDetailBean.isBirthdayTagLive) {
                            birthdayGiftHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LiveBirthdayGiftDialog.showGiftDialog(mContext, listsBean, archorSeatUser);
                                }
                            }, 10 * 1000);
                        }

                        // 开启超级任务计时器
                        LiveSuperTaskTimerUtil.startSuperTaskTimer(listsBean.getId());
                        //弹出广告
                        LiveAdDialog.showAdBannerDialog(mContext, liveDetailBean.getId());

                        if (onlineUserView != null) {
                            // The two-count display is asked for only when the user does not
                            // follow the room and the room is shiny.
                            onlineUserView.setShowTwoCountWhenFollow((liveDetailBean.isFollow == 0 && liveDetailBean.getIsShiny() == 1), false)
                                    .refreshRankUser(liveDetailBean.getId(), liveDetailBean.getTitle(), false, liveDetailBean.getAvatars());
                            onlineUserView.refreshTextNum(liveDetailBean.getCurrentUserRole(), liveDetailBean.peopleNum);
                        }
                        if (liveLightIv != null) {
                            // getShinyInfo is read for both title and content whatever the shiny
                            // flag is, so the detail must always carry that object.
                            refreshLiveLightView(
                                    liveDetailBean.getIsShiny() == 1,
                                    liveDetailBean.getShinyInfo().title,
                                    liveDetailBean.getShinyInfo().content
                            );
                        }

                        initGoodLuckView();

                        if (programPopView != null) {
                            programPopView.init(false, listsBean);
                        }
                        if (liveWishPopView != null) {
                            liveWishPopView.init(false, listsBean);
                        }

                        // 观看控制：处理倒计时
                        LiveDetailBean.WatchInfoBean watchInfo = listsBean.watchInfo;
                        // watchCan 0 means viewing is limited. If the shared timer has already
                        // ended, remote media is muted and the blocking view shown at once;
                        // otherwise the same happens when the timer fires, unless watchCan has
                        // become 1 by then.
                        if (watchInfo != null && watchInfo.watchCan == 0) {
                            if (LiveAllowedTimerHelper.getInstance().isTimerEnd()) {
                                rtcLive.muteRemoteStream(listsBean.liveType, listsBean.getUid(), listsBean.rtmpShadowUid, true);
                                // Confirming the blocking view leaves the room without the
                                // floating-window prompt.
                                liveAllowedView.init(listsBean, () -> {
                                    // 点击确定按钮后关闭直播间
                                    finishLive();
                                    // 手动取消，不需要弹框
                                    isNeedShowFloatDialog = false;
                                    LiveRoomAudienceActivity.super.onBackPressed();
                                });
                            } else {
                                LiveAllowedTimerHelper.getInstance().setListener(() -> {
                                    // watchInfo is read again when the timer fires, so a later
                                    // refresh that sets watchCan to 1 cancels the block.
                                    if (listsBean.watchInfo.watchCan == 1) return;
                                    rtcLive.muteRemoteStream(listsBean.liveType, listsBean.getUid(), listsBean.rtmpShadowUid, true);
                                    liveAllowedView.init(listsBean, () -> {
                                        //点击确定按钮后关闭直播间
                                        finishLive();
                                        //手动取消，不需要弹框
                                        isNeedShowFloatDialog = false;
                                        LiveRoomAudienceActivity.super.onBackPressed();
                                    });
                                }).startTimer(liveDetailBean.watchInfo.watchTimeRemaining);
                            }
                        }
                    }
                });
            }
        });


        viewModel.getRefeshDetailObservable().observe(this, new Observer<LiveDetailBean>() {
            @Override
            public void onChanged(LiveDetailBean liveDetailBean) {

                // Refreshes use the same id guard as the first load, so a late refresh for a room
                // the user has left is ignored.
                LiveListBean.ListsBean listsBean = liveDatas.get(livePosition);
                if (liveDetailBean.getId() != listsBean.getId()) {
                    return;
                }
                listsBean.covertWithDetail(liveDetailBean);
                //观看的人数更新
                listsBean.setViewNum(listsBean.getViewNum() + 1);

                // Gift data is refreshed from the adapter's entry at livePosition, which is
                // expected to be the same object as listsBean updated above.
                mAdapter.refreshGiftData(mAdapter.getDataList().get(livePosition));
                setPackbackState(listsBean);

                if (luckyBagView != null) {
                    luckyBagView.updateData(liveDetailBean.getLuckyBagInfo());
                }

                // The current lucky bag state is updated even when luckyBagView is null.
                updateCurrentLuckyBagInfo(liveDetailBean.getLuckyBagInfo());
            }
        });

        // These observers are registered with empty bodies, so mic up and down results change
        // nothing here.
        viewModel.getUpMicObservable().observe(this, new Observer<SeatUserBean>() {
            @Override
            public void onChanged(SeatUserBean seatUserBean) {
            }
        });

        viewModel.getDownMicObservable().observe(this, new Observer<SeatUserBean>() {
            @Override
            public void onChanged(SeatUserBean seatUserBean) {
            }
        });

        // Share setup and the timer start last, after all observers are in place.
        LiveShareUtil.initShareView(this);
        startTimer();
    }

}
