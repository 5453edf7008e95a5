/*
 * Two player states, reported through the engine handler's player-state callback.
 */
package im.zego.minigameengine;

public enum ZegoGamePlayerState {
    ZegoGamePlayerStartPlay, // 开始游戏
    ZegoGamePlayerStopPlay, // 停止游戏
}
