/*
 * Lists the orientation filters a game-list request can ask for. value() gives the int sent as
 * game_orientation.
 */
package im.zego.minigameengine.protocol;

public enum ZegoGameOrientation {

    /**
     * 横竖屏都支持
     */
    ZegoShowOrientationBoth(0),
    /**
     * 竖屏
     */
    ZegoShowOrientationPortrait(1),
    /**
     * 横屏
     */
    ZegoShowOrientationLandscape(2),
    ;


    private final int value;

    ZegoGameOrientation(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
