/*
 * Asks the platform media scanner to index one file and reports the scanned path through a
 * ScanCallback. scan stores the file and callback in fields and opens the connection. Once
 * connected, the stored file is scanned. On completion the connection is closed before the
 * callback runs.
 */
package app.media.scan;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import java.io.File;

public class MediaScanner {
    private final MediaScannerConnection scannerConnection;

    private File pendingFile;
    private ScanCallback<String> callback;

    public MediaScanner(Context context) {
        scannerConnection = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                Log.d("recordVideoBack", "onMediaScannerConnected");
                scannerConnection.scanFile(pendingFile.getAbsolutePath(), "");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // The connection is closed first, so the callback can start another scan. When the
                // completing thread has no Looper, one is prepared so the callback can post to it.
                // Calling quitSafely before loop lets loop dispatch the messages already due and
                // then return instead of blocking.
                scannerConnection.disconnect();
                // 当前线程没有 Looper 时先创建再回调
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

    public void scan(File pendingFile, ScanCallback<String> callback) {
        // A null file or callback makes the call do nothing, and no connection is opened.
        if (pendingFile != null && callback != null) {
            Log.d("recordVideoBack", "scan");
            this.pendingFile = pendingFile;
            this.callback = callback;
            scannerConnection.connect();
        }
    }
}
