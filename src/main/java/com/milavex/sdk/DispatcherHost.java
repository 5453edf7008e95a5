package com.milavex.sdk;

/**
 * The owner a {@link MainLooperDispatcher} dispatches for.
 */
public interface DispatcherHost {
}
