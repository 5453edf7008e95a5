// Stand-in for the Meishe (NvStreaming) SDK class com.meicam.sdk.NvsUtils: only the main-thread check its classes call.
package com.meicam.sdk;

import android.os.Looper;
import android.util.Log;

public class NvsUtils {
    private static final String TAG = "Meicam";

    /** The SDK's objects must be used on the main thread; a call from another thread is logged. */
    public static void checkFunctionInMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e(TAG, "Meicam SDK function called outside the main thread", new Throwable());
        }
    }
}
