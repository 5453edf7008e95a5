/*
 * Checked exception whose only constructor forwards the message to Exception.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.error;

public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
