/*
 * An HTTP exception type that carries another throwable as its cause.
 */
package com.milavex.sdk;

public class WrappedError extends HttpException {

    public WrappedError(Throwable cause) {
        super(cause);
    }

}
