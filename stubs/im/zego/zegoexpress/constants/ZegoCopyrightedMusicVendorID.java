// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: plain local stand-in, no RTC service behind it.
package im.zego.zegoexpress.constants;

public enum ZegoCopyrightedMusicVendorID {
    ZEGO_COPYRIGHTED_MUSIC_VENDOR_DEFAULT(0),
    ZEGO_COPYRIGHTED_MUSIC_VENDOR1(1),
    ZEGO_COPYRIGHTED_MUSIC_VENDOR2(2);

    private final int value;

    ZegoCopyrightedMusicVendorID(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The constant with this value, or the first one when none matches. */
    public static ZegoCopyrightedMusicVendorID getZegoCopyrightedMusicVendorID(int value) {
        for (ZegoCopyrightedMusicVendorID item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
