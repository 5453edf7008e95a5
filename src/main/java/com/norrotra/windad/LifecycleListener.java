package com.norrotra.windad;

import android.app.Activity;

/**
 * Receives the activity lifecycle events that WindAdLifecycleManager forwards to its listeners.
 */
public interface LifecycleListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);
}
