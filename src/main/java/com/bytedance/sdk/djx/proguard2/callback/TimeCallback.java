/*
 * Single-method listener that receives one long time value through onTime.
 */
package com.bytedance.sdk.djx.proguard2.callback;

public interface TimeCallback {

    void onTime(long time);
}
