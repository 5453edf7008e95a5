/*
 * Holds fixed strings naming the SDK version and its library.
 */
package im.zego.zegoexpress;

public final class ZegoSdkInfo {
    public static final String VERSION = "3.4.0.28160";
    public static final String LIBRARY_NAME = "ZegoExpressAudio";
}
