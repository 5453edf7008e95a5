// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: native load callback.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
