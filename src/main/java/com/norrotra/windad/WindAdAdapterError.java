package com.norrotra.windad;

/**
 * Error an adapter reports back through the connector: a code and a message.
 */
public class WindAdAdapterError {
    private final int errorCode;
    private final String message;

    public WindAdAdapterError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindAdAdapterError{errorCode=" + errorCode + ", message='" + message + "'}";
    }
}
