// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: SDK set-up; nothing to set up.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
    }

    public static void start() {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }
}
