/*
 * Static permission helpers that accept a Context, an AndroidX Fragment, a platform Fragment or an
 * Activity and dispatch on the runtime type. permissionApiLevels records the minimum SDK of some
 * permissions. isSupportedOnSdk reads that table, and isGranted treats unsupported permissions as
 * granted. partitionPermissions combines the two to split a list, and getPermissionsWithResult
 * filters a result array. showPermissionDialog opens PermissionDialog; when it closes, the
 * fragment is removed and a denial is reported to the CompletionListener.
 */
package com.cyteno.perm;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.FragmentUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.StateChangeListener;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils2 {

    /**
     * Maps a permission string to its minimum SDK level; a permission that is absent has no limit.
     */
    public static final SimpleArrayMap<String, Integer> permissionApiLevels = new SimpleArrayMap<>(12);

    static {
        permissionApiLevels.put("android.permission.USE_SIP", 9);
        permissionApiLevels.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        permissionApiLevels.put("android.permission.READ_CALL_LOG", 16);
        permissionApiLevels.put("android.permission.WRITE_CALL_LOG", 16);
        permissionApiLevels.put("android.permission.BODY_SENSORS", 20);
        permissionApiLevels.put("android.permission.CAR_SPEED", 21);
        permissionApiLevels.put("android.permission.GET_ACCOUNTS", 23);
        // This second put replaces the earlier value, so BODY_SENSORS ends at 23 and the map holds
        // 11 keys.
        permissionApiLevels.put("android.permission.BODY_SENSORS", 23);
        permissionApiLevels.put("android.permission.READ_EXTERNAL_STORAGE", 23);
        permissionApiLevels.put("android.permission.ANSWER_PHONE_CALLS", 26);
        permissionApiLevels.put("android.permission.READ_PHONE_NUMBERS", 26);
        permissionApiLevels.put("android.permission.ACCEPT_HANDOVER", 28);
    }

    /**
     * Returns false instead of throwing for any failure, including an unsupported target type.
     */
    public static <T> boolean isGranted(T context, String permission) {
        boolean r = false;
        try {
            Context c = null;
            if (context instanceof Context) {
                c = (Context) context;
            } else if (context instanceof Fragment) {
                // A detached AndroidX fragment returns null here, which raises the exception below
                // and ends as false.
                c = ((Fragment)context).getContext();
            } else if (context instanceof android.app.Fragment) {
                c = ((android.app.Fragment)context).getActivity();
            }
            if (c == null) {
                throw new IllegalArgumentException("context must be android.app.Fragment、androidx.fragment.app.Fragment or Context");
            }
            // && binds tighter than ||, so the result is true for an unsupported permission, and
            // otherwise uses PermissionChecker for targetSdk below 23 and ContextCompat for 23 and
            // above. Example: ANSWER_PHONE_CALLS on SDK 24 is below 26, so the result is true.
            r = !isSupportedOnSdk(permission) || c.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && PermissionChecker.checkSelfPermission(c, permission) == PermissionChecker.PERMISSION_GRANTED
                    || c.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(c, permission) == PermissionChecker.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            // Covers the IllegalArgumentException thrown above as well as any runtime failure from
            // the checks.
            r = false;
        }
        return r;
    }

    public static boolean isSupportedOnSdk(String permission) {
        Integer apiLevel = permissionApiLevels.get(permission);
        // Example: READ_PHONE_NUMBERS needs 26, so it is unsupported on SDK 25; an unlisted
        // permission is supported everywhere.
        return apiLevel == null || Build.VERSION.SDK_INT >= apiLevel;
    }

    public static <T> void partitionPermissions(T context, List<String> granted, List<String> denied, String... permissions) {
        String[] all = permissions;
        int count = permissions.length;

        for(int i = 0; i < count; ++i) {
            String permission = all[i];
            // Unsupported permissions go to granted, matching isGranted, so denied holds only
            // permissions this device can actually request.
            if (isSupportedOnSdk(permission) && !isGranted(context, permission)) {
                denied.add(permission);
            } else {
                granted.add(permission);
            }
        }

    }

    public static String[] getPermissionsWithResult(int result, String[] permissions, int... grantResults) {
        // Null or empty permissions give null, and a length mismatch returns the input unfiltered.
        // Example: {A, B} with results {0, -1} and result -1 gives {B}.
        if (permissions != null && permissions.length != 0) {
            if (grantResults != null && grantResults.length == permissions.length) {
                List<String> resultPermissions = new ArrayList<>();

                for(int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] == result) {
                        resultPermissions.add(permissions[i]);
                    }
                }

                return resultPermissions.toArray(new String[0]);
            } else {
                return permissions;
            }
        } else {
            return null;
        }
    }

    /**
     * Requests the permissions through a support Fragment, a platform Fragment or an Activity.
     */
    public static <T> void requestPermissions2(T obj, int requestCode, String... permissions) {
        // Any type other than the three accepted ones throws IllegalArgumentException.
        if (obj instanceof Fragment) {
            ((Fragment)obj).requestPermissions(permissions, requestCode);
        } else if (obj instanceof android.app.Fragment) {
            ((android.app.Fragment)obj).requestPermissions(permissions, requestCode);
        } else {
            if (!(obj instanceof Activity)) {
                throw new IllegalArgumentException("context must be android.app.Fragment、androidx.fragment.app.Fragment or Activity");
            }

            ActivityCompat.requestPermissions((Activity)obj, permissions, requestCode);
        }
    }

    public static <T> boolean shouldShowRationale(T obj, String permission) {
        // Uses the same type dispatch as requestPermissions2 and throws for any other type.
        if (obj instanceof Fragment) {
            return ((Fragment)obj).shouldShowRequestPermissionRationale(permission);
        } else if (obj instanceof android.app.Fragment) {
            return ((android.app.Fragment)obj).shouldShowRequestPermissionRationale(permission);
        } else if (obj instanceof Activity) {
            return ((Activity)obj).shouldShowRequestPermissionRationale(permission);
        } else {
            throw new IllegalArgumentException("context must be android.app.Fragment、androidx.fragment.app.Fragment or Activity");
        }
    }

    public static void showPermissionDialog(final Object target, final CompletionListener listener, String permissionName) {
        // activity stays null unless target is one of the two fragment types.
        Activity activity = null;
        if (target instanceof Fragment) {
            activity = ((Fragment)target).getActivity();
        } else if (target instanceof android.app.Fragment) {
            activity = ((android.app.Fragment)target).getActivity();
        }
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setPermissionName(permissionName);
        // On close the target fragment is removed and the listener hears that the request ended
        // with the permissions denied, as on the other denial paths.
        dialog.setDismissListener(new PermissionDialog.DismissListener() {
            @Override
            public void dismiss() {
                if (target instanceof Fragment) {
                    FragmentUtils.removeSupportFragment((Fragment)target);
                } else if (target instanceof android.app.Fragment) {
                    FragmentUtils.removeFragment((android.app.Fragment)target);
                }
                if (listener != null) {
                    // The message reads "You denied the following permissions:" followed by the
                    // name on a new line.
                    listener.onComplete(false, String.format("您拒绝了以下权限：\n%s", permissionName));
                }
            }
        });
        // create() triggers onCreate and therefore setupViews, which is why the name and listener
        // are set first.
        dialog.create();
        dialog.show();
        // Marks a fragment target as hidden, so its onStart will not restart the request while
        // this dialog is up, for example on returning from settings.
        if (target instanceof StateChangeListener) {
            ((StateChangeListener)target).onStateChanged(true);
        }
    }
}
