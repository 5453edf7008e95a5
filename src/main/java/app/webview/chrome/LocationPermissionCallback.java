/*
 * Answers a pending geolocation request once the permission request finishes. The origin is
 * allowed only when every requested permission was granted and is denied otherwise, with a toast
 * explaining refused or partial grants.
 */
package app.webview.chrome;

import app.bridge.util.PermissionCallback;
import app.bridge.util.PermissionHelper;
import app.bridge.util.ToastHelper;

import java.util.List;

public class LocationPermissionCallback implements PermissionCallback {

    public final LocationDialogListener dialogListener;

    public LocationPermissionCallback(LocationDialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public void onDenied(List<String> denied, boolean never) {
        // The denial is delivered before any toast or settings page, so the page gets its answer
        // whichever branch follows.
        dialogListener.callback.invoke(dialogListener.origin, false, false);
        if (never) {
            ToastHelper.showToast("被永久拒绝授权，请手动授予权限",
                    FullScreenChromeClient.getActivityRef(dialogListener.chromeClient).get());
            // 如果是被永久拒绝就跳转到应用权限系统设置页面
            PermissionHelper.openSettings(FullScreenChromeClient.getActivityRef(dialogListener.chromeClient).get(),
                    dialogListener.permissions);
        } else {
            ToastHelper.showToast("没有权限无法选择视频呦",
                    FullScreenChromeClient.getActivityRef(dialogListener.chromeClient).get());
        }
    }

    @Override
    public void onGranted(List<String> grant, boolean allGranted) {
        // A partial grant still denies the origin. Retain is false in every branch, so no decision
        // is kept beyond this request.
        if (allGranted) {
            dialogListener.callback.invoke(dialogListener.origin, true, false);
        } else {
            dialogListener.callback.invoke(dialogListener.origin, false, false);
            ToastHelper.showToast("获取权限成功，部分权限未正常授予",
                    FullScreenChromeClient.getActivityRef(dialogListener.chromeClient).get());
        }
    }
}
