package com.eltaria.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.mine.activity.SettingFragment;
import com.eltaria.mine.activity.SettingRootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen: its general and member tabs, and signing out from the general tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void signIn() {
        UserConfig.getInstance().setString("TOKEN", "t-1");
        UserConfig.getInstance().setString("UID", "7");
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL);
    }

    private SettingRootActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingRootActivity.class)
                .putExtra(SettingRootActivity.EXTRA_SELECT_TAB, tab);
        SettingRootActivity screen = Robolectric.buildActivity(SettingRootActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static int page(SettingRootActivity screen) {
        return ((ViewPager) screen.findViewById(R.id.vvp)).getCurrentItem();
    }

    @Test
    public void opensOnTheTabTheCallerAsksForAndIgnoresUnknownTabs() {
        assertEquals(0, page(open(0)));
        assertEquals(1, page(open(1)));
        assertEquals(0, page(open(5)));
    }

    @Test
    public void confirmingSignOutClearsTheTokenAndReturnsToTheSplash() {
        SettingRootActivity screen = open(0);
        SettingFragment general = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) general = (SettingFragment) f;
        }
        general.getView().findViewById(R.id.confirmBtn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.confirmTV).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(UserConfig.getInstance().getString("TOKEN") == null
                || UserConfig.getInstance().getString("TOKEN").isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        String last = null;
        while ((next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            last = next.getComponent().getClassName();
        }
        assertEquals("com.eltaria.SplashActivity", last);
    }
}
