/*
 * Unchecked exception that only wraps a cause thrown elsewhere.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.http;

public final class UnexpectedHttpException extends RuntimeException {
    public UnexpectedHttpException(Throwable cause) {
        super(cause);
    }
}
