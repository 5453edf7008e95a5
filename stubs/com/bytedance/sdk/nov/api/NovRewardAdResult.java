// Stand-in for the reward ad result of the ByteDance novel SDK (com.bytedance.sdk.nov.api.NovRewardAdResult), which no registry here serves.
package com.bytedance.sdk.nov.api;

import java.util.Map;

/** What the host reports back after showing its own reward ad. */
public class NovRewardAdResult {

    private final boolean rewardVerify;
    private final Map<String, Object> extraInfo;

    public NovRewardAdResult(boolean rewardVerify, Map<String, Object> extraInfo) {
        this.rewardVerify = rewardVerify;
        this.extraInfo = extraInfo;
    }

    public boolean isRewardVerify() {
        return rewardVerify;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
