/*
 * Asks the system media scanner to index one file and hands the scanned path to a callback. scan
 * stores the file and callback in fields and connects. Once connected, the stored file is
 * submitted, and when scanning ends the connection is closed before the callback runs. Because the
 * file and callback are shared fields, a scan started before the previous one completes replaces
 * them.
 */
package com.cyteno.media.scan;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * google 扫描
 */
public class MediaSC {

    private Callback<String> callback;
    private File file;
    private final MediaScannerConnection msc;

    public MediaSC(Context context) {
        msc = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                Log.d("recordVideoBack", "onMediaScannerConnected");
                msc.scanFile(file.getAbsolutePath(), "");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // Disconnecting first lets a later scan connect this same connection again.
                msc.disconnect();
                // On a thread with no looper one is prepared before the callback, and loop runs
                // the work already posted to it, then returns.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                    if (callback != null) {
                        Log.d("recordVideoBack", "onScanCompleted uri: " + uri + " path: " + path);

                        callback.scanComplete(path);
                    }
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                } else {
                    if (callback != null) {
                        Log.d("recordVideoBack", "onScanCompleted uri: " + uri + " path: " + path);

                        callback.scanComplete(path);
                    }
                }

            }
        });
    }

    public void scan(File scanFile, Callback<String> callback) {
        // A null file or callback makes the call do nothing, and no connection is opened.
        if (scanFile == null || callback == null) return;
        Log.d("recordVideoBack","scan");

        this.file = scanFile;
        this.callback = callback;
        msc.connect();
    }

}
