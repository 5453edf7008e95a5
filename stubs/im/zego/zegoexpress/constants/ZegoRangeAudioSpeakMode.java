// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: plain local stand-in, no RTC service behind it.
package im.zego.zegoexpress.constants;

public enum ZegoRangeAudioSpeakMode {
    ALL(0),
    WORLD(1),
    TEAM(2);

    private final int value;

    ZegoRangeAudioSpeakMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
