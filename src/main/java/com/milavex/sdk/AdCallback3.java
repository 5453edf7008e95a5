/*
 * Callback interface receiving a loaded playback state and playback progress updates.
 */
package com.milavex.sdk;

public interface AdCallback3{
    void onAdLoaded(PlaybackState searchResult);

    void onProgress(long currentPosition, long totalDurationMs);
}
