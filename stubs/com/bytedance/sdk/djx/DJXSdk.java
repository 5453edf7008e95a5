// Stand-in for the entry point of the ByteDance content SDK (com.bytedance.sdk.djx.DJXSdk), which no registry here serves.
package com.bytedance.sdk.djx;

/** The content service is not present, so it never counts as started. */
public final class DJXSdk {

    private DJXSdk() {
    }

    public static boolean isStartSuccess() {
        return false;
    }
}
