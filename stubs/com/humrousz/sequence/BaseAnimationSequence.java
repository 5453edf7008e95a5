// Stand-in for SequenceAnimation (humrousz, not served by any registry here): only the members this app calls.
package com.humrousz.sequence;

import android.graphics.Bitmap;

/** A decoded animation: its size, frames and loop count. */
public abstract class BaseAnimationSequence {
    private final int mWidth;
    private final int mHeight;
    private final int mFrameCount;
    private final int mDefaultLoopCount;

    public BaseAnimationSequence(int width, int height, int frameCount, int defaultLoopCount) {
        mWidth = width;
        mHeight = height;
        mFrameCount = frameCount;
        mDefaultLoopCount = defaultLoopCount;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getFrameCount() {
        return mFrameCount;
    }

    public int getDefaultLoopCount() {
        return mDefaultLoopCount;
    }

    /** Renders frame frameNr into output and returns how long it stays on screen, in ms. */
    public abstract long getFrame(int frameNr, Bitmap output, int previousFrameNr);

    public abstract boolean isOpaque();
}
