package com.eltaria.grayrelease;

/**
 * Whether the version check of this run found a newer version (set by the home page, read to show
 * the "new version" marks); kept in memory only.
 */
public class AppUpdateUtils {

    private static boolean hasNewVersion;

    public static boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public static void setHasNewVersion(boolean hasNewVersion) {
        AppUpdateUtils.hasNewVersion = hasNewVersion;
    }
}
