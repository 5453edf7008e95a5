// Stand-in for the Agora RTC SDK (io.agora.rtc:full-sdk 3.4.0; the served AAR carries an empty classes.jar): plain local stand-in, no RTC service behind it.
package io.agora.rtc.video;

import android.view.View;

/** Where and how one user's video is drawn. */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;
    public int mirrorMode;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
