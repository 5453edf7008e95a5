/*
 * Checks on a background thread whether the SDK's layout resources survived resource shrinking,
 * and reports the outcome to an IntegrationCheckListener. validate caches its verdict in
 * errorMessage, so later calls answer at once. findResourcePrefix does the work by resolving each
 * name from getLayoutNames and parsing its XML. It returns a wildcard prefix such as "sdm_*" when
 * a layout is absent or shrunk, or an empty string when all are intact.
 */
package com.belrenor.layoutcheck;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.belrenor.threading.BackgroundExecutor;
import com.belrenor.config.Config;
import com.belrenor.util.DeviceUtil;
import com.belrenor.sdk.api.IntegrationCheckListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutResourceChecker implements IntegrationChecker {

    private final String className = getClass().getSimpleName();
    private final Object lock = new Object();
    /**
     * Tri-state result: null means no check has completed, an empty string means the layouts
     * passed, and any other text is the failure message sent to listeners. volatile lets the
     * unsynchronized fast path in validate see a value stored by the background thread.
     */
    private volatile String errorMessage = null;

    @Override
    public String getValidationError() {
        return errorMessage;
    }

    @Override
    public void validate(final Context context, final Map<String, Object> config, final IntegrationCheckListener listener) {
        // Fast path: a stored verdict is replayed to the listener without touching the executor.
        if (errorMessage != null) {
            if (listener != null) {
                if (TextUtils.isEmpty(errorMessage)) {
                    listener.onValidationSucceed();
                } else {
                    listener.onValidationFail(errorMessage);
                }
            }
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Re-checked under the lock, so a run queued behind one that already stored a
                    // verdict replays that verdict instead of scanning again.
                    if (errorMessage != null) {
                        if (listener != null) {
                            if (TextUtils.isEmpty(errorMessage)) {
                                listener.onValidationSucceed();
                            } else {
                                listener.onValidationFail(errorMessage);
                            }
                        }
                        return;
                    }
                    try {
                        // The config map is copied before it is applied, and any failure is
                        // ignored so the resource scan still runs.
                        DeviceUtil.applyConfig(new HashMap<String, Object>(config));
                    } catch (Throwable th) {
                    }
                    String res = findResourcePrefix(context, getLayoutNames(), Config.getInstance().getResourcePackageName());
                    // The verdict is stored only when a listener was supplied; with a null
                    // listener errorMessage stays null and the next call scans again.
                    if (listener != null) {
                        if (TextUtils.isEmpty(res)) {
                            errorMessage = "";
                            listener.onValidationSucceed();
                        } else {
                            errorMessage = "The " + res + " resources are missing, If shrinkResources is enabled, the " +
                                    res + " resources must be added to the whitelist (keep.xml)";
                            listener.onValidationFail(errorMessage);
                        }
                    }
                }
            }
        });
    }

    public List<String> getLayoutNames() {
        List<String> layoutNames = new ArrayList<>();
        layoutNames.add("sdm_myoffer_full_screen");
        layoutNames.add("sdm_myoffer_splash_ad_layout_asseblem_vertical_port");
        return layoutNames;
    }

    /**
     * Returns the empty string when every layout resolves and none is a shrunk placeholder;
     * otherwise it returns the first name's leading segment plus "_*". Example: for
     * "sdm_myoffer_full_screen" the result is "sdm_*".
     */
    public String findResourcePrefix(Context context, List<String> layouts, String pkgName) {
        if (layouts == null || layouts.size() == 0) {
            return "";
        }
        String resourcePrefix = "";
        boolean flag = true;
        try {
            int size = layouts.size();
            for (int i = 0; i < size; i++) {
                String tempLayout = layouts.get(i);
                // Set only from the first layout name, so later names never change the reported
                // prefix.
                if (TextUtils.isEmpty(resourcePrefix)) {
                    resourcePrefix = tempLayout.split("_")[0] + "_*";
                }
                int id = -1;
                if (!TextUtils.isEmpty(pkgName)) {
                    id = context.getResources().getIdentifier(tempLayout, "layout", pkgName);
                }
                // getIdentifier yields 0 when the name is not found, so the lookup falls back from
                // the configured resource package to the app's own package.
                if (id <= 0) {
                    id = context.getResources().getIdentifier(tempLayout, "layout", context.getPackageName());
                }
                if (id <= 0) {
                    // A layout that cannot be resolved in either package ends the scan immediately
                    // with the prefix.
                    return resourcePrefix;
                }
                XmlResourceParser xmlResourcePullParser = null;
                try {
                    xmlResourcePullParser = context.getResources().getLayout(id);
                    while (true) {
                        int pullTag = xmlResourcePullParser.next();
                        // 1 and 2 are XmlPullParser.END_DOCUMENT and START_TAG; only the first
                        // start tag is inspected, and the loop stops there.
                        if (pullTag == 1) {
                            break;
                        } else if (pullTag == 2) {
                            // an attribute-less <x> element marks a layout emptied by resource shrinking
                            if ("x".equalsIgnoreCase(xmlResourcePullParser.getName())) {
                                if (xmlResourcePullParser.getAttributeCount() == 0) {
                                    // The loop over layouts keeps going, but flag never returns to
                                    // true, so the final result is the prefix.
                                    flag = false;
                                    break;
                                }
                            } else if (xmlResourcePullParser.getAttributeCount() >= 0) {
                                break;
                            }
                        }
                    }
                    if (xmlResourcePullParser != null) {
                        xmlResourcePullParser.close();
                    }
                } catch (Throwable tr) {
                    // A parse failure for one layout is logged, and the remaining layouts are
                    // still checked.
                    tr.printStackTrace();
                    if (xmlResourcePullParser != null) {
                        xmlResourcePullParser.close();
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            // Any other failure is reported as missing resources.
            return resourcePrefix;
        }
        return flag ? "" : resourcePrefix;
    }

}
