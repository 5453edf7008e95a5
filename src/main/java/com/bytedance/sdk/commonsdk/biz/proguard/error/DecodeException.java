/*
 * Checked exception whose only constructor passes its message to Exception.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.error;

public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
