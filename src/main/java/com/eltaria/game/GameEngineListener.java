/*
 * Implements the mini-game engine's event handler by writing a log line, tagged with the class's
 * simple name, for each callback and doing nothing else. Load, state, player, result, error,
 * sound, microphone and token events therefore change no state and reach no other code. They are
 * only visible in the log. The robot configuration request is answered with null.
 */
package com.eltaria.game;

import com.eltaria.util.log.LogUtil;

import im.zego.minigameengine.IZegoGameEngineHandler;
import im.zego.minigameengine.ZegoGameLoadState;
import im.zego.minigameengine.ZegoGamePlayerState;
import im.zego.minigameengine.ZegoGameRobotConfig;
import im.zego.minigameengine.ZegoGameState;

import java.util.List;

public class GameEngineListener implements IZegoGameEngineHandler {
    private String TAG = GameEngineListener.class.getSimpleName();

    /**
     * 音效播放事件，实际播放交由游戏调用方处理
     *
     * @param loopPath  循环体路径
     * @param isLoop    循环播放（背景音）
     * @param eventName 音频的key
     * @param positiona 是否在正确的位置上
     * @param volume    音量
     */
    @Override
    public void onGameSoundPlay(String loopPath, boolean isLoop, String eventName, boolean positiona, int volume) {
        // Only logs. Nothing here plays the sound or reads the path and volume.
        LogUtil.d(TAG + " onGameSoundPlay");
    }

    @Override
    public void onGameSoundVolumeChange(String eventName, int positiona) {
        LogUtil.d(TAG + " onGameSoundVolumeChange");
    }

    @Override
    public void onGameLoadStateUpdate(ZegoGameLoadState state) {
        LogUtil.d(TAG + " onGameLoadStateUpdate");
    }

    @Override
    public void onActionEventUpdate(int actionID, String extra) {
        LogUtil.d(TAG + " onActionEventUpdate actionID: " + actionID);
    }

    @Override
    public void onChargeRequire(String attrs) {
        LogUtil.d(TAG + " onChargeRequire");
    }

    @Override
    public void onGameStateUpdate(ZegoGameState gameState) {
        LogUtil.d(TAG + " onGameStateUpdate: " + gameState.name());
    }

    @Override
    public void onGameStateUpdate(ZegoGameState zegoGameState, int i) {
        // This overload also logs the extra integer that comes with the state.
        LogUtil.d(TAG + " onGameStateUpdate: " + zegoGameState.name() + " i: " + i);
    }

    /**
     * 游戏结果
     *
     * @param gameResultMsg 游戏结果json
     */
    @Override
    public void onGameResult(String gameResultMsg) {
        // Logs only the tag, not the result JSON.
        LogUtil.d(TAG + " onGameResult");
    }

    @Override
    public void onPlayerStateUpdate(ZegoGamePlayerState playerState) {
        LogUtil.d(TAG + " onPlayerStateUpdate playerState: " + playerState.name());
    }

    /**
     * 游戏错误回调
     *
     * @param errorCode
     * @param roomID
     */
    @Override
    public void onGameError(int errorCode, String roomID) {
        // Neither the error code nor the room ID is written to the log.
        LogUtil.d(TAG + " onGameError");
    }

    @Override
    public void onSpeakerStateChange(List<String> speakers, boolean isSpeaking) {
        LogUtil.d(TAG + " onSpeakerStateChange");
    }

    @Override
    public void onTokenWillExpire() {
        LogUtil.d(TAG + " onTokenWillExpire");
    }

    @Override
    public void onMicStateChange(boolean isMicOpen) {
        LogUtil.d(TAG + " onMicStateChange");
    }

    @Override
    public ZegoGameRobotConfig onRobotConfigRequire(String requireParamsJson) {
        LogUtil.d(TAG + " onRobotConfigRequire");
        // Returns null, so this handler supplies no robot configuration.
        return null;
    }

    @Override
    public void onUnloaded(String gameID) {
        LogUtil.d(TAG + " onUnloaded");
    }
}
