/*
 * Playback states a media player can be in, with a helper that copies the constants.
 */
package com.milavex.sdk;

public enum PlaybackState {
    STATE_IDLE,
    STATE_NORMAL,
    STATE_BUFFERING_START,
    STATE_BUFFERING_END,
    STATE_PREPARING,
    STATE_PREPARING_CHANGING_URL,
    STATE_PREPARED,
    STATE_START_PLAYING,
    STATE_PAUSE,
    STATE_AUTO_COMPLETE,
    STATE_STOP,
    STATE_ERROR;

    /**
     * Returns a new array of all twelve constants in declaration order; changing it does not
     * affect values().
     */
    public static PlaybackState[] copyValues() {
        return values().clone();
    }
}
