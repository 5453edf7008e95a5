package im.zego.minigameengine.tools;

import im.zego.minigameengine.ZegoGameLanguage;
import im.zego.minigameengine.ZegoGameUserInfo;

/**
 * Engine-wide settings shared by the server requests: set at init, token update, language change
 * and when the H5 game reports its version.
 */
public final class EngineSettings {
    public static long appId;
    public static String token;
    public static ZegoGameUserInfo userInfo;
    public static ZegoGameLanguage language = ZegoGameLanguage.zh_CN;
    public static String h5Version;
    public static String deviceId;
}
