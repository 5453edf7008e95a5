// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: plain local stand-in, no RTC service behind it.
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    GENERAL,
    COMMUNICATION,
    LIVE,
    DEFAULT,
    STANDARD_CHATROOM,
    HIGH_QUALITY_CHATROOM,
    KARAOKE
}
