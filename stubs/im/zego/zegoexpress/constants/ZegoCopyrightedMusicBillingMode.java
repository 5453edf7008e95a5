// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: plain local stand-in, no RTC service behind it.
package im.zego.zegoexpress.constants;

public enum ZegoCopyrightedMusicBillingMode {
    COUNT(0),
    USER(1),
    ROOM(2),
    MASTER(3);

    private final int value;

    ZegoCopyrightedMusicBillingMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The constant with this value, or the first one when none matches. */
    public static ZegoCopyrightedMusicBillingMode getZegoCopyrightedMusicBillingMode(int value) {
        for (ZegoCopyrightedMusicBillingMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
