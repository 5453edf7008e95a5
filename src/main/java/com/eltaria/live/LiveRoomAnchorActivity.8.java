package com.eltaria.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.R;
import com.eltaria.base.bean.LiveWishStartRequest;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.util.LiveShareUtil;
import com.eltaria.live.util.LiveUtil;
import com.eltaria.live.widget.LiveDanmuView;
import com.eltaria.live.widget.LivePCGuideView;
import com.eltaria.live.widget.LiveProgramPopView;
import com.eltaria.live.widget.LiveRoomBottomView;
import com.eltaria.live.widget.LiveRoomFaceGuideView;
import com.eltaria.live.widget.LiveRoomInfoView;
import com.eltaria.live.widget.LiveRoomStatusView;
import com.eltaria.live.widget.LiveRoomTabView;
import com.eltaria.live.widget.LiveRoomTopView;
import com.eltaria.live.widget.LiveRootView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.LiveWishPopView;
import com.eltaria.live.widget.RtcUserJoinView;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/LiveRoomAnchorActivity")
public class LiveRoomAnchorActivity extends LiveRoomBaseActivity {
    TextView liveScreenTv;
    private TextView liveTitleTv;
    FrameLayout mFlLiveGiftView;
    private RecyclerView rvLiveGift1;
    private RecyclerView rvLiveGift2;
    private RtcUserJoinView rtcUserJoinView;
    ViewGroup liveGiftMsgView;
    LiveDanmuView liveDanmuView;
    LivePCGuideView livePCGuideView;
    LiveRoomBottomView liveRoomBottomView;
    LiveRoomFaceGuideView liveRoomFaceGuideView;
    LiveRoomInfoView liveRoomInfoView;
    LiveRoomStatusView liveRoomStatusView;
    LiveRoomTabView liveRoomTabView;
    LiveRootView liveRootView;
    LiveSeatView liveSeatView;
    LiveRoomTopView liveTopView;
    LiveWishPopView liveWishPopView;
    LiveProgramPopView programPopView;
    IRtcEngineEventHandler eventHandler;
    List<LiveGoodsBean> goodsList;
    ArrayList<String> commoDityIds;
    ArrayList<Integer> programIds;
    private boolean hasPermission;
    private LiveDetailBean mLiveDetailBean;
    private int liveId;
    private boolean isCamerFront;

    List<IslandBean> mSelectIslandBeanList;
    private String liveRoomInput;
    private String liveRoomTitle;
    IslandBean mSelectIslandBean;
    LiveWishStartRequest wishStartBean;
    private boolean isFirstInitDetail;
    private int isSmallDilog;

    @Override
    public void initParams() {
        super.initParams();
        isFirstInitDetail = false;
        liveId = getIntent().getIntExtra("liveId", 0);
        isSmallDilog = getIntent().getIntExtra("isSmallDilog", 0);
        liveStatus = getIntent().getIntExtra("liveStatus", 0);

        isCamerFront = getIntent().getBooleanExtra("liveisCamerFront", true);
        broadcastManager = new BroadcastManager(mContext);
        // One receiver handles both actions. Every ".live.title" broadcast may carry any subset of
        // the extras, and each one is applied only if present.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (XActions.equals(mContext, ".live.title", intent.getAction())) {
                    if (intent.hasExtra("roomTitle")) {
                        liveRoomTitle = intent.getStringExtra("roomTitle");
                    }
                    if (intent.hasExtra("roomInput")) {
                        liveRoomInput = intent.getStringExtra("roomInput");
                    }

                    if (intent.hasExtra("selectIsland")) {
                        try {
                            // A bad cast or unreadable extra is printed and skipped, so the
                            // previous value of the field is kept.
                            mSelectIslandBean = (IslandBean) intent.getSerializableExtra("selectIsland");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (intent.hasExtra("selectIslandList")) {
                        try {
                            mSelectIslandBeanList = (List<IslandBean>) intent.getSerializableExtra("selectIslandList");
                            if (mSelectIslandBeanList != null && !mSelectIslandBeanList.isEmpty()) {
                                // The first entry of a non-empty list overrides any single
                                // "selectIsland" value read above, because this check runs after
                                // it.
                                mSelectIslandBean = mSelectIslandBeanList.get(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (intent.hasExtra("commoDityIds")) {
                        try {
                            commoDityIds = intent.getStringArrayListExtra("commoDityIds");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (intent.hasExtra("goodsList")) {
                        try {
                            goodsList = (List<LiveGoodsBean>) intent.getSerializableExtra("goodsList");
                            // When goods arrive, their ids replace the ids from "commoDityIds" in
                            // the same broadcast. For example, goods with ids 5 and 9 leave the
                            // list as ["5","9"]. An empty or null goods list leaves the previous
                            // ids untouched.
                            if (goodsList != null && goodsList.size() > 0) {
                                commoDityIds.clear();
                                for (LiveGoodsBean bean : goodsList) {
                                    commoDityIds.add(String.valueOf(bean.id));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (intent.hasExtra("programIds")) {
                        try {
                            programIds = intent.getIntegerArrayListExtra("programIds");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (intent.hasExtra("wishStartData")) {
                        try {
                            wishStartBean = (LiveWishStartRequest) intent.getSerializableExtra("wishStartData");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The group and course lists are passed through as read and may be null when
                    // their extras are missing.
                    if (intent.hasExtra("live_allowed_type")) {
                        int liveRoomLimit = intent.getIntExtra("live_allowed_type", 0);
                        List groupIds = (List) intent.getSerializableExtra("live_allowed_group");
                        List courseIds = (List) intent.getSerializableExtra("live_allowed_course");
                        liveRoomInfoView.updateAllowedView(liveRoomLimit, groupIds, courseIds);
                        liveRoomBottomView.refreshWhenAllowChange(liveRoomLimit);
                    }

                    // Pack tag shows when a group or goods are selected
                    boolean hasPackTag = true;
                    // The pack tag is off only when there is neither a selected group list nor a
                    // goods list; either one alone keeps it on.
                    if (mSelectIslandBeanList == null || mSelectIslandBeanList.isEmpty()) {
                        if (goodsList == null || goodsList.isEmpty()) {
                            hasPackTag = false;
                        }
                    }
                    refreshBottomMenuPackTag(hasPackTag);

                    // The title view is refreshed only for a non-empty title, so an empty title
                    // never blanks an existing one.
                    if (!TextUtils.isEmpty(liveRoomTitle)) {
                        liveRoomInfoView.initTitleText(liveRoomTitle);
                    }
                } else if (XActions.equals(mContext, ".refresh.online.user", intent.getAction())) {
                    // An empty string is passed until the live detail has loaded.
                    liveTopView.refreshOnlineUser(mLiveDetailBean == null ? "" : mLiveDetailBean.getTitle());
                }
            }
        }, ".live.title", ".refresh.online.user");

        // A result without data leaves the current background unchanged. A returned intent without
        // "url" sets the background URL to null before the refresh.
        launcher = registerForActivityResult(new ActivityResultContracts
                        .StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            String url = intent.getStringExtra("url");
                            nvsWindowView.renderHelper.liveBgUrl = url;
                            nvsWindowView.refreshLiveBg();
                        }
                    }
                });
    }


    @Override
    public Object layout() {
        return R.layout.activity_liveroom_anchor;
    }


    public void loadDataDetail() {
        // No request is made for a non-positive id, which is also the default when the "liveId"
        // extra is absent.
        if (liveId > 0) {
            viewModel.fetchLiveDetail(mContext, liveId, new ThrowableConsumer(mContext) {
                @Override
                public boolean onErrorAll(int code, String message) {
                    // Only positive error codes show a toast. The return value tells the consumer
                    // whether this method handled the error.
                    if (code > 0) {
                        AppToast.showShortText(mContext, message);
                    }
                    return code > 0;
                }
            });
        }
    }


    ActivityResultLauncher launcher;

    @Override
    public void onBackPressed() {
        // Back navigation is handled only when liveStatus is 0 or 2, or when permission was not
        // granted; in any other state the press is swallowed and the activity stays open.
        if (liveStatus == 0 || liveStatus == 2 || !hasPermission) {
            // Capture is stopped only with permission granted; without it capture was never
            // started.
            if (hasPermission) {
                nvsWindowView.stopCapture();
            }
            RenderCacheHelper.clearCache();
            // Teardown runs only when an engine and a handler both exist. The channel is left and
            // the preview stopped before the handler is removed and RtcEngine.destroy() is called,
            // so the engine is still alive for those calls. Seat and RTMP data are cleared in the
            // same block, so they survive a back press without an engine.
            if (rtcLive != null && rtcLive.mRtcEngine != null && eventHandler != null) {
                rtcLive.mRtcEngine.leaveChannel();
                rtcLive.mRtcEngine.stopPreview();
                rtcLive.mRtcEngine.removeHandler(eventHandler);
                liveRoomBottomView.quitChat();
                RtcEngine.destroy();
                LiveSeatHelper.clearSeatData();
                LiveRoomManager.getInstance().clearRtmpData();
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gift animation files are cached only when the download status reads 0.
        if (ConversationDressUtil.INSTANCE.getGiftDownLoadStatus() == 0) {
            LiveUtil.cacheGiftAnimFileList(mContext);
        }

        liveRootView = findViewById(R.id.liveRootView);
        liveSeatView = findViewById(R.id.liveSeatView);
        liveRoomBottomView = findViewById(R.id.liveRoomBottomView);
        liveRoomTabView = findViewById(R.id.liveRoomTabView);
        rvLiveGift1 = findViewById(R.id.rvLiveGift1);
        rvLiveGift2 = findViewById(R.id.rvLiveGift2);
        rtcUserJoinView = findViewById(R.id.rtcUserJoinView);
        liveScreenTv = findViewById(R.id.liveScreenTv);
        mFlLiveGiftView = findViewById(R.id.tlLiveGiftView);
        liveTopView = findViewById(R.id.liveTopView);
        liveRoomInfoView = findViewById(R.id.liveRoomInfoView);
        liveRoomStatusView = findViewById(R.id.liveRoomStatusView);
        liveRoomFaceGuideView = findViewById(R.id.liveRoomFaceGuideView);
        fragmentFl = findViewById(R.id.fragmentFl);
        liveTitleTv = findViewById(R.id.liveTitleTv);
        liveGiftMsgView = findViewById(R.id.liveGiftMsgView);
        liveDanmuView = findViewById(R.id.liveDanmuView);
        programPopView = findViewById(R.id.programPopView);
        liveWishPopView = findViewById(R.id.liveWishPopView);
        livePCGuideView = findViewById(R.id.livePCGuideView);

        // The stored bound group is a fallback. It is used only if it is an IslandBean and no
        // group has been selected yet.
        Object bind_group = SpManager.getUserInstance().getModel(SpContants.LIVE_BIND_GROUP);
        if (null != bind_group) {
            if (bind_group instanceof IslandBean) {
                if (mSelectIslandBean == null) {
                    mSelectIslandBean = (IslandBean) bind_group;
                }
            }
        }
        // This runs after all views are looked up, because the setup below uses them.
        initLive();
        backScreenView();

        liveRoomTabView.initTab(new LiveRoomTabView.OnCheckListener() {
            @Override
            public void onCheck(int index) {
                // Guide data is cleared on every tab change, so it is rebuilt only when tab 2 is
                // chosen again.
                livePCGuideView.clearData();
                // Tab index maps to the render liveType: 2 -> 1000, 0 -> 0, and any other index ->
                // 1.
                if (index == 2) {
                    nvsWindowView.renderHelper.liveType = 1000;
                    livePCGuideView.init();
                } else if (index == 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_live");
                    nvsWindowView.renderHelper.liveType = 0;
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_voice");
                    nvsWindowView.renderHelper.liveType = 1;
                }
                // The bottom menu is rebuilt for the new type only while liveStatus is 0, but
                // refreshLiveType always runs.
                if (liveStatus == 0) {
                    liveRoomBottomView.refreshBottomMenuView(nvsWindowView.renderHelper.liveType);
                }
                refreshLiveType(nvsWindowView.renderHelper.liveType);
            }
        });

        liveRootView.with().setCustomGestureListener(new LiveRootView.CustomGestureListener() {
            @Override
            public void click(float x, float y) {

            }

            @Override
            public void longClick(float x, float y) {

            }

            @Override
            public void doubleClick(float x, float y) {

            }

            @Override
            public void zoom() {
                // Zoom gestures are ignored until the RTC side reports it has joined. Each gesture
                // changes the ratio by 0.1, and the ratio read back afterwards is shown, so the
                // camera's own limits decide the displayed value.
                if (rtcLive.isJoin) {
                    float value = nvsWindowView.mCameraProxy.getCurrentZoomRatio();
                    nvsWindowView.mCameraProxy.setZoom(value + 0.1f);
                    liveRoomBottomView.refreshZoomValue(nvsWindowView.mCameraProxy.getCurrentZoomRatio(), liveRoomTitle);
                }
            }

            @Override
            public void zoomOut() {
                if (rtcLive.isJoin) {
                    float value = nvsWindowView.mCameraProxy.getCurrentZoomRatio();
                    nvsWindowView.mCameraProxy.setZoom(value - 0.1f);
                    liveRoomBottomView.refreshZoomValue(nvsWindowView.mCameraProxy.getCurrentZoomRatio(), liveRoomTitle);
                }
            }
        });
        LiveShareUtil.initShareView(LiveRoomAnchorActivity.this);
        init();
        initGiftView();
        // The timer starts last, after the views, gifts and sharing are set up.
        startTimer();
    }

}
