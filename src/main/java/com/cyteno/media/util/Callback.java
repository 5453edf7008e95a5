package com.cyteno.media.util;

/**
 * Completion of a background file operation, reported on the main thread.
 */
public interface Callback {
    void onComplete();
}
