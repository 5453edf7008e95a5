/*
 * Maps each game mode to a fixed integer code and back. value() returns the code given to the
 * constant, and fromValue() converts an integer back into the matching constant.
 */
package im.zego.minigameengine;

import java.security.InvalidParameterException;

public enum ZegoGameMode {
    /**
     * 主播游戏
     */
    ZegoGameModeHostsGame(1),
    /**
     * 展示游戏
     */
    ZegoGameModeShowGame(2),
    /**
     * 商城游戏
     */
    ZegoGameModeMallGame(3),
    /**
     * 云游戏
     */
    ZegoGameModeCloudGame(4),
    /**
     * 游戏内匹配游戏
     */
    ZegoGameModeMatchInGame(5);
    /**
     * Code passed in through the constructor, from 1 to 5 in declaration order; value() exposes
     * it.
     */
    private int value;
    ZegoGameMode(int _value) {
        this.value = _value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Reverse of value(): for example fromValue(3) returns ZegoGameModeMallGame, and fromValue(0)
     * or fromValue(6) falls through to the default branch.
     */
    public static ZegoGameMode fromValue(int value) throws InvalidParameterException {
        switch (value) {
            case 1:
                return ZegoGameModeHostsGame;
            case 2:
                return ZegoGameModeShowGame;
            case 3:
                return ZegoGameModeMallGame;
            case 4:
                return ZegoGameModeCloudGame;
            case 5:
                return ZegoGameModeMatchInGame;
            default:
                // InvalidParameterException is unchecked, a subclass of IllegalArgumentException,
                // so callers are not forced to catch it.
                throw new InvalidParameterException("invalid game Mode:" + value);
        }
    }
}
