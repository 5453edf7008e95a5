/*
 * ErrorReporter2 for when the feature is unavailable: isSupported is false, and notify reports a
 * DeviceIdException("Unsupported") to a non-null listener.
 */
package com.milavex.sdk;

class UnsupportedErrorReporter implements ErrorReporter2 {

    @Override
    public void notify(EventListener2 eventListener) {
        if (eventListener == null) {
            return;
        }
        eventListener.onError(new DeviceIdException("Unsupported"));
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    public UnsupportedErrorReporter() {
    }
}
