/*
 * A process-wide singleton wrapping ZegoMiniGameEngine: it fetches a token from the game API,
 * initialises the engine with the current user's id, nickname and avatar, then loads, starts and
 * tears down games in a container view. The engine field is set only once init's token request
 * returns non-empty data, and until then addListener, loadGame, startGame, unloadGame and unInit
 * log and return, while updateToken skips silently. Engine results are logged and then passed
 * unchanged to the caller's callback. fetchToken with a null consumer doubles as a token refresh
 * for an engine that is already running.
 */
package com.eltaria.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.IGameApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import im.zego.minigameengine.IZegoCommonCallback;
import im.zego.minigameengine.ZegoGameMode;
import im.zego.minigameengine.ZegoGameUserInfo;
import im.zego.minigameengine.ZegoMiniGameEngine;
import im.zego.minigameengine.ZegoRobotSeatInfo;
import im.zego.minigameengine.ZegoStartGameConfig;
import im.zego.minigameengine.ZegoUserSeatInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ZGMiniGameManager {
    /**
     * Instance field used only as a prefix for log lines.
     */
    private String TAG = ZGMiniGameManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static ZGMiniGameManager instance = new ZGMiniGameManager();

    /**
     * Assigned in initSdk whatever the engine's init result turns out to be, and unInit does not
     * clear it again.
     */
    private ZegoMiniGameEngine miniGameEngine;
    private Context context;

    public static ZGMiniGameManager getInstance() {
        return instance;
    }

    /**
     * The engine's init result code and data are forwarded to callback when one is given; a null
     * callback just drops them.
     */
    private void initSdk(long appID, String token, IZegoCommonCallback callback) {
        miniGameEngine = ZegoMiniGameEngine.getInstance();
        String userID = UserConfig.getInstance().getUid();
        String userName = UserConfig.getInstance().getNickName();
        String userAvatar = UserConfig.getInstance().getAvatar();
        ZegoGameUserInfo userInfo = new ZegoGameUserInfo(userID, userName , userAvatar);
        miniGameEngine.init(appID, token, userInfo, new IZegoCommonCallback<String>() {
            @Override
            public void onResult(int errorCode, String extendedData) {
                LogUtil.d(TAG + " miniGameEngine init i" + errorCode);
                if (null != callback) {
                    callback.onResult(errorCode, extendedData);
                }
            }
        });
    }

    private static void showStartGameFailed(int errorCode) {
        AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(), "游戏开始失败 errorCode: " + errorCode);
    }

    /**
     * Installs the listener as the engine's handler; calls made before init are ignored.
     */
    public void addListener(GameEngineListener listener) {
        if (null == miniGameEngine) {
            LogUtil.d(TAG + " addListener miniGameEngine is null");
            return;
        }
        miniGameEngine.setGameEngineHandler(listener);
    }

    /**
     * The request runs on the IO scheduler and results arrive on the main thread. With a null
     * consumer, the "token" field is parsed and pushed to the engine, and empty data does nothing.
     * Otherwise the raw JSON string goes to the consumer, which must parse it itself.
     */
    public void fetchToken(Context context, final JsonConsumer<String> jsonConsumer) {
        IGameApi gameApi = RetrofitManager.getRetrofit().create(IGameApi.class);
        gameApi.getZGGameToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        if (null == jsonConsumer) {
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject jsonObject = new JSONObject(data);
                                String token = jsonObject.optString("token");
                                miniGameEngine.updateToken(token);
                            }
                        } else {
                            jsonConsumer.onSuccess(data);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Chains fetchToken into initSdk. An empty response means initSdk never runs and callback is
     * never called. A missing "token" key makes optString return an empty string, which is passed
     * to the engine as is.
     */
    public void init(Context context, long appID, IZegoCommonCallback callback) {
        this.context = context;
        fetchToken(context, new JsonConsumer<String>(context) {
            @Override
            public void onSuccess(String data) throws Exception {
                super.onSuccess(data);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    String token = jsonObject.optString("token");
                    initSdk(appID, token,callback);
                }
            }
        });
    }

    public void loadGame(ViewGroup viewGroup, String roomID, String gameID, IZegoCommonCallback callback) {
        if (null == miniGameEngine) {
            LogUtil.d(TAG + " loadGame miniGameEngine is null");
            return;
        }
        // The container is set before loading, so the game view is placed in viewGroup.
        miniGameEngine.setGameContainer(viewGroup);
        HashMap<String, Object> gameConfig = new HashMap<>();
        gameConfig.put("roomID", roomID);
        gameConfig.put("customPlaySound", false);

        HashMap<String, Object> specificConfig = new HashMap<>();
        specificConfig.put("buttonSelect", 2);
        gameConfig.put("specificConfig", specificConfig);
        LogUtil.d(TAG + " loadGame gameID: " + gameID + " roomID: " + roomID);
        // The game loads in hosts-game mode, and an errorCode of 0 means success; callback gets
        // the code in either case.
        miniGameEngine.loadGame(gameID, ZegoGameMode.ZegoGameModeHostsGame, gameConfig, (errorCode, extendedData) -> {
            if (errorCode == 0) {
                LogUtil.d(TAG + " loadGame success");
            } else {
                LogUtil.d(TAG + " loadGame onError errorCode: " + errorCode);
            }
            if (null != callback) {
                callback.onResult(errorCode, extendedData);
            }
        });
    }

    public void startGame(int maxSeat, List<String> userIDs, List<GameSeatUser> gameSeatUsers, IZegoCommonCallback callback) {
        if (null == miniGameEngine) {
            LogUtil.d(TAG + " startGame miniGameEngine is null");
            return;
        }
        List<ZegoUserSeatInfo> userList = new ArrayList<>();

        // Real users take seats 0, 1, 2 and so on in the order of userIDs.
        int seat = 0;
        for (String userID : userIDs) {
            userList.add(new ZegoUserSeatInfo(userID, seat));
            seat += 1;
        }
        List<ZegoRobotSeatInfo> robotList = new ArrayList<>();
        // Robots are added only when there are fewer users than maxSeat and gameSeatUsers is
        // non-empty, filling seats from the next free seat to maxSeat - 1 while reading
        // gameSeatUsers from index 0. Example: maxSeat 3 with two userIDs puts users in seats 0
        // and 1, and one robot in seat 2 built from gameSeatUsers.get(0).
        if (userIDs.size() < maxSeat && gameSeatUsers != null && gameSeatUsers.size() > 0) {
            for (int i = seat; i < maxSeat; i++) {
                GameSeatUser gameSeatUser = gameSeatUsers.get(i - seat);
                String userName = gameSeatUser.nickname;
                String headIcon = gameSeatUser.avatar;
                robotList.add(new ZegoRobotSeatInfo(userName, i, headIcon, 0, 0L));
            }
        }
        LogUtil.d(TAG + " startGame userList size: " + userList.size() + " robotList size: " + robotList.size());
        // Starts with a default-constructed config; the seat lists carry all player data.
        ZegoStartGameConfig config = new ZegoStartGameConfig();
        miniGameEngine.startGame(config, userList, robotList, (errorCode, extendedData) -> {
            if (errorCode == 0) {
                LogUtil.d(TAG + " startGame onSuccess");
            } else {
                LogUtil.d(TAG + " startGame onError errorCode: " + errorCode);
            }
            if (null != callback) {
                callback.onResult(errorCode, extendedData);
            }
        });
    }

    /**
     * Releases the engine, but the field stays set, so later calls still reach the engine instead
     * of returning early.
     */
    public void unInit() {
        if (null == miniGameEngine) {
            LogUtil.d(TAG + " unInit");
            return;
        }
        miniGameEngine.unInit();
    }

    public void unloadGame(boolean isKeepContainer) {
        if (null == miniGameEngine) {
            LogUtil.d(TAG + " unloadGame miniGameEngine is null");
            return;
        }
        miniGameEngine.unloadGame(isKeepContainer);
    }

    /**
     * Empty tokens are ignored, as are calls made before init.
     */
    public void updateToken(String token) {
        if (null != miniGameEngine) {
            if (!TextUtils.isEmpty(token)) {
                LogUtil.d(TAG + " updateToken");
                miniGameEngine.updateToken(token);
            }
        }
    }
}
