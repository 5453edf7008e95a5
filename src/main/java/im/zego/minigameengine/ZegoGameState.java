package im.zego.minigameengine;

public enum ZegoGameState {
    /**
     * game idle
     */
    ZegoGameIdle,
    /**
     * game preparing
     */
    ZegoGamePreparing,
    /**
     * game playing
     */
    ZegoGamePlaying,
    /**
     * game stopping
     */
    ZegoGameStopping,
    /**
     * game is completely over
     */
    ZegoGameOver,
}
