/*
 * Handles the positive button of the location dialog. It dismisses the dialog and requests the
 * stored permissions for the client's activity, and LocationPermissionCallback reports the outcome
 * to the stored geolocation callback for the stored origin.
 */
package app.webview.chrome;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.bytedance.applog.tracker.Tracker;

import app.bridge.util.PermissionHelper;

public class LocationDialogListener implements DialogInterface.OnClickListener {

    public final FullScreenChromeClient chromeClient;
    public final String[] permissions;

    /**
     * Kept public together with origin because LocationPermissionCallback reads both back through
     * this listener.
     */
    public final GeolocationPermissions.Callback callback;
    public final String origin;

    public LocationDialogListener(
            FullScreenChromeClient chromeClient, String[] permissions,
            GeolocationPermissions.Callback callback, String origin
    ) {
        this.chromeClient = chromeClient;
        this.permissions = permissions;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Tracker.onClick(dialog, which);
        dialog.dismiss();
        LocationPermissionCallback callback = new LocationPermissionCallback(this);
        // The activity is read from the client's weak reference at click time.
        PermissionHelper.with(FullScreenChromeClient.getActivityRef(chromeClient).get())
                        .permissions(permissions)
                        .request(callback);
    }
}
