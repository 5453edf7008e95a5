/*
 * Turns the result of the runtime location request into an answer for the page's geolocation
 * callback. It reads the origin, callback, permissions and activity from the
 * PermissionRequestListener that created it.
 */
package app.webview.chrome;

import app.bridge.util.PermissionCallback;
import app.bridge.util.PermissionHelper;
import app.bridge.util.ToastHelper;

import java.util.List;

public class PermissionResultCallback implements PermissionCallback {

    public final PermissionRequestListener listener;

    public PermissionResultCallback(PermissionRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDenied(List<String> permissions, boolean alwaysRejected) {
        listener.callback.invoke(listener.origin, false, false);
        // Asking again cannot change a permanent refusal, so the toast is followed by the settings
        // screen.
        if (alwaysRejected) {
            ToastHelper.showToast("被永久拒绝授权，请手动授予权限", listener.chromeClient.activityRef.get());
            PermissionHelper.openSettings(listener.chromeClient.activityRef.get(), listener.permissions);
        } else {
            ToastHelper.showToast("没有权限无法选择视频呦", listener.chromeClient.activityRef.get());
        }
    }

    @Override
    public void onGranted(List<String> grantedPermission, boolean all) {
        // Access is granted only when every requested permission came through; a partial grant,
        // such as coarse without fine, is answered as a refusal.
        if (all) {
            listener.callback.invoke(listener.origin, true, false);
        } else {
            listener.callback.invoke(listener.origin, false, false);
            ToastHelper.showToast("获取权限成功，部分权限未正常授予", listener.chromeClient.activityRef.get());
        }
    }
}
