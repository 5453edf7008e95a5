package im.zego.minigameengine.cloudgame;

import androidx.annotation.Keep;

@Keep
public class ZegoStreamProfile {

    /**
     * 流的帧率
     */
    public int fps;

    /**
     * 流的最小码率
     */
    public int minBitrate;

    /**
     * 流的最大码率
     */
    public int maxBitrate;

    /**
     * @param fps        帧率
     * @param minBitrate 码率下限
     * @param maxBitrate 码率上限
     */
    public ZegoStreamProfile(int fps, int minBitrate, int maxBitrate) {
        // Values are stored as given with no range check; min above max is not rejected here.
        this.fps = fps;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
    }

}
