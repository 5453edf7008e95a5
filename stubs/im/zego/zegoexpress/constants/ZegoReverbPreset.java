// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: plain local stand-in, no RTC service behind it.
package im.zego.zegoexpress.constants;

public enum ZegoReverbPreset {
    NONE(0),
    SOFT_ROOM(1),
    LARGE_ROOM(2),
    CONCERT_HALL(3),
    VALLEY(4),
    RECORDING_STUDIO(5),
    BASEMENT(6),
    KTV(7),
    POPULAR(8),
    ROCK(9),
    VOCAL_CONCERT(10),
    GRAMO_PHONE(11),
    ENHANCED_KTV(12),
    ENHANCED_ROCK(13),
    ENHANCED_RECORDING_STUDIO(14),
    ENHANCED_MISTY(15),
    ENHANCED_ROCK_2(16),
    ENHANCED_ROCK_3(17),
    ENHANCED_VALLEY(18),
    ENHANCED_VALLEY_2(19),
    ENHANCED_GREAT_HALL(20);

    private final int value;

    ZegoReverbPreset(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
