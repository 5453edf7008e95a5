package app.bridge.util;

import java.util.List;

/**
 * Result of PermissionHelper.request.
 */
public interface PermissionCallback {

    /**
     * @param all true when every requested permission was granted
     */
    void onGranted(List<String> granted, boolean all);

    /**
     * @param never true when some permission was denied for good ("don't ask again")
     */
    void onDenied(List<String> denied, boolean never);
}
