package app.bridge.net;

import java.io.File;

/**
 * Progress and result of HttpClient.upload, delivered on the main thread.
 */
public interface UploadCallback {

    /**
     * @param total    bytes to send
     * @param current  bytes sent so far
     * @param progress current/total as a percentage text, e.g. "42%"
     */
    void onProgress(long total, long current, String progress);

    /**
     * @param file     the file that was sent
     * @param response the server's answer body
     */
    void onSuccess(File file, String response);

    void onFailure(String message);
}
