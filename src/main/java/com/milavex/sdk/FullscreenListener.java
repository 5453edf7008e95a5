/*
 * Two callbacks an implementer receives, one for each screen state change.
 */
package com.milavex.sdk;

public interface FullscreenListener {

    void onScreenFullscreen();

    void onScreenNormal();
}
