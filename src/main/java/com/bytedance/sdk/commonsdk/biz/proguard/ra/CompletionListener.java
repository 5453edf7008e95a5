/*
 * Callback interface that receives a success flag and a message when work completes.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ra;

public interface CompletionListener {
    void onComplete(boolean success, String message);
}
