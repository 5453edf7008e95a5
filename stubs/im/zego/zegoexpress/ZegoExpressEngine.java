// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: one local engine, no RTC service behind it.
package im.zego.zegoexpress;

public class ZegoExpressEngine {
    private static ZegoExpressEngine engine;

    /**
     * The engine. The real SDK answers null until createEngine has run; with no service behind
     * the stand-in there is nothing to set up, so the one engine is made on first use.
     */
    public static synchronized ZegoExpressEngine getEngine() {
        if (engine == null) {
            engine = new ZegoExpressEngine();
        }
        return engine;
    }

    public ZegoMediaPlayer createMediaPlayer() {
        return new ZegoMediaPlayer();
    }

    public void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setEventHandler(null);
        }
    }

    public ZegoCopyrightedMusic createCopyrightedMusic() {
        return new ZegoCopyrightedMusic();
    }

    public void destroyCopyrightedMusic(ZegoCopyrightedMusic copyrightedMusic) {
        if (copyrightedMusic != null) {
            copyrightedMusic.setEventHandler(null);
        }
    }
}
