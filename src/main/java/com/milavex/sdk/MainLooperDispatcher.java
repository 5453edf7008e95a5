/*
 * Declares a dispatcher that takes a host and a DispatchListener but sets no fields;
 * DispatchListener declares no methods.
 */
package com.milavex.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class MainLooperDispatcher {

    public MainLooperDispatcher(DispatcherHost host, DispatchListener listener) {
        // The created instances are not kept
        new HashMap<>();
        new HashMap<>();
        new Handler(Looper.getMainLooper());
    }

    public interface DispatchListener {
    }

}
