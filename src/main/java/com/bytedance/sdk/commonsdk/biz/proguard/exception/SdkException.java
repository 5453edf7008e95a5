/*
 * Checked exception for SDK errors that carries only a message.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.exception;

public class SdkException extends Exception
{

    public SdkException(String msg) {
        super(msg);
    }
}
