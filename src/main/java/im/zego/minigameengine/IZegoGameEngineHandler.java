package im.zego.minigameengine;

import java.util.List;

/**
 * 游戏事件监听回调类
 */
public interface IZegoGameEngineHandler {
    /**
     * 游戏状态更新的回调
     *
     * @param gameState 当前游戏状态
     */
    @Deprecated
    void onGameStateUpdate(ZegoGameState gameState);

    /**
     * 游戏状态更新的回调
     *
     * @param gameState 当前游戏状态
     * @param errorCode 错误码
     */
    void onGameStateUpdate(ZegoGameState gameState, int errorCode);

    /**
     * 游戏内玩家动作更新的回调
     *
     * @param actionType 玩家动作类型
     * @param actionData 相关扩展信息
     */
    void onActionEventUpdate(int actionType, String actionData);

    /**
     * 游戏玩家状态更新回调
     *
     * @param playerState 游戏玩家状态
     */
    void onPlayerStateUpdate(ZegoGamePlayerState playerState);

    /**
     * 游戏内用户手机麦克风状态
     *
     * @param enableMic 是否开启麦克风
     */
    void onMicStateChange(boolean enableMic);

    /**
     *  游戏指定玩家扬声器状态回调
     *
     * @param userList  users列表
     * @param enableSpeaker   是否开启扬声器
     */
    void onSpeakerStateChange(List<String> userList, boolean enableSpeaker);

    /**
     * 游戏内音乐或音效播放
     *
     * @param soundID  声音ID
     * @param isMusic  播放音效或音乐 true为音乐，false为音效
     * @param soundUrl 音频url
     * @param isLoop   是否循环
     * @param volume   音量
     */
    void onGameSoundPlay(String soundID, boolean isMusic, String soundUrl, boolean isLoop, int volume);

    /**
     * 游戏内音乐音量设置
     * @param soundID 声音ID
     * @param isMusic 音量
     */
    void onGameSoundVolumeChange(String soundID, int isMusic);

    /**
     * 游戏内商城调用error code
     *
     * @param responseStr 响应字符串
     */
    void onChargeRequire(String responseStr);

    /**
     * 游戏内最后结算结果
     *
     * @param responseStr 响应字符串
     */
    void onGameResult(String responseStr);

    /**
     * 游戏内错误返回
     *
     * @param error_code 错误码
     * @param msg        详细信息
     */
    void onGameError(int error_code, String msg);

    /**
     * 游戏内token过期
     *
     */
    void onTokenWillExpire();

    /**
     * 游戏加载状态更新的回调
     *
     * @param gameLoadState 当前游戏加载状态
     */
    void onGameLoadStateUpdate(ZegoGameLoadState gameLoadState);

    ZegoGameRobotConfig onRobotConfigRequire(String gameId);

    /**
     * game resource has unloaded
     */
    void onUnloaded(String gameId);
}
