// Stand-in for SVGAPlayer-Android (not served by any registry here): only the members this app calls.
package com.opensource.svgaplayer;

import com.opensource.svgaplayer.utils.SVGARect;

import java.io.File;

/**
 * A loaded movie. The stand-in does not read the SVGA file's contents: every movie has a nominal
 * square frame and runs DEFAULT_FRAMES frames at DEFAULT_FPS (two seconds).
 */
public class SVGAVideoEntity {
    static final int DEFAULT_FPS = 20;
    static final int DEFAULT_FRAMES = 40;
    static final double DEFAULT_SIZE = 300.0;

    private final File source;
    private boolean antiAlias = true;
    private SVGARect videoSize = new SVGARect(0.0, 0.0, DEFAULT_SIZE, DEFAULT_SIZE);
    private int fps = DEFAULT_FPS;
    private int frames = DEFAULT_FRAMES;

    SVGAVideoEntity(File source) {
        this.source = source;
    }

    public boolean getAntiAlias() {
        return antiAlias;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    public SVGARect getVideoSize() {
        return videoSize;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    /** Releases the movie's resources; the stand-in holds none but the source file name. */
    public void clear() {
    }

    File getSource() {
        return source;
    }
}
