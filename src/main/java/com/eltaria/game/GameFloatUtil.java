/*
 * Runs a shared floating window, tagged "gameFloat", that mirrors one game room's waiting,
 * countdown and matching state while the user is off the room and play screens. Callers chain
 * with(context), setGameId and setListener on the single instance, then call showFloatDialog,
 * which either shows the float or asks for overlay permission. Once shown, the float registers a
 * GameRoomCallback with GameRoomManager, and the room events it receives drive contentTv, closeIv
 * and one CountDownTimer. The hide and dismiss hooks remove that callback and stop the timer or
 * vibration. Tapping the float brings the app task forward, and joinRoom checks the room before
 * routing back into it.
 */
package com.eltaria.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.net.IGameApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameFloatUtil {
    private final String TAG = GameFloatUtil.class.getSimpleName();

    public static final int defaultCode = 0;
    /**
     * Created eagerly and returned by with() and by every setter, so all callers share one
     * listener, gameId, timer and set of view references.
     */
    private static GameFloatUtil instance = new GameFloatUtil();
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private OnFloatWindowListener listener;
    private ADialog mADialog;
    private String gameId;
    /**
     * Static, and overwritten from GameRoomManager every time the float's show hook runs; used by
     * the close button, startGame, the play-screen route and the detail request in joinRoom.
     */
    private static String roomId;
    /**
     * Holds the exact listener instance registered in show, so that hide, dismiss, joinRoom and
     * onStartGame can remove that same object from GameRoomManager.
     */
    private GameRoomCallback callback;
    /**
     * At most one timer is kept live; every path that ends or resets a match cancels it and sets
     * it back to null.
     */
    private CountDownTimer countDownTimer;
    private Vibrator vibrator;
    /**
     * contentTv, closeIv and floatCl are filled in createdResult from the float layout;
     * refreshView and the room callbacks need createdResult to have run first.
     */
    private TextView contentTv;
    private ImageView closeIv;
    private ViewGroup floatCl;

    /**
     * Static, so it works without with(); it dismisses the float by tag, and the dismiss hook
     * registered in showFloat then does the cleanup.
     */
    public static void closeRoom() {
        EasyFloat.dismissAppFloat("gameFloat");
    }

    /**
     * Called with true when showFloatDialog finds the permission or the float gets created, and
     * with false when the user cancels the permission dialog.
     */
    public interface OnFloatWindowListener {

        /**
         * 悬浮窗权限结果，true 表示已授权
         */
        void onPermissonGranted(boolean result);
    }

    /**
     * Runs only when GameRoomManager still has a room id, and requests the detail for the static
     * roomId. On success it stops listening, closes the float and routes to the room screen. On
     * failure it toasts a message.
     */
    private void joinRoom() {
        if (!TextUtils.isEmpty(GameRoomManager.getInstance().getRoomId())) {
            RetrofitManager.getRetrofit().create(IGameApi.class)
                    .getGameDetail(roomId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<GameRoomDetailBean>(ActivityManager.getInstance().getLast()) {
                        @Override
                        public void onSuccess(GameRoomDetailBean data) throws Exception {
                            super.onSuccess(data);
                            // Removing the listener before navigating means the float no longer
                            // reacts to room events while the room screen opens.
                            GameRoomManager.getInstance().removeListener(callback);
                            EasyFloat.dismissAppFloat("gameFloat");
                            ARouter.getInstance().build("/app/ZGGameRoomActivity")
                                    .withString("roomId", GameRoomManager.getInstance().getRoomId())
                                    .withString("gameId", gameId)
                                    .navigation(ActivityManager.getInstance().getLast());
                        }
                    }, new ThrowableConsumer(ActivityManager.getInstance().getLast()) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // Code 400 is handled as a dissolved room: the float is closed and the
                            // manager's room data is cleared, instead of only showing the server
                            // message.
                            if (code == 400) {//如果房间已经解散
                                EasyFloat.dismissAppFloat("gameFloat");
                                GameRoomManager.getInstance().clearData();
                                AppToast.showCustomText1(ActivityManager.getInstance().getLast(), "房间解散了");
                            } else {
                                if (!TextUtils.isEmpty(msg)) {
                                    AppToast.showCustomText1(ActivityManager.getInstance().getLast(), msg);
                                } else {
                                    AppToast.showCustomText1(ActivityManager.getInstance().getLast(), "进入房间失败:" + code);
                                }

                            }
                            // Returns the base consumer's result, so its default error handling
                            // still runs after the toast.
                            return super.onErrorAll(code, msg);
                        }
                    });

        }
    }

    /**
     * Looks through up to 20 running tasks and moves the first one whose base activity is in this
     * package to the front, then calls joinRoom. If no task matches, joinRoom is not called.
     */
    private void moveAppToFront(Context context) {
        android.app.ActivityManager mActivityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> lists = mActivityManager.getRunningTasks(20);
        for (android.app.ActivityManager.RunningTaskInfo list : lists) {
            if (list.baseActivity.getPackageName().equals(context.getPackageName())) {
                Log.e("timerTask", "timerTask  pid " + (list.id));
                Log.e("timerTask", "timerTask  processName " + list.topActivity.getPackageName());
                Log.e("timerTask", "timerTask  getPackageName " + context.getPackageName());
                mActivityManager.moveTaskToFront(list.id, 1);
                joinRoom();
                break;
            }
        }
    }

    /**
     * Each call replaces sContext; the returned instance keeps whatever gameId, listener and timer
     * earlier callers set.
     */
    public static GameFloatUtil with(Context context) {
        sContext = context;
        return instance;
    }

    /**
     * Closes the float and finishes the room activity by class name; any exception is printed
     * rather than thrown to the caller.
     */
    public void closePage() {
        try {
            EasyFloat.dismissAppFloat("gameFloat");
            ActivityManager.getInstance().finish("com.eltaria.game.ZGGameRoomActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the float without destroying it. The hide hook removes the room listener and stops
     * vibration but leaves the countdown timer running.
     */
    public void hideAppFloat() {
        EasyFloat.hideAppFloat("gameFloat");
    }

    public GameFloatUtil setGameId(String gameId) {
        this.gameId = gameId;
        return instance;
    }

    public GameFloatUtil setListener(OnFloatWindowListener listener) {
        this.listener = listener;
        return instance;
    }


    /**
     * The expiry stamp is in seconds. A stamp of 0 means no countdown yet, so a deadline 10 s
     * ahead is stored in GameRoomManager, and later refreshes reuse it. A future deadline runs a
     * countdown; a past one goes straight to matching.
     */
    private void refreshMatchTimerView() {
        //如果自己是房主 且有几个准备了 开启倒计时 房主开始游戏
        long matchExpireTimeStamp = GameRoomManager.getInstance().getMatchExpireTimeStamp();
        LogUtil.d("isAllReady matchExpireTimeStamp float: " + matchExpireTimeStamp);
        // Example: with now at 1000, a stamp of 0 becomes 1010 and 1004 stays as it is; both take
        // this branch. A stamp of 995 has expired and takes the else branch.
        if (matchExpireTimeStamp == 0 || System.currentTimeMillis() / 1000 < matchExpireTimeStamp) {
            if (matchExpireTimeStamp == 0) {
                matchExpireTimeStamp = System.currentTimeMillis() / 1000 + 10;
                GameRoomManager.getInstance().setMatchExpireTimeStamp(matchExpireTimeStamp);
            }
            // Always at least 1 here, because this branch needs now < stamp or a stamp just set to
            // now + 10; for 1010 at 1000 the timer runs 10000 ms.
            long second = matchExpireTimeStamp - System.currentTimeMillis() / 1000;
            LogUtil.d("isAllReady matchExpireTimeStamp float second: " + (matchExpireTimeStamp - System.currentTimeMillis() / 1000));
            // Any earlier countDownTimer is cancelled before being replaced, so repeated seat
            // refreshes while all are ready leave only one timer ticking into contentTv.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(second * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The division truncates, so 999 ms left would show 0; Math.max keeps the
                    // display at 1 or above.
                    contentTv.setText(String.format("即将开始\n(%ds)", Math.max(1, millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    // Every client switches to the matching text, but only the host sends the
                    // start-game request.
                    contentTv.setText("匹配中");

                    if (GameRoomManager.getInstance().isSelfHost()) {
                        startGame();
                    }
                }
            }.start();
            // Sets the text right away instead of waiting for the timer's first tick to reach the
            // main handler.
            contentTv.setText(String.format("即将开始\n(%ds)", Math.max(1, second)));
            // Vibrates for 2 s every time a countdown (re)starts; the reference is kept so hide
            // and dismiss can cancel it.
            vibrator = (Vibrator) ActivityManager.getInstance().getLast().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1000 * 2);
        } else {
            contentTv.setText("匹配中");

            if (GameRoomManager.getInstance().isSelfHost()) {
                startGame();
            }
        }
        // Both branches hide the close button, so the room cannot be left from the float during
        // the countdown or matching.
        closeIv.setVisibility(View.GONE);
    }

    /**
     * Chooses between the countdown path and the waiting state, then binds fresh click listeners;
     * calling it again replaces the earlier listeners.
     */
    private void refreshView() {
        if (GameRoomManager.getInstance().isAllReady()) {
            refreshMatchTimerView();
        } else {
            contentTv.setText("等待中");
            closeIv.setVisibility(View.VISIBLE);
        }
        closeIv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(),"xqd_game_landlord_room_small_close");
            // Leaves by the static roomId captured in show, not by the manager's current id.
            GameRoomManager.getInstance().leaveRoom(ActivityManager.getInstance().getLast(), roomId);
            EasyFloat.dismissAppFloat("gameFloat");
        });

        floatCl.setOnClickListener(v -> {
            MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(),"xqd_game_landlord_room_small_click");
            // Brings the app to the front, which then goes on to joinRoom.
            moveAppToFront(ActivityManager.getInstance().getLast());
        });
    }

    /**
     * 显示悬浮窗
     */
    public void showFloat(Context context) {
        // If the float is already up, only the view is refreshed, so no second window is built and
        // no second callback is registered.
        if (EasyFloat.appFloatIsShow("gameFloat")) {
            refreshView();
            return;
        }
        // The float sits at the right centre, snaps to the right edge, and stays hidden on the
        // room and play screens named in setFilter.
        EasyFloat.with(context)
                .setLayout(R.layout.layout_game_float, (view) -> {
                })
                .setShowPattern(ShowPattern.ALL_TIME)
                .setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                .setMatchParent(false, false)
                .setSidePattern(SidePattern.RESULT_RIGHT)
                .setFilter(ZGGameRoomActivity.class, ZGGamePlayActivity.class)
                .setTag("gameFloat")
                .setAppFloatAnimator(null)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isCreated, String msg, View view) {
                        // A null view means creation failed, so no view references are stored.
                        if (view == null) {
                            return;
                        }
                        LogUtil.d("isAllReady float createdResult");

                        // Creation succeeding implies the permission is held. This can report true
                        // a second time after showFloatDialog already did.
                        if (listener != null) {
                            listener.onPermissonGranted(true);
                        }
                        contentTv = view.findViewById(R.id.contentTv);
                        closeIv = view.findViewById(R.id.closeIv);
                        floatCl = view.findViewById(R.id.floatCl);
                    }

                    @Override
                    public void show(View view) {
                        LogUtil.d("isAllReady float show");
                        MobAgentUtils.addAgent(context,"xqd_game_landlord_room_small_exposure");
                        // The room id and listener are taken afresh on every show, because hide
                        // removes the listener and a re-shown float must add it again.
                        roomId = GameRoomManager.getInstance().getRoomId();
                        GameRoomManager.getInstance().addListener(callback = new GameRoomCallback() {

                            @Override
                            public void onRefreshSeatList(List<GameSeatUser> list) {
                                // Only starts the countdown; if not everyone is ready, the current
                                // text is left alone.
                                if (GameRoomManager.getInstance().isAllReady()) {
                                    refreshMatchTimerView();
                                }
                            }


                            @Override
                            public void onMatching(String message) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            // Clearing the stamp means the next time everyone is ready,
                            // refreshMatchTimerView sets a new 10 s deadline instead of reusing an
                            // old one.
                            GameRoomManager.getInstance().setMatchExpireTimeStamp(0);
                            contentTv.setText("匹配中");
                            closeIv.setVisibility(View.GONE);
                        }

                            @Override
                            public void onCancelMatch(String msg) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            // The same reset as onMatching, but it returns to the waiting state
                            // with the close button shown.
                            GameRoomManager.getInstance().setMatchExpireTimeStamp(0);
                            contentTv.setText("等待中");
                            closeIv.setVisibility(View.VISIBLE);
                        }

                            @Override
                            public void onStartGame(GameStatusBean bean, boolean isSuccess) {
                            // The float is closed and the stamp cleared whether or not the start
                            // succeeded; only success cancels the timer and opens the play screen.
                            EasyFloat.dismissAppFloat("gameFloat");
                            GameRoomManager.getInstance().removeListener(callback);
                            GameRoomManager.getInstance().setMatchExpireTimeStamp(0);
                            if (isSuccess) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                List<GameSeatUser> users = GameRoomManager.getInstance().getGameUserList();
                                // The user ids are passed in the order getGameUserList returns
                                // them.
                                ArrayList<String> uids = new ArrayList<>();
                                for (GameSeatUser user : users) {
                                    uids.add(user.uid);
                                }
                                List<GameSeatUser> robotUsers = GameRoomManager.getInstance().getRobotUserList();
                                ARouter.getInstance().build("/app/ZGGamePlayActivity")
                                        .withString("roomId", roomId)
                                        .withString("gameId", gameId)
                                        .withBoolean("isHost", GameRoomManager.getInstance().isSelfHost())
                                        .withStringArrayList("gameUserIds", uids)
                                        .withSerializable("robotUsers", (Serializable) robotUsers)
                                        .withInt("pageGameFrom", 2)
                                        .navigation(ActivityManager.getInstance().getLast());
                            }
                        }

                            @Override
                            public void onMatchError(String errMsg) {
                            // Resets exactly as onCancelMatch does, after a toast if the message
                            // is not empty.
                            if (!TextUtils.isEmpty(errMsg))
                                AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(), errMsg);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }

                            GameRoomManager.getInstance().setMatchExpireTimeStamp(0);
                            contentTv.setText("等待中");
                            closeIv.setVisibility(View.VISIBLE);
                        }

                            @Override
                            public void onkickOutUser(List<GameSeatUser> users, String uid) {
                            // Acts only when the kicked uid is the current user. The dialog's back
                            // action opens the home screen unless the last activity's simple name
                            // already contains ZGGameHomeActivity.
                            if (UserConfig.getInstance().getUid().equals(uid)) {
                                new GameDialogManage.Builder()
                                        .with(ActivityManager.getInstance().getLast())
                                        .addOnGameListener(new OnGameListener() {
                                            @Override
                                            public void onBackGameHomeCallback() {
                                                Activity activity = ActivityManager.getInstance().getLast();
                                                if (activity == null || !activity.getClass().getSimpleName().contains("ZGGameHomeActivity")) {
                                                    ARouter.getInstance().build("/app/ZGGameHomeActivity").navigation(ActivityManager.getInstance().getLast());
                                                }
                                            }
                                        })
                                        .showKickOutSelfDialog();
                                GameRoomManager.getInstance().clearData();
                                EasyFloat.dismissAppFloat("gameFloat");
                            }
                        }
                        });
                        // Runs after registration, so the float shows the room's current ready
                        // state right away.
                        refreshView();
                    }

                    @Override
                    public void hide(View view) {
                        LogUtil.d("isAllReady float hide");
                        // The countdown is not cancelled here, so a hidden float can still reach
                        // onFinish and, for the host, start the game.
                        GameRoomManager.getInstance().removeListener(callback);
                        if (vibrator != null) {
                            vibrator.cancel();
                            vibrator = null;
                        }
                    }

                    @Override
                    public void dismiss() {
                        LogUtil.d("isAllReady float dismiss");
                        // Full cleanup: the listener, the timer and the vibration are all
                        // released.
                        GameRoomManager.getInstance().removeListener(callback);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        if (vibrator != null) {
                            vibrator.cancel();
                            vibrator = null;
                        }
                    }

                    @Override
                    public void touchEvent(View view, MotionEvent motionEvent) {
                    }

                    @Override
                    public void drag(View view, MotionEvent motionEvent) {
                    }

                    @Override
                    public void dragEnd(View view) {
                    }
                })
                .show();
    }

    /**
     * 判断是否有权限，有就直接展示悬浮窗，没有就请求权限
     */
    public void showFloatDialog() {
        // A granted permission shows the float and reports true; otherwise the explanation dialog
        // is shown.
        if (PermissionUtils.checkPermission(sContext)) {
            showFloat(sContext);
            if (listener != null) {
                listener.onPermissonGranted(true);
            }
        } else {
            showPerDialog();
        }
    }


    /**
     * 悬浮窗申请权限弹出框
     */
    public void showPerDialog() {
        // Stops a second permission dialog from opening over one already showing.
        if (mADialog != null && mADialog.isShowing()) {
            return;
        }
        mADialog = ADialog.newBuilder()
                .with(sContext)
                .layoutId(R.layout.layout_appfloat_permission)
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewOnClickDismissListener(R.id.cancelTV, (view, dialog) -> {
                    if (listener != null) {
                        listener.onPermissonGranted(false);
                    }
                })
                .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        // Opens this package's overlay-permission settings, with NEW_TASK because
                        // sContext may not be an activity. No result is reported; the permission
                        // is only checked again on the next showFloatDialog call.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri packageURI = Uri.fromParts("package", sContext.getPackageName(), null);
                        intent.setData(packageURI);
                        sContext.startActivity(intent);
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create();
        mADialog.show();
    }

    /**
     * Sends the start request for the static roomId; the empty onSuccess leaves response handling
     * to the JsonConsumer base class.
     */
    private void startGame() {
        GameRoomManager.getInstance().startGame(ActivityManager.getInstance().getLast(), roomId, new JsonConsumer<GameStatusBean>(sContext) {
            @Override
            public void onSuccess(GameStatusBean data) throws Exception {
            }
        });
    }

}
