package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoRangeAudioEventHandler;
import im.zego.zegoexpress.constants.ZegoRangeAudioListenMode;
import im.zego.zegoexpress.constants.ZegoRangeAudioMode;
import im.zego.zegoexpress.constants.ZegoRangeAudioSpeakMode;

/**
 * Zego Range Audio
 *
 */
public abstract class ZegoRangeAudio {

    /**
     * Sets mode of ZegoRangeAudio
     *
     * @param mode mode of ZegoRangeAudio
     */
    public abstract void setRangeAudioMode(ZegoRangeAudioMode mode);

    /**
     * Set your TeamID
     *
     * @param teamID the team ID of self
     */
    public abstract void setTeamID(String teamID);

    /**
     * Turn on or off the microphone
     *
     * @param isEnable <br> True: on
     * <br> False: off
     */
    public abstract void enableMicrophone(boolean isEnable);


    /**
     * Turn on or off the speaker
     *
     * @param isEnable <br> True: on
     * <br> False: off
     */
    public abstract void enableSpeaker(boolean isEnable);


    /**
     * Set range audio volume
     *
     * @param volume range audio volume
     */
    public abstract void setRangeAudioVolume(int volume);


    /**
     * Turn on or off the spatializer
     *
     * @param isEnable <br> True: on
     * <br> False: off
     */
    public abstract void enableSpatializer(boolean isEnable);


    /**
     * Mute or unmute a user
     *
     * @param userID UserId of user who should be muted
     * @param mute   mute or not
     */
    public abstract void muteUser(String userID, boolean mute);

    /**
     * Set the maximum range of voice reception
     *
     * @param maxRange maximum range of voice reception
     */
    public abstract void setAudioReceiveRange(float maxRange);


    /**
     * Set a custom volume attenuation scheme
     *
     * @param speakMode  speak mode
     * @param listenMode hearing mode
     */
    public abstract void setRangeAudioCustomMode(ZegoRangeAudioSpeakMode speakMode, ZegoRangeAudioListenMode listenMode);

    /**
     * Set the frequency of position updates
     *
     * @param frequency update frequency
     */
    public abstract void setPositionUpdateFrequency(int frequency);

    /**
     * Update self position and direction info.
     *
     * @param pos           position
     * @param axisForward   unit vector of the forward direction
     * @param axisRight     unit vector of the direction to the right
     * @param axisUp        unit vector of the upward direction
     */
    public abstract void updateSelfPosition(float[] pos, float[] axisForward, float[] axisRight, float[] axisUp);

    /**
     * Update player position
     *
     * @param streamID streamID
     * @param pos      position
     */
    public abstract void updateStreamPosition(String streamID, float[] pos);

    /**
     * Update the location of the audio source in the scene
     *
     * @param audioSourceID audioSourceID
     * @param pos      position
     */
    public abstract void updateAudioSource(String audioSourceID, float[] pos);

    /**
     * Set the speaking range of the remote end.
     * @param streamID streamID whose speaking range is set
     * @param receiveRange       sending radius
     */
    public abstract void setStreamVocalRange(String streamID, float receiveRange);


    /**
     * Sets the callback for events of the ZegoRangeAudio instance.
     *
     * @param eventHandler The event callback instance to be set.
     */
    public abstract void setEventHandler(IZegoRangeAudioEventHandler eventHandler);

}
