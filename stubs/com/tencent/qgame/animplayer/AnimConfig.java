// Stand-in for Tencent VAP (animplayer, not served by any registry here): only the members this app calls.
package com.tencent.qgame.animplayer;

/** The animation's frame size, rate and length (the stand-in reads them from the video). */
public class AnimConfig {
    private int width;
    private int height;
    private int fps = 20;
    private int totalFrames;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFps() {
        return fps;
    }

    public int getTotalFrames() {
        return totalFrames;
    }

    public void setTotalFrames(int totalFrames) {
        this.totalFrames = totalFrames;
    }
}
