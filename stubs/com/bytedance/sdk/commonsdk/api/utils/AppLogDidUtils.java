// Stand-in for the device id tracker of the ByteDance common SDK (com.bytedance.sdk.commonsdk.api.utils.AppLogDidUtils), which no registry here serves.
package com.bytedance.sdk.commonsdk.api.utils;

import java.util.HashMap;
import java.util.Map;

/** Per app id: whether device id generation has answered yet. */
public final class AppLogDidUtils {

    private static final Map<String, AppLogDidUtils> INSTANCES = new HashMap<>();

    /** True once device id generation has reported a result, with or without an id. */
    public volatile boolean hasCallbackResult;

    private AppLogDidUtils() {
    }

    /** The tracker for the app id, or null for an empty app id. */
    public static AppLogDidUtils getInstance(String appId) {
        if (appId == null || appId.isEmpty()) {
            return null;
        }
        synchronized (INSTANCES) {
            AppLogDidUtils utils = INSTANCES.get(appId);
            if (utils == null) {
                utils = new AppLogDidUtils();
                INSTANCES.put(appId, utils);
            }
            return utils;
        }
    }
}
