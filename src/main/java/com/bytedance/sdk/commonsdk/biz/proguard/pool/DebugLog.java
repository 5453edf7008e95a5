/*
 * Provides static logging hooks whose bodies are empty, so calling any of them has no effect.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.pool;

public final class DebugLog {

    @SuppressWarnings({"all"})
    public static int getLevel(String tag) {
        // Returns -1 for every tag, including null, since the argument is never read.
        return -1;
    }

    @SuppressWarnings("all")
    public static void reset() {
    }

    public static void trace(String methodName) {
    }

    @SuppressWarnings("all")
    public static void logInt(String info, int name) {
    }

    @SuppressWarnings("all")
    public static void logPair(String method, Object a1, Object a2) {
    }

    @SuppressWarnings("all")
    public static void logTriple(String method, Object a1, Object a2, Object a3) {
    }
}
