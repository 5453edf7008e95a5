/*
 * Checks five runtime permissions against TUIKit's application context and, if any are missing,
 * asks the given activity to request only the missing ones in a single batch. The answer arrives
 * later through the activity's onRequestPermissionsResult with REQ_PERMISSION_CODE. A false return
 * therefore means the permissions were requested and the outcome is not yet known, not that they
 * were denied.
 */
package com.eltaria.tim.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    private static final String TAG = "Utils";
    /**
     * Request code passed to requestPermissions; the activity's permission-result callback must
     * compare against this value to recognise the answer.
     */
    public static final int REQ_PERMISSION_CODE = 0x100;

    /**
     * Collects only the ungranted permissions, in the fixed order storage write, camera, audio,
     * phone state, storage read. Returns true only when that list is empty; otherwise it starts
     * the request and returns false. Example: if camera and audio are denied, the list is [CAMERA,
     * RECORD_AUDIO] and both are requested together.
     */
    public static boolean checkPermission(Activity activity) {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (ContextCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (ContextCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissions.size() != 0) {
            // toArray with a one-slot array still yields every entry: for two or more missing
            // permissions a new array of the right size is allocated, and for exactly one the
            // given slot is filled.
            ActivityCompat.requestPermissions(activity,
                    permissions.toArray(new String[1]),
                    REQ_PERMISSION_CODE);
            return false;
        }
        return true;
    }

}
