/*
 * Hosts one mini-game session inside a container view. initParams copies room, game, host and
 * origin data from the intent. loadData initializes the engine, registers listeners, loads the
 * game, and, for the host only, starts it and notifies the server. Every ending path sends a
 * message to finishHandler, usually after 3 or 8 seconds; the handler reports game over when the
 * screen was opened from origin 1 or 2, then finishes. onNewIntent cancels pending finishes and
 * reloads, and onDestroy tears down listeners and the engine.
 */
package com.eltaria.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lzf.easyfloat.EasyFloat;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.ktv.rtc.RTCSDKManager;
import com.eltaria.net.IGameApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.log.LogUtil;

import im.zego.minigameengine.IZegoCommonCallback;
import im.zego.minigameengine.ZegoGameState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/ZGGamePlayActivity")
public class ZGGamePlayActivity extends BaseActivity {
    private String TAG = ZGGamePlayActivity.class.getSimpleName();

    /**
     * Assigned in initViews and passed to loadGame in loadData, so views must be set up before
     * data loading starts.
     */
    ViewGroup gameContainerFl;
    String gameId, roomId;

    boolean isHost, isSingleGame;
    /**
     * The initial empty lists are replaced in initParams by the intent extras, which become null
     * if those extras are absent.
     */
    List<String> gameUserIds = new ArrayList<>();
    List<GameSeatUser> robotUsers = new ArrayList<>();
    /**
     * Controls the finish flow: values 1 and 2 complete a guide task and report gameOver before
     * closing, and 1 also broadcasts a result refresh. Any other value, including the default 0,
     * just finishes.
     */
    int pageGameFrom = 0;

    @Override
    public void initParams() {
        super.initParams();
        roomId = getIntent().getStringExtra("roomId");
        gameId = getIntent().getStringExtra("gameId");
        isHost = getIntent().getBooleanExtra("isHost", false);
        gameUserIds = getIntent().getStringArrayListExtra("gameUserIds");
        // Unchecked cast of the serialized extra; a missing extra yields null.
        robotUsers = (List<GameSeatUser>) getIntent().getSerializableExtra("robotUsers");
        pageGameFrom = getIntent().getIntExtra("pageGameFrom", 0);
        isSingleGame = getIntent().getBooleanExtra("isSingleGame", false);
    }

    @Override
    public Object layout() {
        return R.layout.activity_zggame_play;
    }

    @Override
    public void initViews(View v) {
        // Keeps the screen awake while the game window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setStatusBar(true, 0);

        getTitleBarHelper().hideTitleBar();

        gameContainerFl = v.findViewById(R.id.gameContainerFl);

    }

    @Override
    public void loadData() {
        // The init callback ignores its errorCode, so listener registration and game loading run
        // whatever the init result is.
        ZGMiniGameManager.getInstance().init(APPConfigs.getInstance().getAppContext(), RTCSDKManager.getInstance().getZGProfile().appID, new IZegoCommonCallback() {
            @Override
            public void onResult(int errorCode, Object responseData) {
                addListener();
                ZGMiniGameManager.getInstance().loadGame(gameContainerFl, roomId, gameId, new IZegoCommonCallback() {
                    @Override
                    public void onResult(int errorCode, Object responseData) {
                        if (errorCode == 0) {
                            // Only the host starts the game; a non-host just keeps the loaded game
                            // and waits for engine events.
                            if (isHost) {
                                ZGMiniGameManager.getInstance().startGame(3, gameUserIds, robotUsers, new IZegoCommonCallback() {
                                    @Override
                                    public void onResult(int i, Object o) {
                                        // A result of 0 means the start succeeded, so the server
                                        // is told the room's game began; its response is only
                                        // passed to the default consumer handling.
                                        if (i == 0) {
                                            RetrofitManager.getRetrofit().create(IGameApi.class).notifyGame(roomId)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe
                                                            (new JsonConsumer<GameStatusBean>(mContext) {

                                                                @Override
                                                                public void onSuccess(GameStatusBean t) throws Exception {
                                                                    super.onSuccess(t);

                                                                }

                                                            }, new ThrowableConsumer(mContext) {
                                                                @Override
                                                                public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                                                    return super.onErrorAll(errorCode, errorMsg);
                                                                }
                                                            });
                                        } else {
                                            // On a start failure, the room is reported as ended
                                            // abnormally and a toast is posted to the main looper.
                                            // The screen then closes after 3000 ms through
                                            // finishHandler.
                                            GameRoomManager.getInstance().gameExceptionOver(mContext, roomId);
                                            new Handler(Looper.getMainLooper()).post(() -> AppToast.showCustomText1(mContext, "开始游戏出错 errorCode: " + i));
                                            finishHandler.sendMessageDelayed(Message.obtain(), 3000);
                                        }
                                    }
                                });
                            }
                        } else {
                            // These three load error codes retry by calling loadData again, which
                            // re-runs init and load. No retry counter exists, so retries continue
                            // for as long as one of these codes comes back.
                            if (errorCode == 7200401 || errorCode == 7201003 || errorCode == 7201005) {
                                // 这些错误码时重新加载
                                loadData();

                                return;
                            }

                            GameRoomManager.getInstance().gameExceptionOver(mContext, roomId);
                            new Handler(Looper.getMainLooper()).post(() -> AppToast.showCustomText1(mContext, "加载游戏出错 errorCode： " + errorCode));

                            finishHandler.sendMessageDelayed(Message.obtain(), 3000);
                        }
                    }
                });
            }
        });

        // Kept in the callback field so onDestroy can pass the same listener to removeListener. A
        // room-level error closes the screen after 3 seconds without calling gameExceptionOver.
        GameRoomManager.getInstance().addListener(callback = new GameRoomCallback() {

            @Override
            public void onGameError(String errorMessage) {
                finishHandler.sendMessageDelayed(Message.obtain(), 3000);
            }
        });
    }

    GameRoomCallback callback;

    private void addListener() {
        ZGMiniGameManager.getInstance().addListener(new GameEngineListener() {
            @Override
            public void onActionEventUpdate(int i, String s) {
                super.onActionEventUpdate(i, s);

                // Action events 1005 and 1006 close at once. Pending delayed finishes are cleared
                // and an undelayed message is sent, so the finish flow runs now rather than after
                // 3 or 8 seconds.
                if (i == 1005 || i == 1006) {
                    finishHandler.removeCallbacksAndMessages(null);
                    finishHandler.sendMessage(Message.obtain());
                }

            }

            @Override
            public void onGameError(int i, String s) {
                super.onGameError(i, s);
                GameRoomManager.getInstance().gameExceptionOver(mContext, roomId);
                finishHandler.sendMessageDelayed(Message.obtain(), 3000);
            }

            @Override
            public void onGameStateUpdate(ZegoGameState state, int i) {
                super.onGameStateUpdate(state, i);
                // A normal game over waits 8000 ms before the finish flow, longer than the 3000 ms
                // used on error paths.
                if (state == ZegoGameState.ZegoGameOver) {

                    finishHandler.sendMessageDelayed(Message.obtain(), 8000);
                } else if (state == ZegoGameState.ZegoGameIdle) {
                    //匹配超时
                    if (i == 3) {
                        // For idle state with reason 3, the user is shown a toast, the room is
                        // reported as ended abnormally, and the screen closes after 3 seconds;
                        // other idle reasons are ignored.
                        new Handler(Looper.getMainLooper()).post(() -> AppToast.showCustomText1(mContext, "匹配超时"));
                        GameRoomManager.getInstance().gameExceptionOver(mContext, roomId);
                        finishHandler.sendMessageDelayed(Message.obtain(), 3000);
                    }
                }
            }

            @Override
            public void onTokenWillExpire() {
                super.onTokenWillExpire();
                // Requests a new token with a null callback, so the outcome is not observed here.
                ZGMiniGameManager.getInstance().fetchToken(ZGGamePlayActivity.this.mContext, null);
            }

            @Override
            public void onUnloaded(String s) {
                super.onUnloaded(s);
                // Unloading closes the activity directly, skipping finishHandler and therefore the
                // gameOver report and task completion.
                finish();
            }
        });
    }

    /**
     * Runs on the main looper, so each message runs the end-of-game flow on the UI thread. Pending
     * messages are cleared by the 1005/1006 path, onNewIntent and onDestroy.
     */
    private final Handler finishHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Log.d("finishHandler", "finishHandler pageGameFrom: " + pageGameFrom);
            LogUtil.d("isAllReady pageGameFrom: " + pageGameFrom);
            {
                if (pageGameFrom == 1 || pageGameFrom == 2) {
                    //完成游戏
                    TaskGuideManager.getInstance().completeTask(mContext, 170, false);

                    // finish is called only inside onSuccess, so for origins 1 and 2 the screen
                    // closes only once the server accepts the gameOver call.
                    GameRoomManager.getInstance().gameOver(mContext, roomId, new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            super.onSuccess(s);
                            if (pageGameFrom == 1) {
                                BroadcastManager.newBuilder(mContext, ".refresh.zg.game.result").sendBroadCast();
                            }
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }

        }
    };

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears delayed finishes left from the previous session so they cannot close the new one,
        // then re-reads the extras and reloads.
        finishHandler.removeCallbacksAndMessages(null);
        initParams();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes the floating window tagged "gameFloat" whenever this screen returns to the
        // foreground.
        EasyFloat.dismissAppFloat("gameFloat");
    }

    /**
     * Left empty so the back key cannot leave the game; the screen exits only through
     * finishHandler or onUnloaded.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        // Pending finish messages are removed first so the handler cannot run gameOver after
        // teardown. Then the listener is removed, the game unloaded, and the engine uninitialized,
        // in that order.
        finishHandler.removeCallbacksAndMessages(null);

        GameRoomManager.getInstance().removeListener(callback);

        ZGMiniGameManager.getInstance().unloadGame(true);
        ZGMiniGameManager.getInstance().unInit();
        super.onDestroy();
    }
}
