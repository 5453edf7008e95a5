package com.eltaria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.dialog.common.GlobalDialog;
import com.eltaria.R;
import com.eltaria.util.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/** The dialog framework: a dialog built with ADialog.newBuilder() shows its texts and its buttons close it or act. */
@RunWith(RobolectricTestRunner.class)
public class ADialogTest {

    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private Dialog showBindPhone(List<View> dismissedBy) {
        DialogUtil.showBindPhone(screen, (rootView, clicked) -> dismissedBy.add(clicked));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bindPhoneDialogShowsItsTextsAndCancelCloses() {
        List<View> dismissedBy = new ArrayList<>();
        Dialog dialog = showBindPhone(dismissedBy);
        assertTrue(dialog instanceof ADialog);
        assertTrue(dialog.isShowing());
        assertEquals("绑定手机号", ((TextView) dialog.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("去绑定", ((TextView) dialog.findViewById(R.id.confirmTV)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.iconIV).getVisibility());

        View cancel = dialog.findViewById(R.id.cancelTV);
        cancel.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, dismissedBy.size());
        assertEquals(cancel, dismissedBy.get(0));
    }

    @Test
    public void confirmClosesAndOpensPhoneBinding() {
        Dialog dialog = showBindPhone(new ArrayList<>());
        dialog.findViewById(R.id.confirmTV).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.eltaria.mine.activity.UpdatePhoneActivity", next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("bindType"));
    }

    @Test
    public void builderRefusesANonActivityContextAndSkipsAFinishingScreen() {
        try {
            ADialog.newBuilder().with(RuntimeEnvironment.getApplication()).layoutId(R.layout.dialog_success).show();
            fail();
        } catch (IllegalArgumentException expected) {
            // resources must come from an Activity
        }
        screen.finish();
        ADialog.newBuilder().with(screen).layoutId(R.layout.dialog_success).show();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fragmentDialogShownTwiceIsAddedOnce() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragDialog dialog = FragDialog.newBuilder().with(host).layoutId(R.layout.dialog_success).create();
        dialog.showDialog(host);
        ShadowLooper.idleMainLooper();
        dialog.showDialog(host);
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());
        assertEquals(1, host.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void globalDialogShownTwiceIsAddedOnce() {
        ShadowSettings.setCanDrawOverlays(true);
        GlobalDialog dialog = new GlobalDialog.GBuilder().with(screen).layoutId(R.layout.dialog_success).create();
        dialog.showDialog(screen);
        dialog.showDialog(screen);
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getRootView().isAttachedToWindow());
    }
}
