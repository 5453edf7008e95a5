package com.eltaria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyteno.perm.PermissionUtils2;
import com.cyteno.perm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The 开启权限 dialog shown after a permission was denied for good: closing it ends the request as denied. */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingsDialogTest {

    private final FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final Fragment request = new Fragment();
    private final List<String> results = new ArrayList<>();

    private Dialog showSettingsDialog() {
        screen.getSupportFragmentManager().beginTransaction().add(request, "PERMISSION_FTV4").commitNow();
        PermissionUtils2.showPermissionDialog(request, (success, message) -> results.add(success + " " + message), "相机");
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void closeReportsTheRequestDenied() {
        showSettingsDialog().findViewById(R.id.closeIv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals("false 您拒绝了以下权限：\n相机", results.get(0));
        assertFalse(request.isAdded());
    }

    @Test
    public void backKeyReportsTheRequestDenied() {
        showSettingsDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertFalse(request.isAdded());
    }
}
