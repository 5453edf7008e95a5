/*
 * Contract for a reporter that says whether it is supported and notifies an EventListener2.
 */
package com.milavex.sdk;

public interface ErrorReporter2 {

    void notify(EventListener2 eventListener);

    boolean isSupported();
}
