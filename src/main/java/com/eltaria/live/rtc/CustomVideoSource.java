/*
 * Implements the engine's pluggable video source interface so that the engine reads video frames
 * as byte buffers from this object rather than capturing them itself. The engine hands over a
 * frame consumer through onInitialize, which is kept until onDispose clears it and is exposed
 * through getVideoFrameConsumer so that frames can be pushed to it.
 */
package com.eltaria.live.rtc;

import android.util.Log;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

public class CustomVideoSource implements IVideoSource {
    private String TAG = CustomVideoSource.class.getSimpleName();

    /**
     * Null before onInitialize and after onDispose, so anyone calling getVideoFrameConsumer must
     * check for null before pushing frames.
     */
    IVideoFrameConsumer iVideoFrameConsumer;

    public int getBufferType() {
        Log.e(TAG, "MyVideoSource getBufferType");
        return MediaIO.BufferType.BYTE_BUFFER.intValue();
    }

    public int getCaptureType() {
        return 0;
    }

    public int getContentHint() {
        return MediaIO.ContentHint.NONE.intValue();
    }

    public IVideoFrameConsumer getVideoFrameConsumer() {
        return iVideoFrameConsumer;
    }

    public void onDispose() {
        Log.e(TAG, "MyVideoSource onDispose");
        iVideoFrameConsumer = null;
    }

    public boolean onInitialize(IVideoFrameConsumer iVideoFrameConsumer) {
        Log.e(TAG, "MyVideoSource onInitialize");
        this.iVideoFrameConsumer = iVideoFrameConsumer;
        return true;
    }

    public boolean onStart() {
        Log.e(TAG, "MyVideoSource onStart");

        return true;
    }

    public void onStop() {
        Log.e(TAG, "MyVideoSource onStop");
    }
}
