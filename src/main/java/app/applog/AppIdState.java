/*
 * Process-wide flags: whether AppLog calls work and whether the ID service is installed.
 */
package app.applog;

import com.bytedance.applog.AppLog;

public class AppIdState {
    public static boolean enabled = true;

    public static volatile boolean initialized;

    /**
     * Probes AppLog.getAid; any Throwable turns enabled off, and after that calls return false
     * without probing.
     */
    public static boolean isEnabled() {
        if (!enabled) {
            return enabled;
        }
        try {
            AppLog.getAid();
        } catch (Throwable t) {
            enabled = false;
        }

        return enabled;
    }

    public static boolean setInitialized(boolean value) {
        initialized = value;
        return value;
    }
}
