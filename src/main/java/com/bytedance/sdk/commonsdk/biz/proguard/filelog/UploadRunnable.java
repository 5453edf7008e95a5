/*
 * Runs a LogUploader pass on a background thread and records any exception from it with FileLogger
 * instead of letting it end the thread.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.filelog;

public final class UploadRunnable implements Runnable {
    public final LogUploader uploader;

    public UploadRunnable(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void run() {
        // Catches every Exception, including JSONException and runtime errors; the trace is
        // written only if FileLogger has already been configured.
        try {
            LogUploader.runUpload(this.uploader);
        } catch (Exception err) {
            FileLogger.logThrowable(err);
        }

    }
}
