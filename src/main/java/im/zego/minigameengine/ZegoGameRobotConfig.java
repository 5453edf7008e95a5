/*
 * Plain settings holder for a robot player, with two constructors that fill it.
 */
package im.zego.minigameengine;

import androidx.annotation.Keep;

@Keep
public class ZegoGameRobotConfig {
    public int robotLevel;
    public String robotName;
    public String robotAvatar;
    public int useRobotAfterSeconds;
    public long minCoin;
    public long maxCoin;

    /**
     * Defaults: level 0, empty name and avatar, and 10 seconds before a robot is used; minCoin and
     * maxCoin stay 0.
     */
    public ZegoGameRobotConfig() {
        robotLevel = 0;
        robotName = "";
        robotAvatar = "";
        useRobotAfterSeconds = 10;
    }

    /**
     * The parameter key sets robotLevel, not a lookup key.
     */
    public ZegoGameRobotConfig(int key, String name, String avatar, int seconds, long min, long max) {
        robotLevel = key;
        robotName = name;
        robotAvatar = avatar;
        useRobotAfterSeconds = seconds;
        minCoin = min;
        maxCoin = max;
    }
}
