/*
 * Handles the allow button of the location dialog from CustomChromeClient: it closes the dialog
 * and starts a runtime request for the stored permissions against the client's activity. It keeps
 * the origin and geolocation callback so that PermissionResultCallback can answer the page later.
 */
package app.webview.chrome;

import android.content.DialogInterface;

import com.bytedance.applog.tracker.Tracker;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import app.bridge.util.PermissionHelper;

public class PermissionRequestListener implements DialogInterface.OnClickListener {

    public final CustomChromeClient chromeClient;

    public final String[] permissions;

    public final GeolocationPermissionsCallback callback;

    public final String origin;

    public PermissionRequestListener(CustomChromeClient chromeClient, String[] permissions, GeolocationPermissionsCallback callback, String origin) {
        this.chromeClient = chromeClient;
        this.permissions = permissions;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Tracker.onClick(dialog, which);
        dialog.dismiss();
        // The activity is read through the client's weak reference at click time.
        PermissionHelper.with(chromeClient.activityRef.get())
                .permissions(permissions)
                .request(new PermissionResultCallback(this));
    }
}
