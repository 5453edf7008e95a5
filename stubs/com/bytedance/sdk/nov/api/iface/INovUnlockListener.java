// Stand-in for the unlock listener of the ByteDance novel SDK (com.bytedance.sdk.nov.api.iface.INovUnlockListener), which no registry here serves.
package com.bytedance.sdk.nov.api.iface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;

/** Told when a locked page starts and ends unlocking; with custom ads it shows the host's ad. */
public interface INovUnlockListener {

    void onUnlockStart(@NonNull NovStory story, @NonNull NovPage page);

    void onShowCustomAd(@NonNull CustomAdCallback customAdCallback);

    void onUnlockEnd(boolean success, @Nullable UnlockErrorStatus unlockErrorStatus, @Nullable NovStory story, @Nullable NovPage page);

    /** The host reports its custom ad's progress through this. */
    interface CustomAdCallback {

        void onShow(String adId);

        void onRewardVerify(NovRewardAdResult result);
    }

    /** Why an unlock failed. */
    enum UnlockErrorStatus {
    }
}
