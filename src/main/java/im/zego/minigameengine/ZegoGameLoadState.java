package im.zego.minigameengine;

public enum ZegoGameLoadState {
    /**
     * game loading
     */
    ZegoGameLoading,
    /**
     * game loaded
     */
    ZegoGameLoaded,
}
