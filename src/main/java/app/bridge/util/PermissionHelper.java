package app.bridge.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions for the bridge actions: PermissionHelper.with(context).permissions(...)
 * .request(callback). The request runs through a headless fragment of the context's activity.
 * MANAGE_EXTERNAL_STORAGE counts as granted when the app may write external storage in the old
 * way (below Android 11) or has all-files access.
 */
public class PermissionHelper {

    private static final String FRAGMENT_TAG = "app.bridge.util.PermissionHelper";

    private final Context context;
    private String[] permissions = new String[0];

    private PermissionHelper(Context context) {
        this.context = context;
    }

    public static PermissionHelper with(Context context) {
        return new PermissionHelper(context);
    }

    public PermissionHelper permissions(String... permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                missing.add(runtimeName(permission));
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted(Arrays.asList(permissions), true);
            }
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            // no activity to ask from: report what is missing
            if (callback != null) {
                callback.onDenied(missing, false);
            }
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Opens the app's settings page, where the user can grant the permissions by hand.
     */
    public static void openSettings(Context context, String... permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String runtimeName(String permission) {
        // all-files access cannot be asked for in a dialog; below Android 11 it is the write permission
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return permission;
    }

    /**
     * Asks once, reports to the callback and removes itself.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5A1;
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, perms, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                }
            }
            if (callback != null) {
                if (denied.isEmpty()) {
                    callback.onGranted(granted, true);
                } else {
                    if (!granted.isEmpty()) {
                        callback.onGranted(granted, false);
                    }
                    boolean never = false;
                    Activity activity = getActivity();
                    for (String permission : denied) {
                        if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            never = true;
                            break;
                        }
                    }
                    callback.onDenied(denied, never);
                }
            }
            remove();
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
