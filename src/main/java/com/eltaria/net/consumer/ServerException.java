package com.eltaria.net.consumer;

import org.json.JSONObject;

/**
 * A response whose business code is not success. The message is either the whole response JSON
 * (as JsonConsumer throws it, and ThrowableConsumer parses it back) or a plain text with the code
 * given apart.
 */
public class ServerException extends RuntimeException {
    private final int errorCode;

    /** message is the response JSON; the code is read from its "code" field. */
    public ServerException(String message) {
        super(message);
        this.errorCode = readCode(message);
    }

    public ServerException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    private static int readCode(String json) {
        try {
            return new JSONObject(json).optInt("code");
        } catch (Exception e) {
            return 0;
        }
    }
}
