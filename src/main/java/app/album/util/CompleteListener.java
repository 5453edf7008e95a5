package app.album.util;

/**
 * Callback with no arguments, signaled once an asynchronous operation completes.
 */
public interface CompleteListener {
    void onComplete();
}
