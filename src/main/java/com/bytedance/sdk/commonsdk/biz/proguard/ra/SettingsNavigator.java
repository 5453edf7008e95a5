/*
 * Opens the screen where the user can change this app's permissions, choosing a vendor-specific
 * settings activity from the device brand. launchSettings stores the given context in a static
 * field that every other method reads, so it must run before any of them is called directly. Each
 * vendor method catches launch failures and falls back to the standard application details screen.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ra;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Objects;

public class SettingsNavigator {

    /**
     * Shared by all methods and overwritten on each launchSettings call. It stays null until the
     * first call.
     */
    public static Context appContext;

    public static void launchSettings(Context context) {
        SettingsNavigator.appContext=context;
        String vendor = Build.BRAND;
        // A null or empty brand opens nothing at all, not even the default screen.
        if (!TextUtils.isEmpty(vendor)) {
            // Brands are compared in lower case, so HUAWEI and Huawei both match. honor shares the
            // huawei path, redmi shares the xiaomi path, and vivo goes straight to the default
            // screen.
            switch (vendor.toLowerCase()) {
                case "huawei":
                    openHuaweiSettings();
                    break;
                case "honor":
                    openHuaweiSettings();
                    break;
                case "xiaomi":
                    openMiuiSettings();
                    break;
                case "oppo":
                    openColorOsSettings();
                    break;
                case "vivo":
                    openDefaultAppSettings();
                    break;
                case "meizu":
                    openMeizuSettings();
                    break;
                case "redmi":
                    openMiuiSettings();
                    break;
                default:
                    openDefaultAppSettings();
                    break;
            }
        }
    }

    public static void openDefaultAppSettings() {
        Intent intent =new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Throws NullPointerException when launchSettings has not stored a context. This method
        // has no try block, so that exception or a failed startActivity reaches the caller,
        // including when it is called as a vendor fallback.
        Objects.requireNonNull(SettingsNavigator.appContext);
        intent.setData(Uri.parse("package:"+ SettingsNavigator.appContext.getPackageName()));
        // Unlike the ColorOS and Huawei intents, this one sets no FLAG_ACTIVITY_NEW_TASK, so it
        // depends on the stored context being able to start an activity without that flag.
        SettingsNavigator.appContext.startActivity(intent);
    }


    public static void openColorOsSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.coloros.securitypermission", "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity"));
            appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openDefaultAppSettings();
        }
    }

    public static void openHuaweiSettings() {
        try {
            Intent intent = new Intent(appContext.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetailsTop");
            intent.setData(Uri.parse("package:"+appContext.getPackageName()));
            intent.setComponent(comp);
            appContext.startActivity(intent);
        } catch(Exception e){
            e.printStackTrace();
            openDefaultAppSettings();
        }

    }


    public static void openMeizuSettings() {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", appContext.getPackageName());
            appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openDefaultAppSettings();
        }
    }


    public static void openMiuiSettings() {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", appContext.getPackageName());
            appContext.startActivity(intent);
        } catch (Exception e) {
            // Two security-center activity names are tried in turn, and the default screen is used
            // only if both launches throw.
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", appContext.getPackageName());
                appContext.startActivity(intent);
            } catch (Exception e1) {
                openDefaultAppSettings();
            }
        }
    }
}
