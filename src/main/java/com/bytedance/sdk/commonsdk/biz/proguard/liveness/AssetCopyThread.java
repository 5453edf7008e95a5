/*
 * Copies a bundled asset tree to a disk path on its own thread: the constructor stores the context
 * and both paths, and run performs the copy.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.liveness;

import android.content.Context;

public final class AssetCopyThread extends Thread {
    public final Context context;
    public final String targetPath;
    public final String sourcePath;

    public AssetCopyThread(final Context context, final String sourcePath, final String targetPath) {
        super();
        this.context = context;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    @Override
    public void run() {
        // copyAssetDir catches and logs its own exceptions, so this thread ends normally even when
        // the copy fails.
        CameraUtil.copyAssetDir(context, sourcePath, targetPath);
    }
}
