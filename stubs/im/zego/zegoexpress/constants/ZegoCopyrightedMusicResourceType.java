// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: plain local stand-in, no RTC service behind it.
package im.zego.zegoexpress.constants;

public enum ZegoCopyrightedMusicResourceType {
    ZEGO_COPYRIGHTED_MUSIC_RESOURCE_SONG(0),
    ZEGO_COPYRIGHTED_MUSIC_RESOURCE_SONG_HQ(1),
    ZEGO_COPYRIGHTED_MUSIC_RESOURCE_SONG_SQ(2),
    ZEGO_COPYRIGHTED_MUSIC_RESOURCE_ACCOMPANIMENT(3),
    ZEGO_COPYRIGHTED_MUSIC_RESOURCE_ACCOMPANIMENT_CLIP(4),
    ZEGO_COPYRIGHTED_MUSIC_RESOURCE_ACCOMPANIMENT_CHORUS(5);

    private final int value;

    ZegoCopyrightedMusicResourceType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
