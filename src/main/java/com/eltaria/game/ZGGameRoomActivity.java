/*
 * Runs a game-room screen that shows the room's seats and reacts to room events until a game
 * starts or the user leaves. It reads roomId, gameId and isSingleGame from the intent, shows the
 * seats in a two-column grid, and, when roomId is set, registers a GameRoomCallback with
 * GameRoomManager and fetches the room detail. Detail and seat updates go through
 * refreshPeopleView, which runs a 10-second countdown once every seat is filled and the adapter
 * reports all ready; for the host, that countdown ends in a start-button click. The cloeseAndLeave
 * flag is set on paths that leave the room, and onPause reads it to decide whether to show a
 * floating window for the room.
 */
package com.eltaria.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.lzf.easyfloat.utils.DisplayUtils;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.MediumTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/ZGGameRoomActivity")
public class ZGGameRoomActivity extends BaseActivity {

    /**
     * When roomId is empty, no room callback is registered and no detail is fetched, so seat and
     * match events never reach this screen.
     */
    String roomId;
    String gameId;
    /**
     * Starts from the intent extra; refreshPeopleView clears it on the first refresh that does not
     * leave exactly two empty seats, so the automatic solo start can happen only before that.
     */
    boolean isSingleGame;

    ImageView backIv;
    TextView titleTv;
    TextView peopleTv;
    MediumTextView gameStartTv;
    TextView preferentialTv;
    TextView gameDescTv;
    MediumTextView singleStartTv;
    RecyclerView recyclerView;
    ZGGameRoomAdapter adapter;
    ADialog gameMatchingDialog;
    /**
     * Set from diamondNum > 0 in the room detail, or set to true after a successful exchange or
     * daily claim; refreshPeopleView reads it before starting a solo game automatically.
     */
    boolean hasDiamond; // 是否有钻石
    GameViewModel viewModel;
    GameRoomCallback callback;
    /**
     * Set on paths that leave the room for good (dismissal, kick-out, back press without a room
     * id, declined float permission); onPause then skips the floating window.
     */
    boolean cloeseAndLeave; // 关闭房间并且离开房间
    /**
     * Kept in a field so onPause can cancel the 2-second vibration started by the countdown.
     */
    Vibrator vibrator;

    // 设置参数
    @Override
    public void initParams() {
        super.initParams();
        roomId = getIntent().getStringExtra("roomId");
        gameId = getIntent().getStringExtra("gameId");
        isSingleGame = getIntent().getBooleanExtra("isSingleGame", false);
        // The receiver compares the full action, the package name plus this suffix, and re-fetches
        // the room detail; the result comes back through the registered callback's
        // onRoomDetailInit.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((getPackageName() + ".refresh.zg.game.result").equals(action)) {
                    if (!TextUtils.isEmpty(roomId)) {
                        GameRoomManager.getInstance().fetchRoomDetail(mContext, roomId);
                    }
                }
            }
        }, ".refresh.zg.game.result");
    }

    // 初始化控件
    @Override
    public void initViews(View parentView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        // The immersive navigation-bar style is applied only on devices without a navigation bar.
        if (!DisplayUtils.INSTANCE.hasNavigationBar(mContext)) {
            StatusBarUtil.immersionNavigationBar(getWindow());
        }
        // The ViewModel is scoped to this activity; its cancel-match LiveData and its request
        // helpers are used by the dialogs below.
        viewModel = new ViewModelProvider(ZGGameRoomActivity.this, new GameViewModel.Factory(getApplication())).get(GameViewModel.class);
        backIv = parentView.findViewById(R.id.backIv);
        titleTv = parentView.findViewById(R.id.titleTv);
        peopleTv = parentView.findViewById(R.id.peopleTv);
        gameStartTv = parentView.findViewById(R.id.gameStartTv);
        preferentialTv = parentView.findViewById(R.id.preferentialTv);
        gameDescTv = parentView.findViewById(R.id.gameDescTv);
        singleStartTv = parentView.findViewById(R.id.singleStartTv);
        recyclerView = parentView.findViewById(R.id.recyclerView);

        adapter = new ZGGameRoomAdapter(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        // Turning off change animations stops seat cells from cross-fading each time the seat list
        // is replaced or notifyDataSetChanged runs; the cast relies on the RecyclerView's default
        // animator being a SimpleItemAnimator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Position 0 spans both columns and the rest take one each; with three items, item 0 fills
        // the first row and items 1 and 2 share the second.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (i == 0) {
                    return 2;
                }
                return 1;
            }
        });
        // Setting the field to null after dismissing it matters because refreshPeopleView checks
        // this field to decide whether a non-host must cancel a running match.
        viewModel.getCancelMatchObservable().observe(ZGGameRoomActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (gameMatchingDialog != null) {
                    gameMatchingDialog.dismiss();
                    gameMatchingDialog = null;
                }
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Only the host can start a game, and only when the adapter reports every member ready;
        // clicks from non-hosts do nothing. refreshPeopleView also calls performClick on this view
        // to auto-start.
        gameStartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.isHost()) {
                    if (!adapter.isAllReady()) {
                        AppToast.showCustomText1(mContext, "有成员未准备");
                        return;
                    }
                    MobAgentUtils.addAgent(mContext, "xqd_game_landlord_room_start");
                    // On success a matching dialog opens with true as its flag, and its cancel
                    // action calls cancelMatch for this room.
                    GameRoomManager.getInstance().startGame(mContext, roomId, new JsonConsumer<GameStatusBean>(mContext) {
                        @Override
                        public void onSuccess(GameStatusBean gameStatusBean) throws Exception {
                            MobAgentUtils.addAgent(mContext, "xqd_game_landlord_matching_notice");
                            gameMatchingDialog = new GameDialogManage.Builder().with(mContext).addOnGameListener(new OnGameListener() {
                                @Override
                                public void onCancelGameMatchCallback() {
                                    MobAgentUtils.addAgent(mContext, "xqd_game_landlord_matching_notice_cancel");
                                    viewModel.cancelMatch(mContext, roomId);
                                }
                            }).showGameMatchingDialog(true);
                        }
                    });
                }
            }
        });
        // The solo start passes an empty room id to both startGame and cancelMatch, unlike the
        // room start above.
        singleStartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_game_landlord_room_solostart");
                GameRoomManager.getInstance().startGame(mContext, "", new JsonConsumer<GameStatusBean>(mContext) {
                    @Override
                    public void onSuccess(GameStatusBean gameStatusBean) throws Exception {
                        gameMatchingDialog = new GameDialogManage.Builder().with(mContext).addOnGameListener(new OnGameListener() {
                            @Override
                            public void onCancelGameMatchCallback() {
                                viewModel.cancelMatch(mContext, "");
                            }
                        }).showGameMatchingDialog(true);
                    }
                });
            }
        });
        adapter.addListener(new ZGGameRoomAdapter.OnGameRoomAdapterListener() {
            @Override
            public void inviteUser() {
                // The usertype parameter records whether the inviter is the host; the invite
                // screen gets the room name from the title text currently shown.
                MobAgentUtils.addAgent(mContext, "xqd_game_landlord_room_invite", new Pair<>("usertype", adapter.isHost() ? "房主" : "玩家"));
                ARouter.getInstance().build("/tim/GameConversationActivity")
                        .withString("roomId", roomId)
                        .withString("gameId", gameId)
                        .withString("roomName", titleTv.getText().toString())
                        .navigation(mContext);
            }

            @Override
            public void kickOut(GameSeatUser userBean) {
                MobAgentUtils.addAgent(mContext, "xqd_game_landlord_room_kickout");
                // Kicking a user only opens a confirmation dialog; the request is sent from
                // showKickOutUserDialog.
                showKickOutUserDialog(userBean);
            }
        });

        if (!TextUtils.isEmpty(roomId)) {
            addListener();
            GameRoomManager.getInstance().fetchRoomDetail(mContext, roomId);
        }
    }

    private void addListener() {
        // The instance is stored in callback so onDestroy can remove exactly the listener added
        // here.
        GameRoomManager.getInstance().addListener(callback = new GameRoomCallback() {
            @Override
            public void onCancelMatch(String code) {
                if (gameMatchingDialog != null) {
                    gameMatchingDialog.dismiss();
                    gameMatchingDialog = null;
                }
                // Resetting the expiry to 0 makes refreshPeopleView start a fresh 10-second
                // countdown the next time all seats are filled and ready.
                GameRoomManager.getInstance().setMatchExpireTimeStamp(0);
            }

            @Override
            public void onMatchError(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    AppToast.showCustomText1(mContext, msg);
                }
                if (gameMatchingDialog != null) {
                    gameMatchingDialog.dismiss();
                    gameMatchingDialog = null;
                }
                GameRoomManager.getInstance().setMatchExpireTimeStamp(0);
            }

            @Override
            public void onMatching(String code) {
                // Unlike the start-button paths, this dialog is opened with false as its flag; its
                // cancel action still cancels the match for this room.
                gameMatchingDialog = new GameDialogManage.Builder().with(mContext).addOnGameListener(new OnGameListener() {
                    @Override
                    public void onCancelGameMatchCallback() {
                        viewModel.cancelMatch(mContext, roomId);
                    }
                }).showGameMatchingDialog(false);
                GameRoomManager.getInstance().setMatchExpireTimeStamp(0);
            }

            @Override
            public void onRefreshSeatList(List<GameSeatUser> userBeans) {
                // Each seat update may start the countdown or the automatic solo start through
                // refreshPeopleView, and refreshBtnText updates the button label.
                adapter.setDataList(userBeans);
                refreshPeopleView();
                refreshBtnText();
            }

            @Override
            public void onDismissRoom(String code) {
                GameRoomManager.getInstance().clearData();
                // Setting the flag before finish() stops onPause from showing the floating window
                // for a room that no longer exists.
                cloeseAndLeave = true;
                finish();
            }

            @Override
            public void onRoomDetailInit(GameRoomDetailBean gameRoomDetailBean, List<GameSeatUser> userBeans) {
                hasDiamond = gameRoomDetailBean.diamondNum > 0;
                adapter.setDataList(userBeans);
                if (!TextUtils.isEmpty(gameRoomDetailBean.title)) {
                    titleTv.setText(gameRoomDetailBean.title);
                }
                // The solo-start button is hidden when the current user's uid matches the room
                // detail's uid.
                singleStartTv.setVisibility((UserConfig.getInstance().getUid().equals(gameRoomDetailBean.uid)) ? View.GONE : View.VISIBLE);
                refreshBtnText();
                refreshPeopleView();
                // With no diamonds, getDailyDiamond picks the dialog: true offers an exchange for
                // the shown coin price, false offers the free daily game; with diamonds, only the
                // price text is set, e.g. coin 5 gives "每场游戏5金币".
                if (gameRoomDetailBean.diamondNum == 0) {
                    if (gameRoomDetailBean.getDailyDiamond) {
                        preferentialTv.setText(String.format("每场游戏%d金币", gameRoomDetailBean.coin));
                        new GameDialogManage.Builder().with(mContext).addOnGameListener(new OnGameListener() {
                            @Override
                            public void onBackGameHomeCallback() {
                                // Declining the exchange leaves the room and sets the flag before
                                // finishing, so no floating window appears.
                                GameRoomManager.getInstance().leaveRoom(mContext, roomId);
                                cloeseAndLeave = true;
                                finish();
                            }

                            @Override
                            public void onStartGameCallback() {
                                viewModel.exchangeDiamond(mContext, roomId, new JsonConsumer<String>(mContext) {
                                    @Override
                                    public void onSuccess(String s) throws Exception {
                                        // After the exchange succeeds, the current user's own seat
                                        // gets status 1 in place; refreshPeopleView then runs with
                                        // the updated list and may start the countdown.
                                        hasDiamond = true;
                                        List<GameSeatUser> dataList = adapter.getDataList();
                                        for (GameSeatUser gameSeatUser : dataList) {
                                            if (UserConfig.getInstance().getUid().equals(gameSeatUser.uid)) {
                                                gameSeatUser.status = 1;
                                                break;
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                        refreshPeopleView();
                                    }
                                });
                            }
                        }).showGameExchangeDiamondDialog(gameRoomDetailBean.coin);
                    } else {
                        preferentialTv.setText("每天首场游戏免费玩!");
                        new GameDialogManage.Builder().with(mContext).addOnGameListener(new OnGameListener() {
                            @Override
                            public void onFreeDiamondsCallback() {
                                viewModel.getGetDailyDiamond(mContext, roomId, new JsonConsumer<String>(mContext) {
                                    @Override
                                    public void onSuccess(String s) throws Exception {
                                        // The daily-claim success path updates the user's own seat
                                        // the same way as the exchange path above.
                                        hasDiamond = true;
                                        List<GameSeatUser> dataList = adapter.getDataList();
                                        for (GameSeatUser gameSeatUser : dataList) {
                                            if (UserConfig.getInstance().getUid().equals(gameSeatUser.uid)) {
                                                gameSeatUser.status = 1;
                                                break;
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                        refreshPeopleView();
                                    }
                                });
                            }
                        }).showGameFreeDailyDiamondDialog();
                    }
                } else {
                    preferentialTv.setText(String.format("每场游戏%d金币", gameRoomDetailBean.coin));
                }
            }

            @Override
            public void onStartGame(GameStatusBean gameStatusBean, boolean success) {
                GameRoomManager.getInstance().setMatchExpireTimeStamp(0);
                if (success) {
                    adapter.setDataList(gameStatusBean.seatUsers);
                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // arrive on a thread that has one; after 200 ms the matching dialog closes and
                    // the play screen opens with pageGameFrom 1.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gameMatchingDialog != null) {
                                gameMatchingDialog.dismiss();
                                gameMatchingDialog = null;
                            }
                            List<GameSeatUser> gameUserList = GameRoomManager.getInstance().getGameUserList();
                            ArrayList<String> gameUserIds = new ArrayList<>();
                            for (GameSeatUser gameSeatUser : gameUserList) {
                                gameUserIds.add(gameSeatUser.uid);
                            }
                            List<GameSeatUser> robotUserList = GameRoomManager.getInstance().getRobotUserList();
                            // The robot list is passed as Serializable through a cast, which
                            // throws ClassCastException at runtime if the list object does not
                            // implement Serializable.
                            ARouter.getInstance().build("/app/ZGGamePlayActivity")
                                    .withString("roomId", roomId)
                                    .withString("gameId", gameId)
                                    .withBoolean("isHost", adapter.isHost())
                                    .withStringArrayList("gameUserIds", gameUserIds)
                                    .withSerializable("robotUsers", (Serializable) robotUserList)
                                    .withInt("pageGameFrom", 1)
                                    .navigation(mContext);
                        }
                    }, 200);
                }
            }

            @Override
            public void onStartSingleGame(GameStatusBean gameStatusBean, boolean success) {
                GameRoomManager.getInstance().setMatchExpireTimeStamp(0);
                if (gameMatchingDialog != null) {
                    gameMatchingDialog.dismiss();
                    gameMatchingDialog = null;
                }
                // Player ids and robots come from the status bean here, not from GameRoomManager,
                // and isHost is worked out by comparing the bean's hostUid with the current user.
                List<GameSeatUser> gameUserList = gameStatusBean.gameUserList;
                ArrayList<String> gameUserIds = new ArrayList<>();
                for (GameSeatUser gameSeatUser : gameUserList) {
                    gameUserIds.add(gameSeatUser.uid);
                }
                List<GameSeatUser> robotUserList = gameStatusBean.robotUserList;
                ARouter.getInstance().build("/app/ZGGamePlayActivity")
                        .withString("roomId", gameStatusBean.roomId)
                        .withString("gameId", String.valueOf(gameId))
                        .withBoolean("isHost", UserConfig.getInstance().getUid().equals(gameStatusBean.hostUid))
                        .withStringArrayList("gameUserIds", gameUserIds)
                        .withSerializable("robotUsers", (Serializable) robotUserList)
                        .withInt("pageGameFrom", 2)
                        .withBoolean("isSingleGame", true)
                        .navigation(mContext);
                // 关闭房间
                GameRoomManager.getInstance().clearData();
                // Manager data is cleared and the superclass finish() is called right after the
                // play screen is requested, so this room screen does not stay in the back stack.
                ZGGameRoomActivity.super.finish();
            }

            @Override
            public void onkickOutUser(List<GameSeatUser> userBeans, String uid) {
                adapter.setDataList(userBeans);
                refreshPeopleView();
                // Only a kick of the current user closes the screen; kicks of other players just
                // refresh the seats.
                if (UserConfig.getInstance().getUid().equals(uid)) {
                    // The self-kick dialog is posted 300 ms later, after this activity has
                    // finished, which is why showKickOutSelfDialog attaches to whatever activity
                    // is on top.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKickOutSelfDialog();
                        }
                    }, 300);
                    GameRoomManager.getInstance().clearData();
                    cloeseAndLeave = true;
                    finish();
                }
            }
        });
    }

    /**
     * The first seat is treated as the host's: if its uid is the current user's, the button reads
     * as start, otherwise as waiting for the host. An empty or null list leaves the label
     * unchanged.
     */
    private void refreshBtnText() {
        List<GameSeatUser> dataList = adapter.getDataList();
        if (dataList != null && dataList.size() > 0) {
            GameSeatUser gameSeatUser = dataList.get(0);
            if (UserConfig.getInstance().getUid().equals(gameSeatUser.uid)) {
                gameStartTv.setText("开始游戏");
            } else {
                gameStartTv.setText("等待房主开始游戏");
            }
        }
    }

    // 更新人数数据
    private void refreshPeopleView() {
        // hasUserSeatSize counts empty seats, those with an empty uid or "0"; for three seats with
        // one occupant it is 2.
        List<GameSeatUser> dataList = adapter.getDataList();
        int hasUserSeatSize = 0;
        for (GameSeatUser gameSeatUser : dataList) {
            if (TextUtils.isEmpty(gameSeatUser.uid) || "0".equals(gameSeatUser.uid)) {
                hasUserSeatSize++;
            }
        }
        LogUtil.d("isAllReady hasUserSeatSize: " + hasUserSeatSize + " isAllReady: " + adapter.isAllReady());
        if (hasUserSeatSize == 0) {
            peopleTv.setVisibility(View.GONE);
            if (adapter.isAllReady()) {
                // When the room fills and everyone is ready, a non-host with a matching dialog
                // still showing cancels that match, with an empty room id.
                if (gameMatchingDialog != null && gameMatchingDialog.isShowing() && !adapter.isHost()) {
                    viewModel.cancelMatch(mContext, "");
                }
                long matchExpireTimeStamp = GameRoomManager.getInstance().getMatchExpireTimeStamp();
                LogUtil.d("isAllReady matchExpireTimeStamp: " + matchExpireTimeStamp);
                // Timestamps are in epoch seconds; if a countdown was already set and has run out
                // (for example, expiry 1010 with the time now 1012), the start button is clicked
                // at once, which does something only for the host.
                if (matchExpireTimeStamp != 0 && System.currentTimeMillis() / 1000 >= matchExpireTimeStamp) {
                    gameStartTv.performClick();
                } else {
                    if (matchExpireTimeStamp == 0) {
                        // A countdown that is not yet set starts now; at 1000 s the expiry becomes
                        // 1010, and it is stored in the manager so later refreshes reuse it
                        // instead of restarting.
                        matchExpireTimeStamp = System.currentTimeMillis() / 1000 + 10;
                        GameRoomManager.getInstance().setMatchExpireTimeStamp(matchExpireTimeStamp);
                    }
                    LogUtil.d("isAllReady matchExpireTimeStamp second: " + (matchExpireTimeStamp - System.currentTimeMillis() / 1000));
                    // 只有房主在倒计时结束后自动开始游戏
                    OnDismissListener listener = adapter.isHost() ? view -> gameStartTv.performClick() : null;
                    // Every refresh that reaches this branch opens a timer dialog and vibrates for
                    // 2 seconds; only the host's dialog carries a dismiss listener that clicks
                    // start.
                    new GameDialogManage.Builder().with(mContext).showGameMatchTimerDialog(matchExpireTimeStamp, listener);
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(2000);
                }
            }
        } else {
            peopleTv.setVisibility(View.GONE);
            // With the seat count fixed at 3, this holds when exactly two seats are empty, so the
            // user is alone; a solo game then starts automatically only if the user has diamonds.
            if (3 - hasUserSeatSize == 1 && isSingleGame) {
                if (hasDiamond) {
                    singleStartTv.performClick();
                }
            } else {
                isSingleGame = false;
            }
        }
    }

    private void showKickOutSelfDialog() {
        MobAgentUtils.addAgent(mContext, "xqd_game_landlord_kickouted_notice");
        // The dialog attaches to the activity on top, because this screen has already finished
        // when the delayed call runs.
        new GameDialogManage.Builder().with(ActivityManager.getInstance().getLast()).addOnGameListener(new OnGameListener() {
            @Override
            public void onBackGameHomeCallback() {
                MobAgentUtils.addAgent(mContext, "xqd_game_landlord_kickouted_roomlist");
                Activity last = ActivityManager.getInstance().getLast();
                // Navigation to the game home is skipped when the top activity's class name
                // already contains ZGGameHomeActivity, so a second home screen is not stacked.
                if (last == null || !last.getClass().getSimpleName().contains("ZGGameHomeActivity")) {
                    ARouter.getInstance().build("/app/ZGGameHomeActivity").navigation(ActivityManager.getInstance().getLast());
                }
            }
        }).showKickOutSelfDialog();
    }

    private void showKickOutUserDialog(GameSeatUser userBean) {
        new GameDialogManage.Builder().with(mContext).showKickOutUserDialog(mContext, userBean, new OnClickDismissListener() {
            @Override
            public void onClick(View dialogView, View clickView) {
                // The kick request is sent only when the user confirms in the dialog, using the
                // seat's uid.
                viewModel.kickOut(mContext, roomId, userBean.uid);
            }
        });
    }

    /**
     * Empty because the first room fetch already happens in initViews.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onBackPressed() {
        // While the manager still has a room id, back does not leave the room: the float dialog
        // keeps it alive in a floating window. Otherwise the room is left and the flag set before
        // going back.
        if (!TextUtils.isEmpty(GameRoomManager.getInstance().getRoomId())) {
            showGameFloatDialog();
        } else {
            try {
                cloeseAndLeave = true;
                GameRoomManager.getInstance().leaveRoom(mContext, roomId);
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the callback instance stored by addListener so manager events stop reaching this
        // finished screen.
        GameRoomManager.getInstance().removeListener(callback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消振动
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_game_landlord_room");
        // The floating window appears only when overlay permission is granted, the manager still
        // has a room id and no leaving path has set the flag, so backing out with the room kept
        // shows the float.
        if (PermissionUtils.checkPermission(mContext) && !TextUtils.isEmpty(GameRoomManager.getInstance().getRoomId()) && !cloeseAndLeave) {
            GameFloatUtil.with(mContext)
                    .setGameId(gameId)
                    .showFloat(mContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addAgent(mContext, "xqd_page_game_landlord_room");
        // The floating window tagged "gameFloat" is closed while this screen is visible; onPause
        // may show one again.
        EasyFloat.dismissAppFloat("gameFloat");
    }

    // 游戏悬浮窗
    public void showGameFloatDialog() {
        // Without overlay permission, the permission dialog decides: if permission is not granted,
        // the room is left and the flag set; if it is granted, the screen finishes with the room
        // kept, so onPause can show the float.
        if (!PermissionUtils.checkPermission(mContext)) {
            GameFloatUtil.with(mContext).setListener(new GameFloatUtil.OnFloatWindowListener() {
                @Override
                public void onPermissonGranted(boolean isOpenPermission) {
                    if (!isOpenPermission) {
                        GameRoomManager.getInstance().leaveRoom(mContext, roomId);
                        cloeseAndLeave = true;
                        finish();
                    } else {
                        finish();
                    }
                }
            }).showPerDialog();
        } else {
            // With permission already granted, finishing alone keeps the room, and onPause then
            // shows the floating window.
            finish();
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_zggame_room;
    }
}
