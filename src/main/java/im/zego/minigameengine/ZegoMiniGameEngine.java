/*
 * Public entry point for the mini-game SDK. Almost every method forwards to the
 * ZegoMiniGameEngineImpl held in impl. Some methods read or write that object's public fields
 * directly: initialized, handler, containerRef, language, the timers and the broadcast receivers.
 * unInit does real work only while impl.initialized is true. It exits any current game, stops the
 * timers and receivers, shuts down reporting, then closes and drops the shared connection.
 * Settings are also mirrored into the static EngineSettings, so both places hold the language and
 * the token.
 */
package im.zego.minigameengine;

import android.content.Context;
import android.view.ViewGroup;

import im.zego.connection.ZegoConnection;
import im.zego.connection.ZegoReporter;
import im.zego.minigameengine.cloudgameimpl.ConnectionManager;
import im.zego.minigameengine.cloudgameimpl.ZegoMiniGameEngineImpl;
import im.zego.minigameengine.tools.AppContext;
import im.zego.minigameengine.tools.EngineSettings;
import im.zego.minigameengine.log.LogUtil2;
import im.zego.minigameengine.tools.ReporterUtil;
import im.zego.minigameengine.tools.TokenCoder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * {@link ZegoMiniGameEngine}负责管理小游戏功能的具体业务
 */
public class ZegoMiniGameEngine {

    /**
     * init房间游戏
     */
    public static final String GAME_CONFIG_ROOM_ID = "roomID";

    /**
     * 自定义音效
     */
    public static final String GAME_CONFIG_CUSTOM_PLAY_SOUND = "customPlaySound";

    /**
     * 最低游戏币
     */
    public static final String MIN_GAME_COIN = "minGameCoin";

    /**
     * 游戏币图标URL
     */
    public static final String COIN_ICON_URL = "coinIconUrl";

    /**
     * 场景
     */
    public static final String SCENE_MODE = "sceneMode";

    /**
     * 是否使用机器人
     */
    public static final String USE_ROBOT = "useRobot";

    /**
     * Set once when the facade is constructed, from the implementation's own getInstance(); every
     * method of this class goes through this reference.
     */
    public ZegoMiniGameEngineImpl impl = ZegoMiniGameEngineImpl.getInstance();

    /**
     * Public and static; getInstance creates it on first use and returns it unchanged while it is
     * non-null.
     */
    public static ZegoMiniGameEngine engine;

    /**
     * 获取ZegoMiniGameEngine实例，单例模式
     * @return ZegoMiniGameEngine实例
     */
    public static ZegoMiniGameEngine getInstance() {
        // Lazy creation: the first call builds the facade, and later calls return the stored
        // object.
        if (engine == null) {
            engine = new ZegoMiniGameEngine();
        }
        return engine;
    }

    /**
     * 获取当前SDK版本
     * @return version
     */
    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }


    /**
     * 是否已经初始化
     */
    public boolean isInit() {
        // Reads the implementation's flag directly; unInit clears it.
        return impl.initialized;
    }

    /**
     * gameengine初始化
     *
     * @param appID       zego appID
     * @param token       zego token
     * @param userInfo    用户基本信息
     * @param iZegoCB     回调 error
     */
    public void init(long appID, String token, ZegoGameUserInfo userInfo, IZegoCommonCallback<String> iZegoCB) {
        // The callback receives the result; the error code 0 means success, as IZegoCommonCallback
        // documents.
        impl.init(appID, token, userInfo, iZegoCB);
    }

    /**
     * 释放所有资源
     */
    public void unInit() {
        LogUtil2.info("ZegoMiniGameEngineImpl", "[unInit]:");
        // A second unInit call, or one made before init, only logs a warning and touches nothing.
        if (!impl.initialized) {
            LogUtil2.warn("ZegoMiniGameEngineImpl", "[unInit] not init");
        } else {
            // Any game still loaded is exited first, passing true for the same async flag that
            // unloadGame forwards, while the rest of the state still exists.
            if (impl.currentGameInfo != null) {
                impl.exitGame(true);
            }
            // Drops the weak reference to the caller's container view; the view itself is not
            // changed.
            if (impl.containerRef != null) {
                impl.containerRef.clear();
            }
            // Cleared before the receivers and timers are torn down, so isInit reports false from
            // here on.
            impl.initialized = false;
            Context context = AppContext.getApplication();
            // Android throws IllegalArgumentException if a receiver is not registered, so both
            // receivers must still be registered when this runs.
            context.unregisterReceiver(impl.updateCodeReceiver);
            context.unregisterReceiver(impl.tokenExpireReceiver);
            // Each timer is cancelled and then nulled, so the null checks here do not touch a
            // timer that is already gone.
            if (impl.heartbeatTimer != null) {
                impl.heartbeatTimer.cancel();
                impl.heartbeatTimer = null;
            }
            if (impl.updateCodeTimer != null) {
                impl.updateCodeTimer.cancel();
                impl.updateCodeTimer = null;
            }
            if (impl.tokenExpireTimer != null) {
                impl.tokenExpireTimer.cancel();
                impl.tokenExpireTimer = null;
            }
            // The unInit event is reported while the reporter still exists, before destroyReporter
            // runs and ReporterUtil.reporter is set to null.
            ReporterUtil.reportEvent("unInit", "event", "init", "error", 0);
            ZegoReporter.destroyReporter();
            ReporterUtil.reporter = null;
            // Connection teardown runs in a fixed order: close the agent session identified by
            // connectSeq, uninit the agent, uninit HTTP, destroy the connection, then clear the
            // static instance so it no longer points at a destroyed connection.
            ConnectionManager manager = ConnectionManager.instance;
            if (manager != null) {
                manager.connection.netAgentClose(manager.connectSeq);
                manager.connection.netAgentUninit();
                manager.connection.netHttpUninit();
                ZegoConnection.destroyConnection();
                ConnectionManager.instance = null;
            }
        }
    }

    /**
     * 设置游戏语言, 为空时使用简体中文
     * @param language
     */
    public void setGameLanguage(ZegoGameLanguage language) {
        LogUtil2.info("ZegoMiniGameEngineImpl", "[setGameLanguage]:" + language);
        // A null language falls back to zh_CN instead of being stored.
        if (language == null) {
            impl.language = ZegoGameLanguage.zh_CN;
        } else {
            impl.language = language;
        }
        // The language chosen here is copied into EngineSettings, so both hold the same value.
        EngineSettings.language = impl.language;
    }

    /**
     * 卸载游戏
     */
    public void unloadGame(boolean async) {
        // Exits the current game; the async flag is passed straight to exitGame, just as unInit
        // passes true.
        impl.exitGame(async);
    }

    /**
     * 刷新游戏币
     */

    public void refreshGameCoin() {
        impl.refreshGameCoin();
    }

    public void refreshMicAndSpeakerState() {
        impl.refreshMicAndSpeakerState();
    }


    /**
     * 打开关闭小游戏音乐
     *
     * @param enable 打开or关闭
     */
    public int muteGameMusic(boolean enable) {
        LogUtil2.info("ZegoMiniGameEngineImpl", "[muteGameMusic]:" + enable);
        return impl.setGameSetting("", enable ? "" : "");

    }

    /**
     * 获取小游戏音乐是否打开
     */
    public int getGameMusicSwitch(IZegoCommonCallback<Boolean> iZegoCB) {

        // The current value arrives through the callback; the int returned is whatever code the
        // implementation gives back.
        return impl.getGameMusicSwitch(iZegoCB);
    }

    /**
     * 打开or关闭游戏音效
     */
    public int muteGameSoundEffect(boolean enable) {
        LogUtil2.info("ZegoMiniGameEngineImpl", "[muteGameSoundEffect]:" + enable);
        return impl.setGameSetting("", enable ? "" : "");

    }

    /**
     * 获取小游戏音效是否打开
     */
    public int getGameSoundEffectSwitch(IZegoCommonCallback<Boolean> iZegoCB) {
        return impl.getGameSoundEffectSwitch(iZegoCB);
    }

    /**
     * 设置小游戏音乐大小
     */
    public int setGameMusicVolume(int volume) {
        LogUtil2.info("ZegoMiniGameEngineImpl", "[setGameMusicVolume]:" + volume);
        return impl.setGameSetting("", "" + volume);
    }

    /**
     * 获取小游戏音乐setting
     */

    public int getGameMusicVolume(IZegoCommonCallback<Integer> iZegoCB) {
        return impl.getGameMusicVolume(iZegoCB);
    }

    /**
     * 设置游戏音效大小
     */
    public int setGameSoundEffectVolume(int voice) {
        LogUtil2.info("ZegoMiniGameEngineImpl", "[setGameSoundEffectVolume]:" + voice);
        return impl.setGameSetting("", "" + voice);
    }

    /**
     * 获取小游戏音效setting
     */
    public int getGameSoundEffectVolume(IZegoCommonCallback<Integer> iZegoCB) {
        return impl.getGameSoundEffectVolume(iZegoCB);
    }

    /**
     * 设置游戏震动开启or关闭
     */
    public int enableGameVibrate(boolean enable) {
        LogUtil2.info("ZegoMiniGameEngineImpl", "[enableGameVibrate]:" + enable);
        return impl.setGameSetting("", enable ? "" : "");
    }

    /**
     * 获取小游戏震动是否打开
     */
    public int getGameVibrateSwitch(IZegoCommonCallback<Boolean> iZegoCB) {
         return impl.getGameVibrateSwitch(iZegoCB);
    }


    /**
     * Replaces the single handler directly with no null check, so passing null clears it.
     */
    public void setGameEngineHandler(IZegoGameEngineHandler callback) {
        LogUtil2.info("ZegoMiniGameEngineImpl", "[setGameEngineHandler]:" + callback);
        impl.handler = callback;
    }

    /**
     * 获取游戏的Function列表
     */
    public int getGameFunctionList(IZegoCommonCallback<List<ZegoGameFunction>> iZegoCB)  {
        return impl.getGameFunctionList(iZegoCB);
    }

    /**
     * 运行某一个功能接口
     */
    public int runGameFunction(String functionName, IZegoCommonCallback<Boolean> iZegoCB) {
        // The success flag arrives through the callback; the returned int comes from
        // runGameFunctionAndNotify.
        return impl.runGameFunctionAndNotify(functionName, iZegoCB);
    }

    /**
     * 拉取游戏组件列表
     */
    public int getGameComponentList(IZegoCommonCallback<List<ZegoGameComponent>> iZegoCB) {
        return impl.getGameComponents(iZegoCB);
    }

    /**
     * 设置游戏组件
     * @param name 组件名称
     * @param show 是否显示
     */
    public int setGameComponent(String name, boolean show, IZegoCommonCallback<Boolean> iZegoCB) {
        // Visibility is set by component name, and the outcome arrives through the callback.
        return impl.setGameComponentAndNotify(name, show, iZegoCB);
    }

    /**
     * 更新token
     *
     * @param token
     */
    public void updateToken(String token) {
        // The new token is stored before the expiry alarm is re-armed from it, so both use the
        // same token.
        EngineSettings.token = token;
        impl.setTokenExpireAlarm(token);
        LogUtil2.info("ZegoMiniGameEngineImpl", "[updateToken]");
        // Only the output of TokenCoder.hashToken goes into the report, not the token string.
        ReporterUtil.reportEvent("updateToken", "event", "updateToken", "code", TokenCoder.hashToken(token));
    }

    /**
     * 获取全部游戏列表（创建房间获取房主游戏列表）
     */
    public void getAllGameList(IZegoCommonCallback<List<ZegoGameInfo>> iZegoCB) {
        impl.getAllGameList(iZegoCB);
    }


    /**
     * 获取游戏列表
     */
    public void getGameList(ZegoGameMode gameMode, IZegoCommonCallback<List<ZegoGameInfo>> iZegoCB) {
        impl.getGameList(gameMode, iZegoCB);
    }

    /**
     * 根据游戏ID 获取游戏信息详情
     */
    public void getGameInfo(String gameID, IZegoCommonCallback<ZegoGameInfoDetail> iZegoCB) {
        impl.getGameInfo(gameID, iZegoCB);
    }

    /**
     * set Game Container ViewGroup
     *
     * @param viewGroup
     */
    public void setGameContainer(ViewGroup viewGroup){
        // Held weakly, so the engine does not keep the view alive; the caller must keep its own
        // reference, and unInit clears this one.
        LogUtil2.info("ZegoMiniGameEngineImpl", "[setGameContainer] viewGroup:" + viewGroup);
        impl.containerRef = new WeakReference<>(viewGroup);
    }

    /**
     * game 开始加载
     *
     * @param gameId
     * @param gameMode
     */
    public void loadGame(String gameId, ZegoGameMode gameMode, HashMap<String, Object> extendData, IZegoCommonCallback<String> iZegoCB) {
        impl.loadGame(gameId, gameMode, extendData, iZegoCB);
    }

    /**
     * Short form of startGame: the game ID and room ID come from the implementation's current
     * state, impl.getGameId() and impl.roomId, not from the caller.
     */
    public void startGame(ZegoStartGameConfig config, List<ZegoUserSeatInfo> userInfo, List<ZegoRobotSeatInfo> robotInfo, IZegoCommonCallback<String> iZegoCB) {
        impl.startGame(impl.getGameId(), impl.roomId, config, userInfo,robotInfo, iZegoCB);
    }


    /**
     * 开始游戏（ response start ）
     */
    public void startGame(String gameId, String roomId,ZegoStartGameConfig config, List<ZegoUserSeatInfo> userInfo, List<ZegoRobotSeatInfo> robotInfo,IZegoCommonCallback<String> iZegoCB) {
        impl.startGame(gameId, roomId, config,  userInfo, robotInfo, iZegoCB);
    }


}
