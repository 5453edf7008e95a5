package com.milavex.sdk;

/**
 * Checked exception that carries another throwable as its cause, so callers can rethrow it.
 */
public class WrappedException extends Exception {

    public WrappedException(Throwable throwable) {
        super(throwable);
    }
}
