package com.eltaria.ktv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.FragDialog;
import com.tencent.qcloud.tim.uikit.component.RtcGiftContinuityView;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.Gift;
import com.eltaria.common.utils.QuickInputManager;
import com.eltaria.ktv.adapter.KTVRoomStageGuestAdapter;
import com.eltaria.ktv.bean.OrderedSongInfo;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.callback.IExecuteCallback;
import com.eltaria.ktv.callback.IKtvRoom;
import com.eltaria.ktv.constant.Constants;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.manager.KTVRoomOrderSongManager;
import com.eltaria.ktv.manager.RoomInfoHelp;
import com.eltaria.ktv.rtc.RTCSDKManager;
import com.eltaria.ktv.rtc.ZGKTVCopyrightedMusicManager;
import com.eltaria.ktv.rtc.ZGKTVCopyrightedSong;
import com.eltaria.ktv.rtc.ZGKTVLyricManager;
import com.eltaria.ktv.rtc.ZGKTVPlayerManager;
import com.eltaria.ktv.rtc.callbacks.IZGKTVPlayerUpdateListener;
import com.eltaria.ktv.utils.BaseKtvDialogUtil;
import com.eltaria.ktv.viewmodel.KTVRoomViewModel;
import com.eltaria.ktv.widget.KtvBottomView;
import com.eltaria.ktv.widget.KtvRoomTopView;
import com.eltaria.ktv.widget.MusicPlayerMenu;
import com.eltaria.ktv.widget.dialog.KtvEndDialog;
import com.eltaria.ktv.widget.dialog.KtvMicListDialog;
import com.eltaria.ktv.widget.dialog.KtvMicManagerDialog;
import com.eltaria.ktv.widget.dialog.KtvNextSongDialog;
import com.eltaria.ktv.widget.dialog.KtvTransRoomDialog;
import com.eltaria.ktv.widget.dialog.SongListDialog;
import com.eltaria.liveoperation.KtvMessage;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.liveoperation.SingChatManager;
import com.eltaria.util.AppToast;

import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * K歌房：房间信息、麦位、演唱区（歌词/音高）、底部送礼与开关麦；房主从结束面板（编辑资料、换背景、转移房主、结束）
 * 关闭房间，其他人可离开。
 * <p>
 * 进房前 KTVRoomManager 已登录房间并记下房间信息和自己的身份；参数 role 为自己的角色。进房后加入房间的聊天群。
 * 点空麦位上麦，点自己的麦位下麦；麦上的人点歌（歌单、搜索、已点）、管理麦位（开关麦、关闭麦位、抱下麦、邀请上麦）。麦位和已点歌曲有变化时，
 * 房间的聊天群会收到通知，据此刷新。聊天群的消息（欢迎语、发言、礼物、提示）列在麦位下方，底部输入框发言，点赞时心形从点赞按钮飘起；
 * 点消息里别人的名字打开他的主页。
 */
@Route(path = "/app/KtvRoomActivity")
public class KTVRoomActivity extends BaseActivity {

    /**
     * 房间里收到的上麦申请/邀请等消息，消息列表弹窗读这里
     */
    public static List<MicActionBean> mMicActionList = new ArrayList<>();

    private static final int REQUEST_BG = 31;
    /**
     * 当前歌曲轮到自己时，先显示“即将演唱”，过这么久开始放伴奏
     */
    private static final long COMING_MS = 10000;

    private int role;
    private RoomInfo roomInfo;
    private KtvRoomTopView topView;
    private MusicPlayerMenu musicPlayerMenu;
    private KtvBottomView bottomView;
    private KTVRoomStageGuestAdapter stageAdapter;

    private final SingChatManager.OnChangeAdapter chatListener = new SingChatManager.OnChangeAdapter() {
        @Override
        public void onShowUserInfo(KtvMessage ktvMessage) {
            super.onShowUserInfo(ktvMessage);
            // 点别人发言的名字，打开他的主页
            if (!TextUtils.equals(ktvMessage.getFromUid(), UserConfig.getInstance().getUid())) {
                ActivityConTroller.toUserDetail(mContext, ktvMessage.getFromUid());
            }
        }

        @Override
        public void onKickOut() {
            super.onKickOut();
            int ktvType = roomInfo == null ? 0 : roomInfo.type;
            KtvFloatUtil.closeRoom();
            BaseKtvDialogUtil.showAlreadyKickOutDialog(mContext, ktvType, (view, dialog) -> finish());
        }

        @Override
        public void onCloseRoom() {
            super.onCloseRoom();
            KtvFloatUtil.closeRoom();
            finish();
        }

        @Override
        public void onMicApply(MicActionBean micActionBean) {
            super.onMicApply(micActionBean);
            addMicAction(micActionBean);
        }

        @Override
        public void onMicInvite(MicActionBean micActionBean) {
            super.onMicInvite(micActionBean);
            addMicAction(micActionBean);
        }

        @Override
        public void onUserApplyEnter(MicActionBean micActionBean) {
            super.onUserApplyEnter(micActionBean);
            addMicAction(micActionBean);
        }

        @Override
        public void onMicChanged(UserInfo bean) {
            super.onMicChanged(bean);
            reloadSeats();
        }

        @Override
        public void onCurrentSongChanged(OrderedSongInfo.OrderedSongItemInfo data) {
            super.onCurrentSongChanged(data);
            showSong(data);
        }

        @Override
        public void onOrderSongUpdate() {
            super.onOrderSongUpdate();
            KTVRoomOrderSongManager.getInstance().getOrderSongList(mContext, true, null);
        }
    };

    private KTVRoomViewModel viewModel;
    private View praiseView;
    /**
     * 点赞：心形从点赞按钮飘起；连点的赞在最后一次点后 1 秒一起上报
     */
    private final AtomicInteger praiseCount = new AtomicInteger(0);
    private final Runnable praiseReport = () -> viewModel.praiseLive(mContext, roomInfo.getRoomId(), praiseCount.getAndSet(0));

    /**
     * 点歌次数变化（点歌成功、购买点歌），以及歌单里“申请上麦”
     */
    private final BroadcastReceiver songReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction() == null ? "" : intent.getAction();
            if (action.endsWith(".orderSongSuccess")) {
                musicPlayerMenu.updateOrderCountUi(KTVRoomManager.getInstance().getFreeNumBean());
            } else if (action.endsWith(".buySongSuccess")) {
                musicPlayerMenu.updateOrderSongCount();
            } else if (action.endsWith(".update.ktv.room.info") && roomInfo != null) {
                // 结束面板里编辑了资料
                roomInfo.setSubject(intent.getStringExtra("roomInfoTitle"));
                roomInfo.enterCheck = intent.getIntExtra("enterCheck", roomInfo.enterCheck);
                topView.setUserInfoData(roomInfo);
            } else if (action.endsWith(".onStageOpen")) {
                int seat = freeSeat();
                if (seat < 0) {
                    AppToast.showShortText(mContext, "麦位已满");
                } else {
                    takeSeat(seat);
                }
            }
        }
    };

    @Override
    public void initParams() {
        super.initParams();
        role = getIntent().getIntExtra("role", 0);
        roomInfo = KTVRoomManager.getInstance().getRoomInfo();
    }

    @Override
    public Object layout() {
        return R.layout.activity_ktv_room;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        if (roomInfo == null) {
            AppToast.showShortText(mContext, "房间已关闭");
            finish();
            return;
        }
        topView = findViewById(R.id.ktvRoomTopView);
        musicPlayerMenu = findViewById(R.id.musicPlayerMenu);
        bottomView = findViewById(R.id.ktvBottomView);
        RtcGiftContinuityView giftContinuityView = findViewById(R.id.giftContinuityView);

        // 麦位：房主在 0 号位，嘉宾依次在后
        stageAdapter = new KTVRoomStageGuestAdapter(mContext);
        RecyclerView stageRv = new RecyclerView(mContext);
        stageRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        stageRv.setAdapter(stageAdapter);
        stageAdapter.setOnclickItemListner(new KTVRoomStageGuestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, UserInfo micModel) {
                UserInfo me = KTVRoomManager.getInstance().getmMyUserInfo();
                if (micModel.getUserID() == 0) {
                    takeSeat(position);
                } else if (me != null && micModel.getUserID() == me.getUserID()) {
                    leaveSeat(position);
                }
            }

            @Override
            public void onMicSwitch(boolean micSwitch) {
            }
        });
        ViewGroup topParent = (ViewGroup) topView.getParent();
        topParent.addView(stageRv, topParent.indexOfChild(topView) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        topView.init().addLiveListener(new IKtvRoom() {
            @Override
            public void stopLive() {
                showEndSheet();
            }

            @Override
            public void moreLive() {
                leaveRoom();
            }
        });

        // 点歌（麦下的人打开已点列表），麦位管理
        musicPlayerMenu.setListener(v -> showSongList(), v -> showSongList(), v -> showMicManager(), v -> showNextSong());
        ZGKTVPlayerManager.getInstance().setOnIZGKTVPlayerUpdateListener(playerListener);

        bottomView.init(roomInfo, giftContinuityView, new KtvBottomView.OnKtvBottomListener() {
            @Override
            public void sendGift(Gift gift) {
                // 快捷礼物、鲜花送给房主
                UserInfo host = KTVRoomManager.getInstance().getHostInfo();
                if (host != null) {
                    bottomView.toSendGift(gift, host);
                }
            }

            @Override
            public void switchMic() {
                boolean mute = !RTCSDKManager.getInstance().isMicMuted();
                RTCSDKManager.getInstance().muteMicphone(mute);
                AppToast.showShortText(mContext, mute ? "已关麦" : "已开麦");
            }
        });

        // 房间的聊天：消息列表和点赞（要在进聊天群之前，进群时插入欢迎语），底部输入框发言
        viewModel = new ViewModelProvider(this).get(KTVRoomViewModel.class);
        praiseView = findViewById(R.id.praiseView);
        SingChatManager.getInstance().initView(this, praiseView, findViewById(R.id.chatRv));
        praiseView.setOnClickListener(v -> {
            SingChatManager.getInstance().praise();
            praiseCount.incrementAndGet();
            praiseView.removeCallbacks(praiseReport);
            praiseView.postDelayed(praiseReport, 1000);
        });
        findViewById(R.id.inputTv).setOnClickListener(v -> new QuickInputManager.Builder().with(mContext)
                .setHint("请输入内容")
                .setMaxWordCount(140)
                .setFromPage(roomInfo.type == 1 ? "语聊房" : "唱歌房")
                .setQuickInputListener(new QuickInputManager.OnQuickInputImp() {
                    @Override
                    public void onInputText(String content, String dynamicId, boolean isReplyCommit) {
                        SingChatManager.getInstance().sendTextKtvMessage(content);
                    }
                })
                .showInputDialog());
        refreshRoomInfo();
        SingChatManager.getInstance().addOnChangeListener(chatListener);
        SingChatManager.getInstance().joinChat(roomInfo.getRoomId(), role == 3);
        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName() + ".orderSongSuccess");
        filter.addAction(getPackageName() + ".buySongSuccess");
        filter.addAction(getPackageName() + ".onStageOpen");
        filter.addAction(getPackageName() + ".update.ktv.room.info");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(songReceiver, filter);
        KTVRoomOrderSongManager.getInstance().getOrderSongList(mContext, true, null);
        showSong(roomInfo.getSongInfo());
    }

    @Override
    public void loadData() {
        bottomView.inquireGold();
    }

    private void refreshRoomInfo() {
        roomInfo = KTVRoomManager.getInstance().getRoomInfo();
        if (roomInfo == null || topView == null) {
            return;
        }
        UserInfo myInfo = KTVRoomManager.getInstance().getmMyUserInfo();
        if (myInfo != null) {
            topView.setUserInfo(myInfo);
        }
        topView.setUserInfoData(roomInfo);
        stageAdapter.refreshSeatData(roomInfo.type);
        stageAdapter.initUserList();
        // 麦上的人可以点歌、邀请上麦；麦下只能看已点
        musicPlayerMenu.updataMicManagerState(myInfo);
        boolean onSeat = myInfo != null && (myInfo.isHost() || myInfo.isStageGuest());
        bottomView.refreshMicView(onSeat, RTCSDKManager.getInstance().isMicMuted());
        if (onSeat && musicPlayerMenu.getState() == MusicPlayerMenu.OFF_STAGE) {
            musicPlayerMenu.orderSong();
        } else if (!onSeat && musicPlayerMenu.getState() == MusicPlayerMenu.ORDER_SONG) {
            musicPlayerMenu.offState();
        }
    }

    /**
     * 从服务器重新拉取麦位和自己的身份
     */
    private void reloadSeats() {
        reloadSeats(null);
    }

    private void reloadSeats(Runnable then) {
        if (roomInfo == null) {
            return;
        }
        KTVRoomManager.getInstance().getUserList(mContext, Long.parseLong(roomInfo.getRoomId()), new IExecuteCallback() {
            @Override
            public void onSuccess(Constants.OperationType operationType) {
                refreshRoomInfo();
                if (then != null) {
                    then.run();
                }
            }

            @Override
            public void onFailed(int errCode, Constants.OperationType operationType, String... params) {
            }
        });
    }

    /**
     * 第一个空麦位（0 号麦只给房主），没有则为 -1
     */
    private int freeSeat() {
        UserInfo me = KTVRoomManager.getInstance().getmMyUserInfo();
        List<UserInfo> seats = KTVRoomManager.getInstance().getUserModelMap();
        for (int i = 0; i < seats.size(); i++) {
            boolean mine = i != 0 || (me != null && roomInfo != null && me.getUserID() == roomInfo.getCreatorId());
            if (mine && seats.get(i).getUserID() == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 上麦
     */
    private void takeSeat(int position) {
        UserInfo me = KTVRoomManager.getInstance().getmMyUserInfo();
        if (me == null || roomInfo == null) {
            return;
        }
        KTVRoomManager.getInstance().onStageOperation(mContext, Long.parseLong(roomInfo.getRoomId()), String.valueOf(me.getUserID()), position, null, new IExecuteCallback() {
            @Override
            public void onSuccess(Constants.OperationType operationType) {
                KTVRoomManager.getInstance().onStageOperation();
                reloadSeats();
            }

            @Override
            public void onFailed(int errCode, Constants.OperationType operationType, String... params) {
                AppToast.showShortText(mContext, params != null && params.length > 0 ? params[0] : "上麦失败");
            }
        });
    }

    /**
     * 下麦，先确认
     */
    private void leaveSeat(int position) {
        FragDialog.newBuilder()
                .cancelable(true)
                .outsideTouchable(true)
                .layoutId(R.layout.ktv_dialog_confirm)
                .backCancelable(true)
                .viewText(R.id.titleTv, "下麦")
                .viewText(R.id.tvContent, "确定要下麦吗？下麦后就不能点歌唱歌了")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "下麦")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, (view, dialogView) -> {
                    UserInfo me = KTVRoomManager.getInstance().getmMyUserInfo();
                    if (me == null || roomInfo == null) {
                        return;
                    }
                    KTVRoomManager.getInstance().offStageOperation(mContext, Long.parseLong(roomInfo.getRoomId()), me.getUserID(), position, new IExecuteCallback() {
                        @Override
                        public void onSuccess(Constants.OperationType operationType) {
                            // 下麦停下自己正在唱的歌，歌房换下一首
                            if (isMySong()) {
                                KTVRoomManager.getInstance().setPlaySongState(mContext, RoomInfoHelp.getUniqueId(), 3, null);
                            }
                            KTVRoomManager.getInstance().offStageOperation();
                            reloadSeats();
                        }

                        @Override
                        public void onFailed(int errCode, Constants.OperationType operationType, String... params) {
                        }
                    });
                })
                .with(mContext)
                .width(0.8f)
                .show();
    }

    /**
     * 点歌：歌单、搜索和已点
     */
    private void showSongList() {
        new SongListDialog().show(getSupportFragmentManager(), "songList");
    }

    /**
     * 歌房的当前歌曲变了（没有歌时 songId 为空）：自己点的歌先“即将演唱”再放伴奏；别人的歌显示歌名和点唱者
     */
    private void showSong(OrderedSongInfo.OrderedSongItemInfo info) {
        musicPlayerMenu.removeCallbacks(playSong);
        ZGKTVPlayerManager.getInstance().stop();
        roomInfo.setSongInfo(info);
        RoomInfoHelp.updateRoomInfo(roomInfo);
        info = roomInfo.getSongInfo();
        musicPlayerMenu.updataNextSongState(info != null && (isMySong() || KTVRoomManager.getInstance().getmMyUserInfo().isHost()));
        if (info == null) {
            musicPlayerMenu.offState();
            refreshRoomInfo();
            return;
        }
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(info.getSongId());
        musicPlayerMenu.updateTime(0L, info.getDuration());
        if (isMySong()) {
            musicPlayerMenu.comingSoon(info.getSongName(), song.isHasAccompany(), song.isHasOriginal());
            musicPlayerMenu.postDelayed(playSong, COMING_MS);
        } else {
            musicPlayerMenu.startPlaying(info.getSongName() + " - " + info.getUname(), song.isHasAccompany(), song.isHasOriginal(), false);
        }
    }

    /**
     * 当前歌曲是自己点的，且自己在麦上
     */
    private boolean isMySong() {
        UserInfo me = KTVRoomManager.getInstance().getmMyUserInfo();
        OrderedSongInfo.OrderedSongItemInfo info = roomInfo.getSongInfo();
        return info != null && me != null && (me.isHost() || me.isStageGuest()) && String.valueOf(me.getUserID()).equals(info.getUid());
    }

    /**
     * 放自己的歌：点歌时已申请并下载好伴奏，没有则先申请
     */
    private final Runnable playSong = () -> {
        if (!isMySong()) {
            return;
        }
        String songId = RoomInfoHelp.getSongId();
        ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songId);
        if (song != null && song.getResourceID() != null) {
            ZGKTVPlayerManager.getInstance().play(songId);
            return;
        }
        ZGKTVCopyrightedMusicManager.getInstance().requestAccompaniment(songId, (errorCode, msg, requested) -> {
            if (errorCode == 0 && songId.equals(RoomInfoHelp.getSongId())) {
                ZGKTVPlayerManager.getInstance().play(songId);
            }
        });
    };

    /**
     * 伴奏开始后显示歌词和剩余时间；唱完告诉服务器，歌房换下一首
     */
    private final IZGKTVPlayerUpdateListener playerListener = new IZGKTVPlayerUpdateListener() {
        @Override
        public void onPlaybackProgressUpdate(ZegoMediaPlayer sound, long millisecond) {
            musicPlayerMenu.updateTime(millisecond, sound.getTotalDuration());
        }

        @Override
        public void onPlaybackStateUpdate(ZegoMediaPlayer sound, ZegoMediaPlayerState state, int errorCode) {
            String songId = RoomInfoHelp.getSongId();
            if (state == ZegoMediaPlayerState.PLAYING && musicPlayerMenu.getState() != MusicPlayerMenu.START_PLAYING) {
                ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(songId);
                musicPlayerMenu.startPlaying(song.getSongName(), song.isHasAccompany(), song.isHasOriginal(), false);
                musicPlayerMenu.setLrc(songId, ZGKTVLyricManager.getInstance().getLyric(songId));
            } else if (state == ZegoMediaPlayerState.PLAY_ENDED && errorCode == ZGKTVPlayerManager.AUTO_PLAY_END_CODE) {
                KTVRoomManager.getInstance().setPlaySongState(mContext, RoomInfoHelp.getUniqueId(), 2, null);
            }
        }

        @Override
        public void onCurrentPitchValueUpdate(String songId, int currentPitch, int standardPitch) {
        }
    };

    /**
     * 切歌：确认后告诉服务器跳过当前歌曲
     */
    private void showNextSong() {
        KtvNextSongDialog dialog = new KtvNextSongDialog();
        dialog.setOnclickCallBack((isModify, index, userModel) ->
                KTVRoomManager.getInstance().setPlaySongState(mContext, RoomInfoHelp.getUniqueId(), 3, null));
        dialog.show(getSupportFragmentManager(), "nextSong");
    }

    /**
     * 房主的结束面板：已唱多久，编辑资料、换背景、开关麦、转移房主、结束房间
     */
    private void showEndSheet() {
        KtvEndDialog sheet = KtvEndDialog.newInstance(RTCSDKManager.getInstance().isMicMuted());
        sheet.setPayResultCallBack(new KtvEndDialog.KtvEndClickListener() {
            @Override
            public void onEnd() {
                closeRoom();
            }

            @Override
            public void changeMic(boolean micMute) {
                RTCSDKManager.getInstance().muteMicphone(!micMute);
                AppToast.showShortText(mContext, micMute ? "已开麦" : "已关麦");
            }

            @Override
            public void selectBg() {
                ARouter.getInstance().build("/app/KtvSelectBgActivity")
                        .withString("ktvId", roomInfo.getRoomId())
                        .withInt("sonType", roomInfo.sonType)
                        .withString("selectUrl", roomInfo.bgImg)
                        .navigation(KTVRoomActivity.this, REQUEST_BG);
            }

            @Override
            public void onTransfrom() {
                KtvTransRoomDialog transDialog = new KtvTransRoomDialog();
                transDialog.setPayResultCallBack(bean -> {
                    transDialog.dismiss();
                    KTVRoomManager.getInstance().translateRoom(mContext, Long.parseLong(roomInfo.getRoomId()), bean.getUserID(), new IExecuteCallback() {
                        @Override
                        public void onSuccess(Constants.OperationType operationType) {
                            AppToast.showShortText(mContext, "已把房主转给" + bean.getNickName());
                            reloadSeats();
                        }

                        @Override
                        public void onFailed(int errCode, Constants.OperationType operationType, String... params) {
                        }
                    });
                });
                transDialog.show(getSupportFragmentManager(), "transRoom");
            }
        });
        sheet.show(getSupportFragmentManager(), "endSheet");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 换了背景：记在房间信息上
        if (requestCode == REQUEST_BG && resultCode == RESULT_OK && data != null && roomInfo != null) {
            roomInfo.bgImg = data.getStringExtra("url");
        }
    }

    /**
     * 麦位管理：房主开关自己的麦克风，关闭或开启空麦位，开关麦上的人的声音，抱人下麦；邀请房间里的人上麦
     */
    private void showMicManager() {
        KtvMicManagerDialog dialog = new KtvMicManagerDialog();
        dialog.setOnclickCallBack((type, index, seat) -> {
            if (seat == null) {
                inviteToSeat();
                return;
            }
            IExecuteCallback done = new IExecuteCallback() {
                @Override
                public void onSuccess(Constants.OperationType operationType) {
                    reloadSeats(dialog::updataNotify);
                }

                @Override
                public void onFailed(int errCode, Constants.OperationType operationType, String... params) {
                }
            };
            KTVRoomManager manager = KTVRoomManager.getInstance();
            if (type == 2 && index == 0) {
                int voice = seat.isVoiceOpen() ? 0 : 1;
                if (seat.getUserID() == manager.getmMyUserInfo().getUserID()) {
                    RTCSDKManager.getInstance().muteMicphone(voice == 0);
                }
                manager.editMicVoiceOperation(mContext, index, (int) seat.getUserID(), voice, done);
            } else if (type == 2) {
                int open = seat.isMicOpen() ? 0 : 1;
                manager.editMicStateOperation(mContext, index, open, open, done);
            } else if (type == 3) {
                manager.editMicVoiceOperation(mContext, index, (int) seat.getUserID(), seat.isVoiceOpen() ? 0 : 1, done);
            } else if (type == 4) {
                manager.offStageOperation(mContext, Long.parseLong(roomInfo.getRoomId()), seat.getUserID(), index, done);
            }
        });
        dialog.show(getSupportFragmentManager(), "micManager");
    }

    /**
     * 邀请房间里的人到第一个空麦位
     */
    private void inviteToSeat() {
        int seat = freeSeat();
        if (seat < 0) {
            AppToast.showShortText(mContext, "麦位已满");
            return;
        }
        new KtvMicListDialog(seat, KTVRoomManager.getInstance().getmMyUserInfo()).show(getSupportFragmentManager(), "micList");
    }

    private void addMicAction(MicActionBean micActionBean) {
        if (micActionBean != null) {
            mMicActionList.add(0, micActionBean);
        }
    }

    /**
     * 房主关闭房间
     */
    private void closeRoom() {
        if (roomInfo == null || TextUtils.isEmpty(roomInfo.getRoomId())) {
            leaveRoom();
            return;
        }
        KTVRoomManager.getInstance().closeRoom(mContext, Long.parseLong(roomInfo.getRoomId()), new IExecuteCallback() {
            @Override
            public void onSuccess(Constants.OperationType operationType) {
                KtvFloatUtil.closeRoom();
                finish();
            }

            @Override
            public void onFailed(int errCode, Constants.OperationType operationType, String... params) {
                AppToast.showShortText(mContext, params != null && params.length > 0 ? params[0] : "关闭房间失败");
            }
        });
    }

    /**
     * 离开房间
     */
    private void leaveRoom() {
        KtvFloatUtil.closeRoom();
        finish();
    }

    @Override
    public void onBackPressed() {
        leaveRoom();
    }

    @Override
    public void onDestroy() {
        if (praiseView != null && praiseCount.get() > 0) {
            // 离开前攒着的赞也报上去
            praiseView.removeCallbacks(praiseReport);
            praiseReport.run();
        }
        SingChatManager.getInstance().removeOnChangeListener(chatListener);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(songReceiver);
        super.onDestroy();
    }
}
