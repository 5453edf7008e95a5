// Stand-in for the Agora RTC SDK (io.agora.rtc:full-sdk 3.4.0; the served AAR carries an empty classes.jar): plain local stand-in, no RTC service behind it.
package io.agora.rtc.mediaio;

/** Takes the frames of a custom video source. */
public interface IVideoFrameConsumer {
}
