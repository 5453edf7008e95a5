// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsVideoFrameRetriever: lets the code run; frames come from the platform's MediaMetadataRetriever.
package com.meicam.sdk;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class NvsVideoFrameRetriever {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private boolean ready;

    public NvsVideoFrameRetriever(String videoFilePath) {
        try {
            retriever.setDataSource(videoFilePath);
            ready = true;
        } catch (RuntimeException e) {
            ready = false;
        }
    }

    /**
     * @param timestamp  microseconds
     * @param frameHeight wanted height in px, the width follows the video's aspect
     */
    public Bitmap getFrameAtTimeWithCustomVideoFrameHeight(long timestamp, int frameHeight) {
        if (!ready) {
            return null;
        }
        Bitmap frame = retriever.getFrameAtTime(timestamp, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame == null || frameHeight <= 0 || frame.getHeight() == 0) {
            return frame;
        }
        int width = Math.max(1, frame.getWidth() * frameHeight / frame.getHeight());
        return Bitmap.createScaledBitmap(frame, width, frameHeight, true);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // already released
        }
        ready = false;
    }
}
