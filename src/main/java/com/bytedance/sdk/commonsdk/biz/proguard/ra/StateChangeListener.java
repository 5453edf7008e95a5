/*
 * Callback interface that receives one boolean, isPlaying, when a state changes.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ra;

public interface StateChangeListener {
    void onStateChanged(boolean isPlaying);
}
