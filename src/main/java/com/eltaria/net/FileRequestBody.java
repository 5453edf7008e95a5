/*
 * Uploads a file as an OkHttp request body while reporting progress. writeTo copies the file into
 * the sink in reads of up to 2048 bytes and flushes after each read. Each time the whole-percent
 * value changes, it updates one shared ProgressInfo and posts it, with the listener, through a
 * ProgressHandler. An exception during the copy is posted through the same handler instead of
 * being thrown.
 */
package com.eltaria.net;

import android.os.Handler;
import android.os.Message;

import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.net.progress.ProgressHandler;
import com.eltaria.net.progress.ProgressInfo;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileRequestBody extends RequestBody {

    /**
     * Largest number of bytes taken from the file in one read before each flush.
     */
    public static final int SEGMENT_SIZE = 2048;

    public final MediaType mediaType;

    public ProgressInfo progressInfo;
    public OnProgressListener progressListener;
    public Handler handler;

    public FileRequestBody(File file, MediaType mediaType, OnProgressListener progressListener) {
        this.mediaType = mediaType;
        this.progressInfo = new ProgressInfo();
        progressInfo.setFile(file);
        // The length is read once here, so contentLength reports the size the file had at
        // construction.
        progressInfo.setFileSize(file.length());
        progressInfo.setFileName(file.getName());
        this.handler = new ProgressHandler();
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() {
        return progressInfo.getFileSize();
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) {
        Source source = null;
        try {
            source = Okio.source(progressInfo.getFile());
            long total = 0;
            long read;
            long startTime = System.currentTimeMillis();
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                total += read;
                sink.flush();
                // Whole percent; for example, 5,000 of 20,000 bytes gives 25.
                int progress = (int) (total * 100 / progressInfo.getFileSize());
                // Writes into an in-memory Buffer are not reported. Reports are sent only when the
                // percent changes, so there is at most one per percent step.
                if (!(sink instanceof Buffer) && progress != progressInfo.getProgress()) {
                    long endTime = System.currentTimeMillis();
                    // Elapsed whole seconds, raised to 1 when under a second; for example, 3,000
                    // bytes after 0.4 s gives a speed of 3,000 per second.
                    long interval = (endTime - startTime) / 1000;
                    interval = interval == 0 ? 1 : interval;
                    progressInfo.setSpeed(total / interval);
                    progressInfo.setCurrentSize(total);
                    progressInfo.setProgress(progress);
                    Message message = handler.obtainMessage(0,
                            new ProgressHandler.ProgressContainer(progressInfo, progressListener));
                    message.sendToTarget();
                }
            }
        } catch (Exception e) {
            // The failure is sent as message 2 rather than rethrown, so writeTo still returns
            // normally.
            Message message = handler.obtainMessage(2,
                    new ProgressHandler.ProgressContainer(e, progressListener));
            message.sendToTarget();
        } finally {
            Util.closeQuietly(source);
        }
    }
}
