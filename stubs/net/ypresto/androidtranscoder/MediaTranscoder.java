// Stand-in for android-transcoder (net.ypresto.androidtranscoder 0.3.0, not served): MediaTranscoder.
package net.ypresto.androidtranscoder;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Without the library's codec pipeline no video is transcoded: every request reports failure at
 * once, so callers go on with the original file.
 */
public class MediaTranscoder {

    private static final MediaTranscoder INSTANCE = new MediaTranscoder();

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }

    public static MediaTranscoder getInstance() {
        return INSTANCE;
    }

    public Future<Void> transcodeVideo(String inPath, String outPath, MediaFormatStrategy outFormatStrategy, Listener listener) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        UnsupportedOperationException failure = new UnsupportedOperationException("video transcoding is not available");
        future.completeExceptionally(failure);
        if (listener != null) {
            listener.onTranscodeFailed(failure);
        }
        return future;
    }
}
