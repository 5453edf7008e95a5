/*
 * Plays back a recorded live stream in a Jzvd/ExoPlayer view with its own seek bar and play
 * button, while joining the stream's chat room so viewers can still send text, praise and gifts
 * and see incoming gift, prop and statistic updates. Intent extras read in initParams feed
 * initViews, which wires the player callbacks, the chat listener from joinChat and the quick-reply
 * list. A Timer started in onCreate refreshes the live detail every three minutes, and the
 * view-model observer replaces liveData and reloads the goods and group carousel. The lifecycle
 * methods share currentTime, saveCurrentTime, saveId and isSmallDialoging so playback can move
 * into the floating window and back at the same position. finishVideo, guarded by cloeseAndLeave,
 * tears down the player and chat once.
 */
package com.eltaria.live;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaExo;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.lzf.easyfloat.EasyFloat;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.uikit.component.GiftContinuityView;
import com.tencent.qcloud.tim.uikit.component.RtcGiftContinuityView;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveNative;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePropInfo;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.entity.LiveQuickReplyEntity;
import com.eltaria.common.utils.QuickInputManager;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.live.adapter.LiveFastCommentAdapter;
import com.eltaria.live.adapter.liveGIftAdapter;
import com.eltaria.live.bean.LiveGoodsMainBean;
import com.eltaria.live.bean.StopLiveBean;
import com.eltaria.live.floatwindown.BaseFloatLiveWindowActivity;
import com.eltaria.live.floatwindown.fwpermission.FloatWinPermissionCompat;
import com.eltaria.live.util.LiveScanTimerUtil;
import com.eltaria.live.util.LiveShareUtil;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.live.widget.LiveBackPackDialogFragment;
import com.eltaria.live.widget.LiveGiftScrollListController;
import com.eltaria.live.widget.LiveRoomUserView;
import com.eltaria.live.widget.SvgLiveFragment;
import com.eltaria.live.widget.V2LiveGoodLoopView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.liveoperation.LiveMessage;
import com.eltaria.liveoperation.SingDataBean;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.LiveMoreDialogUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reached through the ARouter path shown; the activity is its own click listener, and onClick
 * dispatches on the clicked view id.
 */
@Route(path = "/app/LiveReplayActivity")
public class LiveReplayActivity extends BaseFloatLiveWindowActivity implements View.OnClickListener {
    /**
     * Minimum gap in milliseconds between two entries added to the scrolling gift bars, compared
     * with lastClickTime in onGiftReceive and onPropReceive; a gift arriving within 1000 ms of the
     * last accepted one still plays its animation but is not added to a bar.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private ImageView backIv;
    private CustomJzvdStd jzVideo;
    private LinearLayout liveInteractiveLl;
    LiveRoomUserView liveRoomUserView;
    private ViewGroup liveDataRl;
    private LinearLayout llLiveGift;
    private LinearLayout llLiveMore;
    private TextView followTv;
    private TextView inputTv;
    private RecyclerView chatRv;
    private AppCompatSeekBar livePlaySb;
    private TextView playStartTimeTv;
    private TextView playEndTimeTv;
    private ImageView playControlIv;
    TextView nameTvScreen;
    private RelativeLayout videoBottomView;
    UserHeaderView headerViewScreen;
    FrameLayout mFlLiveGiftView;
    RtcGiftContinuityView giftContinuityView;
    RecyclerView fastCommentRv;
    private int saveVideoStatus;
    /**
     * Last Jzvd state captured on start, completion and pause; onPause hands it to floatWindow
     * together with currentTime so the floating player gets both position and state.
     */
    private int currentVideoStatus;
    /**
     * Latest playback position in milliseconds from onProgress; onPausePlay and onStop copy it
     * into saveCurrentTime, and onPause passes it to floatWindow.
     */
    public long currentTime;
    /**
     * Position to seek to once playback reports progress, or -1 for none; both ARouter injection
     * and initParams fill it from the same extra key, so either source gives the same value.
     */
    @Autowired(name = "video_currentTime")
    long saveCurrentTime = -1;
    /**
     * Id of the live whose position was saved; onProgress only restores saveCurrentTime when this
     * equals liveData's id, and onPause sets it to the current live before handing over to the
     * floating window.
     */
    @Autowired(name = "video_saveId")
    int saveId = -1;
    private String videoUrl;
    RelativeLayout liveRoomUserViewScreen;
    private ViewGroup liveChatView;
    TextView liveScreenTv;
    /**
     * Besides driving the views, the value is pushed into LiveChatManager, and onGiftReceive only
     * reveals the gift animation frame while it is 0.
     */
    private int screenState = 0; //默认为正屏，1为清屏
    /**
     * One-shot flag that arms the restore seek in onProgress; it is set when a saved id arrives,
     * when onResume restarts playback, and when the floating window is shown, and cleared right
     * after the seek.
     */
    private boolean isSmallDialoging;
    private LiveListBean.ListsBean liveData;
    private String playImgUrl;
    private View praiseView;
    /**
     * Set by finishVideo after a full teardown so that the calls from onBackPressed and onDestroy
     * release the player and leave the chat only once.
     */
    private boolean cloeseAndLeave = false;
    ViewGroup chatGiftView;


    /**
     * Handed to LiveScanTimerUtil in onResume, which runs the scan timer on it.
     */
    TaskScanTimeView taskScanTimeView;

    private V2LiveGoodLoopView groupGoodsView;
    private LiveViewModel viewModel;
    private SVGAImageView giftIv;
    private StopLiveBean mStopLiveBean;
    LiveChatManager.OnChangeAdapter mOnChangeAdapter;
    private IslandViewModel mIslandViewModel;
    private RecyclerView rvLiveGift1;
    private RecyclerView rvLiveGift2;
    /**
     * Running count of praise taps for this activity; it is only incremented, so each delayed
     * report in the handler carries the total since the page opened.
     */
    private AtomicInteger praiseAtomicInteger;
    /**
     * Remembers which bar took the last entry when both bars are busy: 1 means rvLiveGift1 was
     * used and the next entry goes to rvLiveGift2, 0 means the opposite.
     */
    private int giftType;
    private liveGIftAdapter giftAdapter1;
    private liveGIftAdapter giftAdapter2;
    /**
     * Controllers 1 and 3 both drive rvLiveGift1 with giftAdapter1, and 2 and 4 drive rvLiveGift2
     * with giftAdapter2; the MessageGift pair serves gifts and the MessagePropInfo pair serves
     * props.
     */
    private LiveGiftScrollListController<MessageGift> scrollListController1;
    private LiveGiftScrollListController<MessageGift> scrollListController2;
    private LiveGiftScrollListController<MessagePropInfo> scrollListController3;
    private LiveGiftScrollListController<MessagePropInfo> scrollListController4;
    LiveBackPackDialogFragment mLiveBackPackDialogFragment;
    /**
     * Read from the "fromPage" extra and passed to LiveScanTimerUtil in onResume; stays 0 when the
     * extra is absent.
     */
    int fromPage;
    /**
     * Time of the last entry accepted into a gift bar, shared by the gift and prop callbacks so
     * both obey the same throttle.
     */
    private long lastClickTime = 0L;

    @Override
    public Object layout() {
        return R.layout.activity_live_replay;
    }

    @Override
    public void initParams() {
        super.initParams();
        playImgUrl = getIntent().getStringExtra("coverPic");
        videoUrl = getIntent().getStringExtra("liveReplayUrl");
        liveData = (LiveListBean.ListsBean) getIntent().getSerializableExtra("live_data");
        saveCurrentTime = getIntent().getLongExtra("video_currentTime", -1);
        saveId = getIntent().getIntExtra("video_saveId", -1);
        // Any exception while reading the extra is only printed, leaving fromPage at 0.
        try {
            fromPage = getIntent().getIntExtra("fromPage", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A saved id means the page was opened with a position to restore, so the one-shot seek in
        // onProgress is armed here.
        if (saveId != -1) {
            isSmallDialoging = true;
        }
        broadcastManager = new BroadcastManager(mContext);
        // Keeps the group card in the carousel in step with joins and exits made elsewhere: the
        // intent's ISLAND_ID is compared with the gid of this live's group, a join sets isJoin to
        // 1 and an exit to 0, then the carousel is refreshed; empty ids return early and a missing
        // group only prints the caught exception.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String serviceCode = intent.getStringExtra("ISLAND_ID");
                if (TextUtils.isEmpty(serviceCode)) {
                    return;
                }
                if (XActions.equals(context, ".join.island", intent.getAction())) {//用户加入群
                    try {
                        if (serviceCode.equals(liveData.getGroupData().getGid())) {
                            liveData.getGroupData().setIsJoin(1);
                            groupGoodsView.updateData(liveData.getGroupData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (XActions.equals(context, ".exit.island", intent.getAction())) {//用户退出群
                    try {
                        if (serviceCode.equals(liveData.getGroupData().getGid())) {
                            liveData.getGroupData().setIsJoin(0);
                            groupGoodsView.updateData(liveData.getGroupData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, ".join.island", ".exit.island");
    }

    @Override
    public void loadData() {
        viewModel.getStopLiveObservable().observe(this, bean -> {
            ProgressDialog.cancel();
            mStopLiveBean = bean;
        });
    }

    @SuppressLint({"ClickableViewAccessibility", "WrongViewCast"})
    @Override
    public void initViews(View view) {
        super.initViews(view);
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();
        // Closes any app-level floating player so the same replay does not play twice once this
        // page is visible.
        EasyFloat.dismissAppFloat();
        viewModel = new ViewModelProvider(this, new LiveViewModel.Factory(getApplication())).get(LiveViewModel.class);
        initViewModel();
        jzVideo = findViewById(R.id.jz_video);
        backIv = findViewById(R.id.backIv);
        liveInteractiveLl = findViewById(R.id.liveInteractiveLl);
        liveRoomUserView = findViewById(R.id.liveRoomUserView);
        liveDataRl = findViewById(R.id.liveDataRl);
        praiseView = findViewById(R.id.praiseView);
        praiseView.setVisibility(View.GONE);
        llLiveGift = findViewById(R.id.llLiveGift);
        chatGiftView = findViewById(R.id.chatGiftView);
        chatGiftView.setVisibility(View.GONE);
        llLiveGift.setVisibility(View.GONE);
        llLiveMore = findViewById(R.id.llLiveMore);
        followTv = findViewById(R.id.followTv);
        inputTv = findViewById(R.id.inputTv);
        inputTv.setVisibility(View.INVISIBLE);
        chatRv = findViewById(R.id.chatRv);
        playControlIv = findViewById(R.id.playControlIv);
        playStartTimeTv = findViewById(R.id.playStartTimeTv);
        livePlaySb = findViewById(R.id.livePlaySb);
        playEndTimeTv = findViewById(R.id.playEndTimeTv);
        videoBottomView = findViewById(R.id.videoBottomView);
        liveChatView = findViewById(R.id.liveChatView);
        rvLiveGift1 = findViewById(R.id.rvLiveGift1);
        rvLiveGift2 = findViewById(R.id.rvLiveGift2);
        taskScanTimeView = findViewById(R.id.taskScanTimeView);
        groupGoodsView = findViewById(R.id.groupGoodsView);
        giftIv = findViewById(R.id.giftIv);
        fastCommentRv = view.findViewById(R.id.fastCommentRv);
        playGiftSvg(giftIv);
        initGiftView();


        liveScreenTv = findViewById(R.id.liveScreenTv);
        liveScreenTv.setOnClickListener(this);
        liveRoomUserViewScreen = findViewById(R.id.liveRoomUserViewScreen);
        mFlLiveGiftView = findViewById(R.id.tlLiveGiftView);
        giftContinuityView = findViewById(R.id.giftContinuityView);
        headerViewScreen = findViewById(R.id.headerViewScreen);
        nameTvScreen = findViewById(R.id.nameTvScreen);
        // Starts in normal mode, which sets screenState to 0 in LiveChatManager and shows every
        // normal view while hiding the restore entry.
        backScreenView();
        // Each combo step reported by the continuity view is sent into the chat as a gift message,
        // just as a single gift would be.
        giftContinuityView.setComboCallback(new GiftContinuityView.OnComboGiftSendListener() {
            @Override
            public void onComboGiftCallBack(MessageGift gift) {
                LiveChatManager.getInstance().sendCustomLiveMessage("gift", gift, true);
            }
        });

        // Header shows the anchor's avatar, name, show flag and decoration, with a follow button
        // only when isFollow is 0; the uid is what the header uses to open the anchor's details.
        liveRoomUserView.init().setUserInfoData(liveData.getAvatar(), liveData.getNickname(),
                liveData.getIsShow(), liveData.getAvatarDecoration(), liveData.avatarStatus)
                .showFollow(liveData.getIsFollow() == 0).liveUserDetails(String.valueOf(liveData.getUid()));
        liveRoomUserView.setBrowseData(liveData.getPopularity());
        liveRoomUserView.setBackground(mContext.getDrawable(R.drawable.shape_4c000000_r_left));

        setPackbackState(liveData);
        setScreenData(liveData.getAvatar(), liveData.getNickname(), liveData.getIsShow());
        backIv.setOnClickListener(LiveReplayActivity.this);
        findViewById(R.id.llLiveMore).setOnClickListener(LiveReplayActivity.this);
        findViewById(R.id.shareLl).setOnClickListener(LiveReplayActivity.this);
        findViewById(R.id.shareDataLl).setOnClickListener(this);
        findViewById(R.id.llLiveDataMore).setOnClickListener(this);
        liveDataRl.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        llLiveGift.setOnClickListener(this);
        followTv.setOnClickListener(this);
        inputTv.setOnClickListener(this);
        playControlIv.setOnClickListener(this);

        // The live id doubles as the chat room id.
        joinChat(liveData.getId());

        // The viewer is the anchor when the live's uid string matches the logged-in uid: the
        // interaction bar gives way to the data entry, stopLive fetches the statistics for that
        // entry, and follow is hidden; other viewers see the interaction bar and a follow button
        // only while not following.
        if (String.valueOf(liveData.getUid()).equals(UserConfig.getInstance().getUid())) {
            liveInteractiveLl.setVisibility(View.INVISIBLE);
            liveDataRl.setVisibility(View.VISIBLE);
            viewModel.stopLive(mContext, liveData.getId());
            followTv.setVisibility(View.GONE);
        } else {
            liveInteractiveLl.setVisibility(View.VISIBLE);
            liveDataRl.setVisibility(View.GONE);
            followTv.setVisibility(liveData.getIsFollow() == 0 ? View.VISIBLE : View.GONE);

        }
        praiseAtomicInteger = new AtomicInteger(0);

        Jzvd.setVideoImageDisplayType(2);
        // Binds the replay url with an empty title, screen mode 0 and the ExoPlayer-backed media
        // engine; playback itself starts later from start(true).
        jzVideo.setUp(videoUrl, "", 0, JZMediaExo.class);
        jzVideo.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
            @Override
            public void onStartPlay() {
                GlideUtil.loadIcon(mContext, R.mipmap.icon_live_pause, playControlIv);
                hideVideo();
                currentVideoStatus = jzVideo.getState();
            }

            @Override
            public void onPausePlay() {
                GlideUtil.loadIcon(mContext, R.mipmap.icon_live_interaction, playControlIv);
                hideVideo();
                saveCurrentTime = currentTime;
            }

            @Override
            public void onCompleted() {
                GlideUtil.loadIcon(mContext, R.mipmap.icon_live_interaction, playControlIv);
                jzVideo.replayTextView.setVisibility(View.GONE);
                hideVideo();
                currentVideoStatus = jzVideo.getState();
            }

            @Override
            public void onProgress(int progress, long position, long duration) {
                currentTime = position;
                // 播放完成后不再刷新进度
                if (jzVideo.getState() == 7) {
                    return;
                }

                playStartTimeTv.setText(JZUtils.stringForTime(position));
                playEndTimeTv.setText(JZUtils.stringForTime(duration));
                int seek = Math.round(jzVideo.getCurrentPositionWhenPlaying() * 100f / (duration == 0 ? 1 : duration));
                livePlaySb.setProgress(seek);

                // The restore seek runs only when armed, a saved position exists and it belongs to
                // this live; clearing the flag afterwards stops every later progress tick from
                // seeking again.
                if (isSmallDialoging && saveCurrentTime != -1 && saveId == liveData.getId()) {
                    jzVideo.mediaInterface.seekTo(saveCurrentTime);
                    isSmallDialoging = false;
                }

                currentTime = position;

            }
        });
        livePlaySb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long duration;
                try {
                    duration = jzVideo.getDuration();
                } catch (Exception e) {
                    duration = 0;
                    e.printStackTrace();
                }
                playStartTimeTv.setText(JZUtils.stringForTime(progress * duration / 100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 仅在播放中或暂停时跳转
                if (jzVideo.getState() == 5 || jzVideo.getState() == 6) {
                    long time = seekBar.getProgress() * jzVideo.getDuration() / 100;
                    jzVideo.mediaInterface.seekTo(time);
                }

            }
        });
        jzVideo.setOnPlayResumeListener(new CustomJzvdStd.OnPlayResumeListener() {
            @Override
            public void onResumePlay() {
                // Restores the pause icon and hides the built-in controls when playback resumes.
                GlideUtil.loadIcon(mContext, R.mipmap.icon_live_pause, playControlIv);
                hideVideo();
            }
        });


        // The centre play button acts only before the first start, state 0, by delegating to the
        // player's own start button so its normal start path runs.
        findViewById(R.id.videoPlayBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jzVideo.getState() == 0) {
                    jzVideo.startButton.performClick();
                }

            }
        });

        // Without float permission playback starts here; with permission onResume resets the
        // player to state 0 and starts it, so starting here as well is not needed.
        if (!FloatWinPermissionCompat.getInstance().check(mContext)) {
            jzVideo.start(true);
        }

        LiveShareUtil.initShareView(this, liveData);

        // Loads quick-reply chips off the main thread and shows them in a horizontal list on the
        // main thread; type 1 entries are sent as chat text and every other type goes through the
        // quick-gift path, and the list hides after one pick or after a typed comment. Errors fall
        // back to ThrowableConsumer's default handling.
        RetrofitManager
                .getRetrofit()
                .create(IDiscoveryApi.class)
                .quickLiveReplyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveQuickReplyEntity>(mContext) {
                    @Override
                    public void onSuccess(List<LiveQuickReplyEntity> dataList) throws Exception {
                        super.onSuccess(dataList);
                        if (dataList != null) {
                            fastCommentRv.setVisibility(View.VISIBLE);
                            LiveFastCommentAdapter liveFastCommentAdapter = new LiveFastCommentAdapter(mContext);
                            fastCommentRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                            fastCommentRv.setAdapter(liveFastCommentAdapter);
                            liveFastCommentAdapter.setDataList(dataList);
                            liveFastCommentAdapter.setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(View v, int position) {
                                    LiveQuickReplyEntity entity = liveFastCommentAdapter.getDataList().get(position);
                                    if (entity.getType() == 1) {
                                        LiveChatManager.getInstance().sendTextLiveMessage(entity.getName());
                                    } else {
                                        LiveDialogUtil.sendQuickGifFromLive(mContext, entity, liveData, giftContinuityView);
                                    }
                                    fastCommentRv.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String err) throws Exception {
                        return super.onErrorAll(code, err);
                    }
                });
    }

    /**
     * Each bar gets one adapter and two controllers, so gifts and props, which are different
     * message types, can be fed into the same adapter and RecyclerView.
     */
    private void initGiftView() {
        scrollListController1 = new LiveGiftScrollListController<>(rvLiveGift1);
        scrollListController2 = new LiveGiftScrollListController<>(rvLiveGift2);
        scrollListController3 = new LiveGiftScrollListController<>(rvLiveGift1);
        scrollListController4 = new LiveGiftScrollListController<>(rvLiveGift2);
        giftAdapter1 = new liveGIftAdapter(mContext);
        giftAdapter2 = new liveGIftAdapter(mContext);
        rvLiveGift1.setAdapter(giftAdapter1);
        rvLiveGift2.setAdapter(giftAdapter2);
    }

    /**
     * Fills the goods and group carousel for viewers only, anchors return at once. Page 1 of the
     * goods is fetched; goods come first, followed by the group card when it qualifies; an ended
     * live (status 1) clears every explaining flag; the explaining item is moved to the front; and
     * goodsTotal is stored as backPackSize.
     */
    private void initGroupGoodsView(LiveListBean.ListsBean liveInfo) {
        if (String.valueOf(liveInfo.getUid()).equals(UserConfig.getInstance().getUid())) {
            return;
        }
        viewModel.fetchLiveGoods(mContext, liveInfo.getId(), 1, new JsonConsumer<LiveGoodsMainBean>(mContext) {
            @Override
            public void onSuccess(LiveGoodsMainBean dataBean) throws Exception {
                super.onSuccess(dataBean);
                final List<Object> goodList = new ArrayList<>();
                if (dataBean.lists != null && !dataBean.lists.isEmpty()) {
                    //该直播结束,所有商品均不在讲解
                    if (liveInfo.getLiveStatus() == 1) {
                        dataBean.explainingGoodsId = 0;
                        for (LiveGoodsBean goods : dataBean.lists) {
                            goods.isExplaining = false;
                        }
                    }
                    goodList.addAll(dataBean.lists);
                }
                // The group card is added only when it has a gid, its enabled value is not 2, and
                // it is neither unregistered nor forbidden.
                if (dataBean.group != null && dataBean.group.getGid() != null && dataBean.group.getIsEnabled() != 2
                        && !dataBean.group.isUnregister() && !dataBean.group.isForbidden()) {
                    goodList.add(dataBean.group);
                }

                //将正在讲解的商品放在首位
                if (dataBean.explainingGoodsId > 0 && goodList.size() > 0) {
                    LiveGoodsBean explainingGoodsBean = null;
                    if (dataBean.lists != null && !dataBean.lists.isEmpty()) {
                        for (LiveGoodsBean goods : dataBean.lists) {
                            if (dataBean.explainingGoodsId == goods.id) {
                                explainingGoodsBean = goods;
                                break;
                            }
                        }
                    }
                    // If no goods id matches, explainingGoodsBean stays null and the order is kept.
                    if (explainingGoodsBean != null) {
                        goodList.remove(explainingGoodsBean);
                        goodList.add(0, explainingGoodsBean);
                    }
                }
                liveInfo.backPackSize = dataBean.goodsTotal;

                // Carousel starts at index 0; the listener handles hiding, join buttons and item
                // taps.
                groupGoodsView.setData(goodList, 0).setListener(new V2LiveGoodLoopView.OnLiveGroupGoodLoopListener() {

                    @Override
                    public void onStopLooper() {
                        // When the loop stops, a visible carousel is hidden relative to the more
                        // button, each view null-checked first.
                        if (groupGoodsView != null && groupGoodsView.getVisibility() == View.VISIBLE && llLiveMore != null) {
                            groupGoodsView.hidden(llLiveMore);
                        }
                    }

                    @Override
                    public void onLoopShow() {
                    }

                    @Override
                    public void onClickBtn(Object data) {
                        // Only group cards have a join button. The join goes through the island
                        // view model, whose result observer in initViewModel marks the group as
                        // joined; for the anchor that view model is never created, so the null
                        // check skips the call.
                        if (data instanceof IslandBean) {
                            MobAgentUtils.addAgent(mContext,
                                    "xqd_livedetails_join_group",
                                    new Pair<>("pagename", "客户直播"),
                                    new Pair<>("uid", UserConfig.getInstance().getUid()),
                                    new Pair<>("livename", liveInfo == null ? "" : liveInfo.getTitle()));
                            IslandBean groupData = (IslandBean) data;
                            if (groupData != null && mIslandViewModel != null) {
                                mIslandViewModel.joinIsland(mContext, groupData.getGid(), true, 2, String.valueOf(liveInfo.getId()));
                            }
                        }
                    }

                    @Override
                    public void onClickItem(Object data) {
                        // A group card opens the group detail on its first tab. A goods item logs
                        // two analytics events, marking it sold out when it is stock-limited and
                        // its stock is 0, then opens the H5 shop detail page.
                        if (data instanceof IslandBean) {
                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_jionin_group",
                                    new Pair<>("pagename", "客户直播"),
                                    new Pair<>("uid", UserConfig.getInstance().getUid()),
                                    new Pair<>("livename", liveInfo == null ? "" : liveInfo.getTitle()));

                            // 打开群详情
                            IslandBean groupData = (IslandBean) data;
                            ARouter.getInstance().build("/app/IslandDetailActivity")
                                    .withString("GID", groupData.getGid()).withInt("TAB_INDEX", 0).navigation(mContext);
                        } else if (data instanceof LiveGoodsBean) {
                            // 打开商品详情
                            LiveGoodsBean goods = (LiveGoodsBean) data;
                            MobAgentUtils.addAgent(mContext, "qd_livedetails_pack_checksku",
                                    new Pair<>("livename", liveInfo.getTitle()),
                                    new Pair<>("skuname", goods.name),
                                    new Pair<>("type", goods.isExplaining ? "正在讲解" : "未讲解"));
                            MobAgentUtils.addAgent(mContext,
                                    "xqd_exchange_widget_checksku",
                                    new Pair<>("type", goods.hasStockLimit == 1 && goods.stock == 0 ? "售罄" : "正常"),
                                    new Pair<>("pagename", "直播间"),
                                    new Pair<>("id", String.valueOf(goods.id))
                            );
                            // The goods id fills %d and the live id fills %s as the shop source.
                            String url = String.format(NetContants.getH5URL() + "/album/pages/shop/shopDetail?id=%d&shop_source_id=%s&app=2",
                                    ((LiveGoodsBean) data).id, String.valueOf(liveInfo.getId()));
                            ActivityConTroller.toPage(mContext, url, false);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.inputTv) {
            btnClick(3);
        } else if (i == R.id.followTv) {
            btnClick(1);
        } else if (i == R.id.praiseView) {
            btnClick(2);
        } else if (i == R.id.backIv) {
            // Back uses the float-permission check with a cancel option, so without permission the
            // user may still leave from the dialog's negative button.
            checkPermissionAndSmallShow(true, true);
        } else if (i == R.id.playControlIv) {
            // 0 未开始, 5 播放中, 6 暂停, 7 播放完成
            switch (jzVideo.getState()) {
                // States 0 and 7 both start playback again with start(true); in 5 and 6 the icon
                // is swapped before Jzvd's static pause or resume is called; other states ignore
                // the tap.
                case 0:
                    jzVideo.start(true);
                    break;
                case 5:
                    GlideUtil.loadIcon(mContext, R.mipmap.icon_live_interaction, playControlIv);
                    Jzvd.goOnPlayOnPause();
                    break;
                case 6:
                    GlideUtil.loadIcon(mContext, R.mipmap.icon_live_pause, playControlIv);
                    Jzvd.goOnPlayOnResume();
                    break;
                case 7:
                    jzVideo.start(true);
                    break;
                default:
                    break;
            }
        } else if (i == R.id.llLiveGift) {
            // The gift dialog targets only the anchor, built as a one-item UserSimple list from
            // liveData.
            List<UserSimple> mSelectedList = new ArrayList<>();
            UserSimple user = new UserSimple();
            user.setUid(liveData.getUid());
            user.setNickname(liveData.getNickname());
            user.setGender(liveData.getGender());
            user.setAvatar(liveData.getAvatar());
            mSelectedList.add(user);
            new GiftManager.Builder()
                    .with(mContext)
                    .setGroupUidList(mSelectedList)
                    .setSource(3, String.valueOf(liveData.getId()), liveData.getTitle())
                    .setGiftBatchListener(new OnSendGiftMsgListener() {
                        @Override
                        public void onBatchSendGift(MessageGift gift, int totalCount, UserSimple simple) {
                            // Only callbacks with a recipient and totalCount not above 0 send
                            // anything: the gift is stamped with the sender's gender, role, VIP
                            // flag and level, posted to the chat, and the continuity view is
                            // started for combos.
                            if (simple != null && totalCount <= 0) {
                                gift.setGender(UserConfig.getInstance().getGender());
                                gift.setRole(liveData.getCurrentUserRole());
                                gift.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0);
                                gift.setVipLevel(UserConfig.getInstance().getVipLevel());

                                LiveChatManager.getInstance().sendCustomLiveMessage("gift", gift, true);
                                giftContinuityView.setSource(3, String.valueOf(liveData.getId()), liveData.getTitle()).init(gift, String.valueOf(liveData.getUid()), "直播");
                            }
                        }
                    })
                    .showGiftDialog();
            MobAgentUtils.addAgent(mContext, "xqd_livedetails_gift",
                    new Pair<>("pagename", "回看直播"),
                    new Pair<>("uid", String.valueOf(liveData.getUid())),
                    new Pair<>("livename", liveData == null ? "" : liveData.getTitle()));
        } else if (i == R.id.shareLl) {
            showShareDialog(liveData);
        } else if (i == R.id.llLiveMore) {
            MobAgentUtils.addAgent(mContext, "xqd_livedetails_more",
                    new Pair<>("pagename", "回看直播"),
                    new Pair<>("uid", UserConfig.getInstance().getUid()),
                    new Pair<>("livename", liveData == null ? "" : liveData.getTitle()));
            showMoreDialog(liveData, String.valueOf(liveData.getUid()).equals(UserConfig.getInstance().getUid()));
        } else if (i == R.id.liveDataRl) {
            // Analytics are logged first; the statistics page opens only after stopLive has
            // delivered mStopLiveBean, so an early tap returns silently.
            MobAgentUtils.addAgent(mContext, "xqd_mclive_checkdata");
            setAgentMessage();
            if (liveData == null || mStopLiveBean == null) {
                return;
            }
            ARouter.getInstance()
                    .build("/app/LiveDataActivity")
                    .withString("TITLE", liveData.getTitle())
                    .withString("MCUID", liveData != null ? String.valueOf(liveData.getUid()) : "")
                    .withString("NAME", liveData.getNickname())
                    .withString("AVATAR", liveData.getAvatar())
                    .withString("LIVEID", String.valueOf(liveData.getId()))
                    .withSerializable("avatarDecoration", liveData.avatarDecoration)
                    .withString("COVER", liveData.getCoverPic())
                    .withSerializable("LIVE_DATA", mStopLiveBean)
                    .navigation(mContext);
        } else if (i == R.id.llLiveDataMore) {
            MobAgentUtils.addAgent(mContext, "xqd_livedetails_more",
                    new Pair<>("pagename", "回看直播"),
                    new Pair<>("uid", UserConfig.getInstance().getUid()),
                    new Pair<>("livename", liveData == null ? "" : liveData.getTitle()));
            showMoreDialog(liveData, String.valueOf(liveData.getUid()).equals(UserConfig.getInstance().getUid()));
        } else if (i == R.id.shareDataLl) {
            showShareDialog(liveData);
        } else if (i == R.id.liveScreenTv) {
            // Leaves clear-screen mode and logs the restore event.
            LiveReplayActivity.this.backScreenView();
            MobAgentUtils.addAgent(mContext, "xqd_livedetails_clean_recover",
                    new Pair<>("pagename", "回看直播"),
                    new Pair<>("uid", UserConfig.getInstance().getUid()),
                    new Pair<>("livename", liveData == null ? "" : liveData.getTitle()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ARouter.getInstance().inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startTimer();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        finishVideo();
        endTimerWithLive();
        try {
            if (mOnChangeAdapter != null) {
                LiveChatManager.getInstance().removeOnChangeListener(mOnChangeAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EasyFloat.dismissAppFloat();
        Jzvd.goOnPlayOnPause();
        if (groupGoodsView != null) {
            groupGoodsView.stopTimer();
        }
        currentVideoStatus = jzVideo.getState();


        // liveData gets the intent's replay url and cover before it is passed on, so the floating
        // player plays the same video as this page.
        if (liveData != null) {
            final List<LiveListBean.ListsBean> lv = new ArrayList<>();
            if (videoUrl != null) {
                liveData.setReplayUrl(videoUrl);
            }
            if (playImgUrl != null) {
                liveData.setCoverPic(playImgUrl);
            }
            lv.add(liveData);
            LiveDetailBean detailBean = new LiveDetailBean();
            detailBean.setReplayUrl(videoUrl);
            detailBean.setCoverPic(playImgUrl);
            floatWindow(lv, 0, liveData.getId(), null, liveData.getUid(), 0, currentTime, viewModel, currentVideoStatus, detailBean);
            // Records which live the position belongs to, matching the check in onProgress on
            // return.
            saveId = liveData.getId();
            if (isRealFinish) {
                if (FloatWinPermissionCompat.getInstance().check(mContext)) {
                    isSmallDialoging = true;
                    showFloatWindow(1);
                } else {
                    //没有悬浮窗权限时清零并停止计时扫码
                    SpManager.getUserInstance().putInt(SpContants.LIVE_TASK_TIMER_TOTAL_TIME, 0);
                    LiveScanTimerUtil.endTimerWithScan();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LiveScanTimerUtil.startTimerWithScan(taskScanTimeView, 129, fromPage);
        if (FloatWinPermissionCompat.getInstance().check(mContext)) {
            Jzvd.goOnPlayOnResume();
            jzVideo.setState(0);
            jzVideo.start(true);
            isSmallDialoging = true;
        } else {
            Jzvd.goOnPlayOnResume();
        }
        if (groupGoodsView != null) {
            groupGoodsView.startTimer();
        }
    }


    @Override
    public void onStart() {
        closeFloatWindow();
        super.onStart();
        setaddAgent("xqd_page_livedetails");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_livedetails",
                new Pair<>("pagename", "回看直播"),
                new Pair<>("mcuid", liveData == null ? "" : String.valueOf(liveData.getUid())),
                new Pair<>("fromuid", ""),
                new Pair<>("livename", liveData == null ? "" : liveData.getTitle()),
                new Pair<>("groupid", "")
        );
        setAgentMessage();
        if (!isRealFinish && FloatWinPermissionCompat.getInstance().check(mContext)) {
            isSmallDialoging = true;
            showFloatWindow(0);
        }
        saveCurrentTime = currentTime;
        stopHandler();
    }


    @Override
    public void onBackPressed() {
        finishVideo();
        super.onBackPressed();
    }

    /**
     * Clears the player's saved progress, releases all Jzvd players and leaves the chat, then sets
     * the flag; if any step throws, the flag stays false and the next caller repeats the whole
     * teardown.
     */
    private void finishVideo() {
        try {
            if (!cloeseAndLeave) {
                JZUtils.clearSavedProgress(this, null);
                Jzvd.releaseAllVideos();
                LiveChatManager.getInstance().quitLiveChat();
                cloeseAndLeave = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 1 follows the anchor, 2 records a praise tap, 3 opens text input; other values do nothing.
     */
    public void btnClick(int which) {
        LiveListBean.ListsBean mLiveData = liveData;
        if (which == 1) {
            viewModel.followWithLive(mContext, mLiveData.getUid(), mLiveData.getId(), new JsonConsumer<String>(mContext) {

                @Override
                public void onSuccess(String bean) throws Exception {
                    super.onSuccess(bean);
                    ProgressDialog.cancel();
                    AppToast.showCustomText1(mContext, "关注成功");
                    followTv.setVisibility(View.GONE);
                }
            });
        } else if (which == 2) {
            // Each tap is shown in chat at once, but the server report is debounced: any pending
            // 1001 message is dropped and a new one posted 1500 ms later, so taps at 0, 0.5 and
            // 1.0 s send one report at 2.5 s with the total 3, and a later burst of two reports 5.
            LiveChatManager.getInstance().praise();
            praiseAtomicInteger.getAndIncrement();
            handler.removeMessages(1001);

            Message object = Message.obtain();
            object.what = 1001;
            handler.sendMessageDelayed(object, 1500);
        } else if (which == 3) {
            // Input allows up to 140 characters; empty text shows a toast and sends nothing,
            // otherwise the quick-reply list hides and the text goes to chat.
            new QuickInputManager.Builder()
                    .with(mContext)
                    .setHint("请输入内容")
                    .setMaxWordCount(140)
                    .setFromPage("直播")
                    .setLive(true)
                    .setQuickInputListener(new QuickInputManager.OnQuickInputImp() {
                        @Override
                        public void onInputText(String content, String fromPage, boolean payReward) {
                            if (TextUtils.isEmpty(content)) {
                                AppToast.showCustomText1(mContext, "评论内容不能为空...");
                                return;
                            }
                            fastCommentRv.setVisibility(View.GONE);
                            LiveChatManager.getInstance().sendTextLiveMessage(content);
                        }
                    }).showInputDialog();
        }
    }


    /**
     * Binds the chat views, then joins the room, as anchor when the uids match. isJoinChat is read
     * before joining, so the local welcome line (after 1 s) and the notice (0.5 s later) are
     * inserted only on the first join, not when the room was already joined. Join errors are
     * ignored.
     */
    private void joinChat(int chatId) {
        LiveChatManager.getInstance().initView(this, praiseView, chatRv, findViewById(R.id.roomChatRightView));
        boolean isJoinChat = LiveChatManager.getInstance().isJoinChat();
        LiveChatManager.getInstance().joinLiveChat(String.valueOf(chatId),
                String.valueOf(liveData.getUid()).equals(UserConfig.getInstance().getUid()), 0,
                new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isJoinChat) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(liveData.firstWelcomeMsg)) {
                                        LiveChatManager.getInstance().insertLiveMessageToLocal("live_first_welcome", liveData.getNickname() + ":" + liveData.firstWelcomeMsg);
                                    }
                                    if (liveData.notice != null && !TextUtils.isEmpty(liveData.notice.content)) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                LiveChatManager.getInstance().insertLiveMessageToLocal("live_notice", liveData.notice.content);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 1000);
                        }

                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
        // Callbacks from LiveChatManager that keep statistics, gift bars and user taps in step
        // with the room.
        mOnChangeAdapter = new LiveChatManager.OnChangeAdapter() {
            @Override
            public void onChanged(SingDataBean singDataBean) {
                // Copies the new view, popularity and praise counts into liveData, then refreshes
                // follow state and popularity through setIMState.
                liveData.setViewNum(singDataBean.viewNum);
                liveData.setPopularity(singDataBean.popularity);
                liveData.setPraiseNum(singDataBean.praiseNum);
                setIMState("ACTION_LIVE_REFRESH");
                if (liveData != null) {
                    liveData.setAvatars(singDataBean.topAvatars);
                    liveData.setGiftPointNum(String.valueOf(singDataBean.giftPointNum));
                }
            }

            @Override
            public void onSetManager(int isManager, String liveId) {

            }

            @Override
            public void onGiftReceive(String action, String fromid, MessageGift message) {
                if (message != null && ToolsUtils.isPlayGiftAnim(message.getAnimation(), message.getMp4Cartoon(), message.getAnim(), message.getGiftNum())) {
                    if (!giftContinuityView.isShown()) {
                        if (mFlLiveGiftView != null && screenState == 0) {
                            mFlLiveGiftView.setVisibility(View.VISIBLE);
                        }
                        SvgLiveFragment svgLiveFragment = SvgLiveFragment.newInstance(
                                new SvgaBean(message.getAnimation(), message.getTitle(), message.getGiftNum())
                                        .setMp4Cartoon(!TextUtils.isEmpty(message.getMp4Cartoon()) ? message.getMp4Cartoon() : "")
                                        .setGiftCharm(message.getGiftCharm()).setAnimGif(message.getAnim()).setMoney(message.getMoney())
                        .setSkipAnim(false));
                        if (svgLiveFragment != null) {
                            svgLiveFragment.setItemViewOnClick(new SvgLiveFragment.ItemViewOnClick() {

                                @Override
                                public void onItemClick() {
                                    try {
                                        getSupportFragmentManager()
                                                .beginTransaction()
                                                .remove(svgLiveFragment)
                                                .commitAllowingStateLoss();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    View ll = mFlLiveGiftView;
                                    if (null != ll) {
                                        ll.setVisibility(View.GONE);
                                    }
                                }
                            });
                            //Fragment管理器
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            //添加Fragment对象到Activity中
                            ft.replace(R.id.tlLiveGiftView, svgLiveFragment);
                            //提交事务处理
                            ft.commitAllowingStateLoss();
                        }

                    }
                }
                // Routes gifts to the two bars: with both empty the first goes to bar 1 (giftType
                // 1); the next, over 1000 ms later, finds bar 1 busy and bar 2 empty and takes bar
                // 2 (giftType 0); a third with both busy and giftType 0 goes to bar 1 again.
                if (giftAdapter1 != null && giftAdapter2 != null) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = nowTime;
                        if (giftAdapter1.getDataList().size() == 0) {
                            List<MessageGift> messageGifts = new ArrayList<>();
                            messageGifts.add(message);
                            scrollListController1.init(messageGifts, giftAdapter1);
                            giftType = 1;
                        } else if (giftAdapter2.getDataList().size() == 0) {
                            List<MessageGift> messageGifts = new ArrayList<>();
                            messageGifts.add(message);
                            scrollListController2.init(messageGifts, giftAdapter2);
                            giftType = 0;
                        } else {
                            if (giftType == 0) {
                                List<MessageGift> messageGifts = new ArrayList<>();
                                messageGifts.add(message);
                                scrollListController1.init(messageGifts, giftAdapter1);
                                giftType = 1;
                            } else {
                                List<MessageGift> messageGifts = new ArrayList<>();
                                messageGifts.add(message);
                                scrollListController2.init(messageGifts, giftAdapter2);
                                giftType = 0;
                            }
                        }
                    }
                }
            }

            @Override
            public void onLiveStop() {
                // Stores status 1 on liveData for a stopped live, and 5 for overtime below, before
                // calling setIMState with the status action.
                liveData.setLiveStatus(1);
                setIMState("ACTION_LIVE_STATUS");
            }

            @Override
            public void onLiveOverTime() {
                liveData.setLiveStatus(5);
                setIMState("ACTION_LIVE_STATUS");
            }

            @Override
            public void onPropReceive(String action, String fromid, MessagePropInfo message) {
                // Props use the same routing, but the 1000 ms throttle is skipped while either bar
                // is empty, so rapid props still appear whenever a bar is free; lastClickTime is
                // shared with gifts.
                if (giftAdapter1 != null && giftAdapter2 != null) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastClickTime > MIN_CLICK_DELAY_TIME
                            || giftAdapter1.getDataList().size() == 0 || giftAdapter2.getDataList().size() == 0) {
                        lastClickTime = nowTime;
                        if (giftAdapter1.getDataList().size() == 0) {
                            List<MessagePropInfo> messageGifts = new ArrayList<>();
                            messageGifts.add(message);
                            scrollListController3.init(messageGifts, giftAdapter1);
                            giftType = 1;
                        } else if (giftAdapter2.getDataList().size() == 0) {
                            List<MessagePropInfo> messageGifts = new ArrayList<>();
                            messageGifts.add(message);
                            scrollListController4.init(messageGifts, giftAdapter2);
                            giftType = 0;
                        } else {
                            if (giftType == 0) {
                                List<MessagePropInfo> messageGifts = new ArrayList<>();
                                messageGifts.add(message);
                                scrollListController3.init(messageGifts, giftAdapter1);
                                giftType = 1;
                            } else {
                                List<MessagePropInfo> messageGifts = new ArrayList<>();
                                messageGifts.add(message);
                                scrollListController4.init(messageGifts, giftAdapter2);
                                giftType = 0;
                            }
                        }
                    }
                }
            }

            @Override
            public void onClickItem(LiveMessage liveMessage) {
                super.onClickItem(liveMessage);
                String fromId = liveMessage.getFromUid();
                String uid = UserConfig.getInstance().getUid();
                if (!TextUtils.isEmpty(fromId) && !TextUtils.isEmpty(uid) && !fromId.equals(uid)) {
                    LiveReplayActivity.this.getUserInfoDialog(viewModel, fromId, false, false, chatId, liveData.getTitle(), liveData.getCurrentUserRole());
                }

            }
        };
        // Registers the adapter with LiveChatManager; onDestroy removes this same instance.
        LiveChatManager.getInstance().clearAddOnChangeListener(mOnChangeAdapter);
    }

    /***
     * 根据IM消息动作刷新界面
     */
    private void setIMState(String action) {
        if (liveData == null) {
            return;
        }
        // A follow event can only hide the button, never show it.
        if (action.equals("ACTION_FOLLOW")) {
            if (liveData.getIsFollow() == 1) {
                followTv.setVisibility(View.GONE);
            }
        } else if (action.equals("ACTION_PRAISE")) {

        } else if (action.equals("ACTION_LIVE_STATUS")) {//直播状态更改

        } else if (action.equals("ACTION_LIVE_BROWSE")) {
            liveRoomUserView.setBrowseData(liveData.getPopularity());
        } else if (action.equals("ACTION_LIVE_REFRESH")) {
            refreshSomeData(liveData);
        }
    }


    /**
     * Created with the activity on the main thread, so its messages run on the main looper;
     * message 1001 is the debounced praise report posted by btnClick.
     */
    final Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {

                // Sends the cumulative tap count for this live.
                viewModel.praiseLive(mContext, liveData.getId(), praiseAtomicInteger.get());
            }
        }
    };


    /**
     * 创建Timer
     */
    private Timer timer = new Timer();

    /**
     * Fixed-delay schedule with no initial delay and a 180000 ms period. The task runs on the
     * Timer's own thread, so the request is moved to the UI thread. After endTimerWithLive the
     * field is null and this method does nothing, as a cancelled Timer cannot take new tasks.
     */
    public void startTimer() {
        if (timer != null) {
            //立即执行，每隔3分钟刷新一次
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LiveReplayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadDataDetail();
                        }
                    });
                }
            }, 0, 1000 * 60 * 3);
        }
    }

    /**
     * 结束Timer
     */
    public void endTimerWithLive() {
        // Cancelling stops all future runs; clearing the field makes later start or end calls
        // no-ops.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Skips the request without a valid id; a successful result reaches the detail observer in
     * initViewModel, and the error consumer decides how each failure code is handled.
     */
    private void loadDataDetail() {
        if (liveData == null || liveData.getId() <= 0) {
            return;
        }

        viewModel.fetchLiveDetail(mContext, liveData.getId(), new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String error) throws Exception {
                return code > 0;
            }
        });
    }

    /**
     * The detail observer replaces liveData with a fresh object converted from the detail, so
     * earlier field updates on the old object, such as group join flags, give way to the server's
     * values, and goods are reloaded for viewers. The island view model is created only for
     * non-anchors and stays null for the anchor.
     */
    private void initViewModel() {
        viewModel.getLiveDetailObservable().observe(this, new Observer<LiveDetailBean>() {
            @Override
            public void onChanged(LiveDetailBean data) {
                final LiveListBean.ListsBean mLiveData = new LiveListBean.ListsBean();
                mLiveData.covertWithDetail(data);
                liveData = mLiveData;
                if (!String.valueOf(liveData.getUid()).equals(UserConfig.getInstance().getUid())) {
                    //初始化商品
                    initGroupGoodsView(mLiveData);
                }
            }
        });

        if (String.valueOf(liveData.getUid()).equals(UserConfig.getInstance().getUid())) {
            return;
        }

        mIslandViewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication()))
                .get(IslandViewModel.class);

        mIslandViewModel.getJoinIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A successful join marks the live's group as joined and refreshes its card; a
                // false result changes nothing, and missing group data only prints the exception.
                if (aBoolean) {
                    try {
                        liveData.getGroupData().setIsJoin(1);
                        groupGoodsView.updateData(liveData.getGroupData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 刷新关注状态和观众数
     *
     * @param liveData 直播数据
     */
    private void refreshSomeData(LiveListBean.ListsBean liveData) {
        if (liveData.getIsFollow() == 1) {
            followTv.setVisibility(View.GONE);
        } else {
            followTv.setVisibility(View.VISIBLE);
        }
        liveRoomUserView.setBrowseData(liveData.getPopularity());
    }


    /**
     * Hides every built-in control group of the player, seven arguments in all, leaving only the
     * custom controls.
     */
    public void hideVideo() {
        jzVideo.setAllControlsVisiblity(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    /**
     * Full-width bottom menu. Chat sends a MessageLiveNative card through the conversation picker,
     * discovery opens a publish page with default text, WeChat and Moments share the live's url,
     * and a successful share completes a task; cancel does nothing beyond closing.
     */
    public void showShareDialog(LiveListBean.ListsBean liveData) {
        ADialog.newBuilder().with(mContext).gravity(Gravity.BOTTOM).viewVisible(R.id.chatTv, View.VISIBLE)
                .viewVisible(R.id.wechatTv, View.VISIBLE)
                .viewVisible(R.id.wechatMomentsTv, View.VISIBLE)
                .viewVisible(R.id.shareChatAwardIv, View.VISIBLE)
                .viewVisible(R.id.shareWechatMomentsAwardIv, View.VISIBLE)
                .layoutId(R.layout.layout_live_room_menu).viewOnClickDismissListener(R.id.chatTv, (v1, v2) -> {
            MessageLiveNative content = new MessageLiveNative();
            content.setIcon(liveData.getCoverPic());
            content.setLiveId(String.valueOf(liveData.getId()));
            content.setTitle(liveData.getTitle());
            ARouter.getInstance().build("/tim/ConversationSelectActivity").withInt("TYPE", 10).withSerializable("CONTENT", content).navigation(mContext);
        }).viewOnClickDismissListener(R.id.discoveryTv, (v1, v2) -> {
            // The anchor's default text says they are live with the title; a viewer's names the
            // anchor and the title.
            String defValue = "";
            if (UserConfig.getInstance().getUid().equals(String.valueOf(liveData.getUid()))) {
                defValue = String.format("我正在直播%s，快来看看吧！", liveData.getTitle());
            } else {
                defValue = String.format("我正在看 %s 的直播%s,太精彩了! 大家快来围观吧!", liveData.getNickname(), liveData.getTitle());
            }
            ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                    .withBoolean("isLivePublish", true)
                    .withString("defaultLiveTitle", defValue)
                    .withInt("liveId", liveData.getId())
                    .withString("liveCover", liveData.getCoverPic()).navigation(mContext);
        }).viewOnClickDismissListener(R.id.wechatTv, (v1, v2) -> {
            MobAgentUtils.addAgent(mContext, "xqd_livedetails_share_wechat",
                    new Pair<>("livename", liveData.getTitle()));
            setAgentMessage();
            ShareUtils.shareUrlToWechat(mContext, liveData.getShareUrl(), liveData.getAvatar(), liveData.getTitle(), liveData.getIntro(), new ShareCallback() {
                @Override
                public void callback(boolean isSuccess) {
                    if (isSuccess) {
                        TaskGuideManager.getInstance().completeTask(mContext, 121, false);
                    }
                }
            });

        }).viewOnClickDismissListener(R.id.wechatMomentsTv, (v1, v2) -> {
            MobAgentUtils.addAgent(mContext, "xqd_livedetails_share_pyq",
                    new Pair<>("livename", liveData.getTitle()));
            setAgentMessage();
            ShareUtils.shareUrlToWechatMoments(mContext, liveData.getShareUrl(), liveData.getAvatar(), liveData.getTitle(), liveData.getIntro(), new ShareCallback() {
                @Override
                public void callback(boolean isSuccess) {
                    if (isSuccess) {
                        TaskGuideManager.getInstance().completeTask(mContext, 121, false);
                    }
                }
            });
        }).viewOnClickDismissListener(R.id.cancelTV, new OnClickDismissListener() {
            @Override
            public void onClick(View v1, View v2) {

            }
        }).width(1.0f).show();
    }


    /**
     * Fills the small header shown in clear-screen mode; each view is null-checked.
     */
    public void setScreenData(String headImg, String name, int showVip) {
        if (headerViewScreen != null) {
            headerViewScreen.with().setAvatar(headImg).setShowVip(showVip).build();
        }
        if (nameTvScreen != null) {
            nameTvScreen.setText(name);
        }
    }


    private void setPackbackState(LiveListBean.ListsBean liveData) {

    }

    /**
     * Anchors get small window (1), clear screen (5) and a visibility toggle (6); other viewers
     * get report (4) and clear screen (5).
     */
    public void showMoreDialog(LiveListBean.ListsBean liveData, boolean isAnchor) {
        List<LiveMoreDialogUtil.MenuBean> mMenuList = new ArrayList<>();
        if (isAnchor) {
            mMenuList.add(new LiveMoreDialogUtil.MenuBean(1, "小窗直播", R.mipmap.more_hide_dilog));
        }
        //主播不显示举报菜单
        if (!isAnchor) {
            mMenuList.add(new LiveMoreDialogUtil.MenuBean(4, "举报", R.mipmap.menu_live_report));
        }
        mMenuList.add(new LiveMoreDialogUtil.MenuBean(5, "清屏", R.mipmap.live_more_clear_screen));
        if (isAnchor) {
            // The label shows the state the toggle will switch to: isHide 1 offers showing to
            // everyone.
            if (liveData.isHide() == 1) {
                mMenuList.add(new LiveMoreDialogUtil.MenuBean(6, "全部人可见", R.mipmap.menu_live_show_all));
            } else {
                mMenuList.add(new LiveMoreDialogUtil.MenuBean(6, "仅自己可见", R.mipmap.menu_live_show_me));
            }
        }
        LiveMoreDialogUtil.showListDialog(mContext, false, mMenuList, new LiveMoreDialogUtil.OnMenuListener() {
            @Override
            public void onItemClick(LiveMoreDialogUtil.MenuBean menu) {
                switch (menu.type) {
                    case 1:
                        // Menu path into the permission check without the dialog's leave option,
                        // so declining there only closes the dialog.
                        checkPermissionAndSmallShow(true, false);
                        break;
                    case 4://举报
                        if (!isAnchor) {
                            ARouter.getInstance()
                                    .build("/app/ReportActivity")
                                    .withString("contentId", String.valueOf(LiveReplayActivity.this.liveData.getId()))
                                    .withInt("type", 6)
                                    .withInt("fromType", 1)
                                    .navigation(mContext);
                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_more_report",
                                    new Pair<>("pagename", "回看直播"),
                                    new Pair<>("uid", UserConfig.getInstance().getUid()),
                                    new Pair<>("livename", liveData == null ? "" : liveData.getTitle()));
                        }
                        break;
                    case 5:
                        clearScreenView();
                        MobAgentUtils.addAgent(mContext, "xqd_livedetails_more_clean",
                                new Pair<>("pagename", "回看直播"),
                                new Pair<>("uid", UserConfig.getInstance().getUid()),
                                new Pair<>("livename", liveData == null ? "" : liveData.getTitle()));
                        break;
                    case 6:
                        // Second argument is true when the live is currently visible, i.e. the
                        // request hides it. After confirmation isHide is flipped, e.g. 1 becomes
                        // 0, and a local broadcast carries the live id and new flag so other pages
                        // can update.
                        LiveDialogUtil.hideLive(mContext, liveData.getId(), (liveData.isHide() == 0), 1,
                                new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View v1, View v2) {
                                        liveData.setIsHide(liveData.isHide() == 0 ? 1 : 0);
                                        Intent intent = new Intent();
                                        intent.setAction(mContext.getPackageName() + ".refresh.live.hide");
                                        intent.putExtra("liveId", liveData.getId());
                                        intent.putExtra("isHide", liveData.isHide());
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Logs a page event carrying the page name, anchor uid and live title, with empty strings when
     * liveData is null; any failure is only printed.
     */
    private void setaddAgent(String agentId) {
        try {
            MobAgentUtils.addAgent(mContext, agentId,
                    new Pair<>("pagename", "回看直播"),
                    new Pair<>("mcuid", liveData == null ? "" : String.valueOf(liveData.getUid())),
                    new Pair<>("fromuid", ""),
                    new Pair<>("livename", liveData == null ? "" : liveData.getTitle()),
                    new Pair<>("groupid", "")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void stayAgent(String aId) {
        super.stayAgent(aId);
        setaddAgent(aId);
    }

    /**
     * With float permission the page leaves through onBackPressed, and the pause path can then
     * move playback into a floating window. Without permission the static check flag is set and a
     * dialog offers to request permission; when showCancel is true its negative button still
     * leaves the page, otherwise it only closes.
     */
    public void checkPermissionAndSmallShow(boolean bool, boolean showCancel) {
        if (FloatWinPermissionCompat.getInstance().check(mContext)) {
            onBackPressed();
        } else {
            BaseFloatLiveWindowActivity.isShowcheckPermission = true;
            if (showCancel) {
                new AlertDialog.Builder(mContext)
                        .setTitle("悬浮窗权限未开启")
                        .setMessage("你的手机没有授权示例应用获得悬浮窗权限，视频悬浮窗功能将无法正常使用")
                        .setPositiveButton("开启", (dialog, which) -> {
                            try {
                                FloatWinPermissionCompat.getInstance().apply(mContext);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton("关闭", (dialog, which) -> {
                            onBackPressed();
                        })
                        .show();
            } else {
                new AlertDialog.Builder(mContext)
                        .setTitle("悬浮窗权限未开启")
                        .setMessage("你的手机没有授权示例应用获得悬浮窗权限，视频悬浮窗功能将无法正常使用")
                        .setPositiveButton("开启", (dialog, which) -> {
                            try {
                                FloatWinPermissionCompat.getInstance().apply(mContext);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
    }


    //清屏，隐藏直播间控件，只显示恢复入口和主播信息
    public void clearScreenView() {
        screenState = 1;
        LiveChatManager.getInstance().setScreenState(screenState);
        if (liveRoomUserView != null) {
            liveRoomUserView.setVisibility(View.GONE);
        }
        if (videoBottomView != null) {
            videoBottomView.setVisibility(View.GONE);
        }
        if (liveChatView != null) {
            liveChatView.setVisibility(View.GONE);
        }
        if (liveScreenTv != null) {
            liveScreenTv.setVisibility(View.VISIBLE);
        }
        if (liveRoomUserViewScreen != null) {
            liveRoomUserViewScreen.setVisibility(View.VISIBLE);
        }
        if (mFlLiveGiftView != null) {
            mFlLiveGiftView.setVisibility(View.GONE);
        }
    }

    /**
     * Exact inverse of clearScreenView: state 0 goes to LiveChatManager, the normal views and the
     * gift frame return, and the restore entry and small header are hidden.
     */
    public void backScreenView() {
        screenState = 0;
        LiveChatManager.getInstance().setScreenState(screenState);
        if (liveRoomUserView != null) {
            liveRoomUserView.setVisibility(View.VISIBLE);
        }
        if (videoBottomView != null) {
            videoBottomView.setVisibility(View.VISIBLE);
        }
        if (liveChatView != null) {
            liveChatView.setVisibility(View.VISIBLE);
        }
        if (liveScreenTv != null) {
            liveScreenTv.setVisibility(View.GONE);
        }
        if (liveRoomUserViewScreen != null) {
            liveRoomUserViewScreen.setVisibility(View.GONE);
        }
        if (mFlLiveGiftView != null) {
            mFlLiveGiftView.setVisibility(View.VISIBLE);
        }
    }
}
