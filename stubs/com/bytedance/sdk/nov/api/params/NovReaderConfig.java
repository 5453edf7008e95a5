// Stand-in for the reader settings of the ByteDance novel SDK (com.bytedance.sdk.nov.api.params.NovReaderConfig), which no registry here serves.
package com.bytedance.sdk.nov.api.params;

import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;

/** Reward ad mode, unlock listener and lock interceptor handed to the reader. */
public class NovReaderConfig {

    /** Whether the reader shows its own reward ads or asks the host for one. */
    public enum NovRewardAdMode {
        MODE_CUSTOM
    }

    private NovRewardAdMode rewardAdMode;
    private INovUnlockListener unlockListener;
    private INovLockerInterceptor lockerInterceptor;

    public void setRewardAdMode(NovRewardAdMode rewardAdMode) {
        this.rewardAdMode = rewardAdMode;
    }

    public NovRewardAdMode getRewardAdMode() {
        return rewardAdMode;
    }

    public void setUnlockListener(INovUnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    public INovUnlockListener getUnlockListener() {
        return unlockListener;
    }

    public void setLockerInterceptor(INovLockerInterceptor lockerInterceptor) {
        this.lockerInterceptor = lockerInterceptor;
    }

    public INovLockerInterceptor getLockerInterceptor() {
        return lockerInterceptor;
    }
}
