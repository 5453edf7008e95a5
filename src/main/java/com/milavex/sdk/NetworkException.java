/*
 * Exception type that wraps a Throwable through WrappedError.
 */
package com.milavex.sdk;

public class NetworkException extends WrappedError {
    public NetworkException(Throwable t) {
        super(t);
    }
}
