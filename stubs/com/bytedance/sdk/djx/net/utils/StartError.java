// Stand-in for the start error codes of the ByteDance DJX SDK (com.bytedance.sdk.djx.net.utils.StartError), which no registry here serves.
package com.bytedance.sdk.djx.net.utils;

/** Maps a start-up failure message to its error code. */
public final class StartError {

    /** Code for start-up failures this stand-in has no table for. */
    public static final int UNKNOWN = -1;

    private StartError() {
    }

    public static int code(String msg) {
        return UNKNOWN;
    }
}
