package app.webview.chrome;

import sdk.web.core.base.util.permission.PermissionCallback;
import sdk.web.core.base.util.permission.PermissionHelper;
import sdk.web.core.base.util.permission.ToastHelper;

import java.util.List;

/**
 * Turns the permission result into the geolocation answer for the origin held by the listener.
 */
public class PermissionResultCallback implements PermissionCallback {

    public final PermissionRequestListener listener;

    public PermissionResultCallback(PermissionRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean alwaysRejected) {
        // The origin is denied before any toast, and is not remembered (retain is false).
        listener.callback.invoke(listener.origin, false, false);
        if (alwaysRejected) {
            ToastHelper.show("被永久拒绝授权，请手动授予权限", listener.chromeClient.activityRef.get());
            PermissionHelper.openPermissionSettings(listener.chromeClient.activityRef.get(), listener.permissions);
        } else {
            ToastHelper.show("没有权限无法选择视频呦", listener.chromeClient.activityRef.get());
        }
    }

    @Override
    public void onPermissionGranted(List<String> grantedPermission, boolean all) {
        // Location is allowed only when every requested permission was granted; a partial grant
        // counts as a denial.
        if (all) {
            listener.callback.invoke(listener.origin, true, false);
        } else {
            listener.callback.invoke(listener.origin, false, false);
            ToastHelper.show("获取权限成功，部分权限未正常授予", listener.chromeClient.activityRef.get());
        }
    }
}
