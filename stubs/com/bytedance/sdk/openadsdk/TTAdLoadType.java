// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: how an ad is loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN,
    PRELOAD,
    LOAD
}
