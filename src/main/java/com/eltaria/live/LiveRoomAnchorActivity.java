package com.eltaria.live;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePropInfo;
import com.eltaria.base.bean.LiveWishStartRequest;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.live.adapter.liveGIftAdapter;
import com.eltaria.live.dialog.LivePkAcceptDialog;
import com.eltaria.live.dialog.LivePkInviteViewModel;
import com.eltaria.live.widget.LiveBackPackDialogFragment;
import com.eltaria.live.widget.LiveDanmuView;
import com.eltaria.live.widget.LiveFullScreenPlayView;
import com.eltaria.live.widget.LiveGiftScrollListController;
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

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Live room screen for the anchor: UI views, gift adapters and scroll
 * controllers, PK dialogs, streaming and RTC objects, and room data.
 */
@Route(path = "/app/LiveRoomAnchorActivity")
public class LiveRoomAnchorActivity extends LiveRoomBaseActivity {

    /**
     * Static, so this flag is shared by every instance of this activity and outlives any single
     * one of them.
     */
    static boolean isShowWarn = true;
    /**
     * Minimum gap, in milliseconds, between two accepted clicks, so a click 1000 ms after the last
     * one passes and one at 999 ms does not.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    TextView liveScreenTv;
    private int screenState;
    public GLSurfaceView pushVideoView;
    private boolean hasPermission;
    private TextView liveTitleTv;
    private RecyclerView rvLiveGift1;
    private RecyclerView rvLiveGift2;
    private liveGIftAdapter giftAdapter1;
    private liveGIftAdapter giftAdapter2;
    /**
     * Controllers 1 and 2 queue MessageGift items, while controllers 3 and 4 queue MessagePropInfo
     * items; the two kinds cannot share a controller because the type parameters differ.
     */
    private LiveGiftScrollListController<MessageGift> scrollListController1;
    private LiveGiftScrollListController<MessageGift> scrollListController2;
    private LiveGiftScrollListController<MessagePropInfo> scrollListController3;
    private LiveGiftScrollListController<MessagePropInfo> scrollListController4;
    private boolean isCamerFront;
    private int isLivePush;
    /**
     * Counters and ids held as int, so values past Integer.MAX_VALUE wrap to negative.
     */
    private int browseNum;
    private int liveId;
    private int isSmallDilog;
    private int giftType;
    private boolean isFirstInitDetail;
    LiveWishStartRequest wishStartBean;
    private LivePkAcceptDialog pkAcceptDialog;
    private LivePkInviteViewModel pkInviteViewModel;
    /**
     * 直播间标题
     */
    private String liveRoomTitle;

    /**
     * 输入框
     */
    private String liveRoomInput;
    /**
     * 直播间封面
     */
    private String liveCover;

    /**
     * 兴趣选择
     */
    private String interestId;

    /**
     * 选择的圈子
     */
    IslandBean mSelectIslandBean;

    //点击时间
    long clickTime;

    List<IslandBean> mSelectIslandBeanList;
    List<LiveGoodsBean> goodsList;
    ArrayList<String> commoDityIds;
    ArrayList<Integer> programIds;
    ViewGroup liveGiftMsgView;//礼物显示容器
    /**
     * Declared final with no initializer, so every constructor must assign it exactly once before
     * it completes.
     */
    final int PAUSE_LIVE_MSG_WHAT;
    List<IslandBean> noticeGroupList;
    private Timer timer;

    boolean isUIPause;
    /**
     * Raw ActivityResultLauncher, so the input type passed to launch is not checked at compile
     * time.
     */
    ActivityResultLauncher launcher;
    LiveDanmuView liveDanmuView;
    LivePCGuideView livePCGuideView;
    LiveFullScreenPlayView livePlayView;
    LiveRoomBottomView liveRoomBottomView;
    LiveRoomFaceGuideView liveRoomFaceGuideView;
    LiveRoomInfoView liveRoomInfoView;
    LiveRoomStatusView liveRoomStatusView;
    LiveRoomTabView liveRoomTabView;
    LiveRootView liveRootView;
    LiveSeatView liveSeatView;
    LiveRoomTopView liveTopView;
    LiveWishPopView liveWishPopView;
    FrameLayout localContainerFl;
    FrameLayout mFlLiveGiftView;
    private LiveDetailBean mLiveDetailBean;
    LiveProgramPopView programPopView;
    private RtcUserJoinView rtcUserJoinView;
    private String TAG = LiveRoomAnchorActivity.class.getSimpleName();
    LiveBackPackDialogFragment packDialogFragment;
    /**
     * Millisecond timestamp of the last accepted click, compared against MIN_CLICK_DELAY_TIME.
     */
    private long lastClickTime;
    IRtcEngineEventHandler eventHandler;
    /**
     * Declared final, so it must be assigned in every constructor and cannot be swapped for
     * another Handler afterwards.
     */
    final Handler handler;

}
