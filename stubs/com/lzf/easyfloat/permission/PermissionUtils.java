// Stand-in for EasyFloat (princekin-f, not served by any registry here): only the members this app calls.
package com.lzf.easyfloat.permission;

import android.content.Context;
import android.provider.Settings;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Whether the app may draw system float windows. */
    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
