// Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), not served by any registry: ToolUtil (time formatting).
package com.ximalaya.ting.android.opensdk.util;

import java.util.Locale;

public class ToolUtil {
    /** Milliseconds as m:ss, or h:mm:ss from one hour on. */
    public static String formatTime(int ms) {
        long totalSeconds = Math.max(0, ms) / 1000L;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
