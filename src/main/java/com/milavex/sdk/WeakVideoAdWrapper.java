/*
 * Forwards video controls to a VideoAdPlayer held only through a weak reference, so the wrapper
 * does not keep the player alive. Once the player is collected or destroy has run, every control
 * call becomes a no-op. The listener is only stored for callers to read back; nothing here passes
 * it to the player.
 */
package com.milavex.sdk;

import com.milavex.sdk.base.models.MilavexAdUnit;

import java.lang.ref.WeakReference;

/**
 * 视频控制器
 */
public class WeakVideoAdWrapper implements VideoAdControl {
    private WeakReference<VideoAdPlayer> playerRef;
    private NativeVideoListener listener;

    public WeakVideoAdWrapper(VideoAdPlayer nativeAdView) {
        this.playerRef = new WeakReference<>(nativeAdView);
    }

    private VideoAdPlayer getVideoPlayer() {
        return playerRef.get();
    }

    @Override
    public NativeVideoListener getListener() {
        return this.listener;
    }

    @Override
    public void pause() {
        VideoAdPlayer videoPlayer = getVideoPlayer();
        if (null != videoPlayer) {
            videoPlayer.pause();
        }
    }

    @Override
    public void resume() {
        VideoAdPlayer videoPlayer = getVideoPlayer();
        if (null != videoPlayer) {
            videoPlayer.resume();
        }
    }

    @Override
    public void stop() {
        VideoAdPlayer videoPlayer = getVideoPlayer();
        if (null != videoPlayer) {
            videoPlayer.stop();
        }
    }

    @Override
    public void destroy() {
        // Releases the player, then clears the reference and the listener, so the wrapper cannot
        // reach the player again even if it is still alive elsewhere.
        VideoAdPlayer videoPlayer = playerRef.get();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        playerRef.clear();
        listener = null;
    }

    @Override
    public int getVideoDuration() {
        VideoAdPlayer videoPlayer = getVideoPlayer();
        if (null != videoPlayer && videoPlayer.getDuration() != 0) {
            // Divides by 1000 and truncates, so 15999 gives 15. A missing player or a zero
            // duration gives 0.
            return (int) (videoPlayer.getDuration() / 1000);
        }
        return 0;
    }

    @Override
    public void bindAdUnit(MilavexAdUnit adUnit) {
        VideoAdPlayer videoPlayer = getVideoPlayer();
        if (null != videoPlayer) {
            // The unit is dropped without an error if the player is gone.
            videoPlayer.setAdUnit(adUnit);
        }
    }

    @Override
    public void setListener(NativeVideoListener nativeVideoListener) {
        this.listener = nativeVideoListener;
    }

    @Override
    public void setMuted(boolean isMuted) {
        VideoAdPlayer videoPlayer = getVideoPlayer();
        if (null != videoPlayer) {
            videoPlayer.setMuted(isMuted);
        }
    }
}
