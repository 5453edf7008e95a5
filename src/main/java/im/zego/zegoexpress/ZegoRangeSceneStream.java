package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoRangeSceneStreamEventHandler;

/**
 * Zego Range Audio stream
 */
public abstract class ZegoRangeSceneStream {
    /**
     * Enable range audio stream features
     * @param enable Whether to enable audio range
     * @return error code
     */
    public abstract int enableRangeSpatializer(boolean enable);

    /**
     * Mute or unmute the audio of a stream within range
     * @param streamID Stream ID that was pulled in the range.
     * @param mute    whether to mute the stream's audio
     * @return error code
     */
    public abstract int mutePlayAudio(String streamID, boolean mute);

    /**
     * Mute or unmute the video of a stream within range
     * @param streamID Stream ID that was pulled in the range.
     * @param mute    whether to mute the stream's video
     * @return error code
     */
    public abstract int mutePlayVideo(String streamID, boolean mute);

    /**
     * Set the listening range
     * @param receiveRange listening range
     * @return error code
     */
    public abstract int setReceiveRange(float receiveRange);

    /**
     * Sets the callback for events of the range scene stream
     * @param eventHandler  RangeAudio event notifications
     * @return true set successfully, false failed to set
     */
    public abstract  boolean setEventHandler(IZegoRangeSceneStreamEventHandler eventHandler);
}
