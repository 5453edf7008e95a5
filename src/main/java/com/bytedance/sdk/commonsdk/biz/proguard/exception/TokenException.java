package com.bytedance.sdk.commonsdk.biz.proguard.exception;

/**
 * 获取临时凭证失败
 */
public class TokenException extends Exception {

    public TokenException(String message) {
        super(message);
    }

    public TokenException(String message, Throwable cause) {
        super(message, cause);
    }

    public TokenException(Throwable cause) {
        super(cause);
    }
}
