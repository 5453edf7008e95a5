/*
 * Callback interface reporting when an ad's view is ready and when the ad has been shown.
 */
package com.milavex.sdk;

import android.view.View;

public interface AdDisplayListener {
    void onViewReady(View view);

    void onAdShown();
}
