package com.eltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.eltaria.base.common.sp.UserConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The start: the App is created and SplashActivity hands on to the screen the sign-in state calls for. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private String handOn() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void appStartsAndSplashOpensSignInWithoutToken() {
        assertTrue(app instanceof App);
        assertSame(app, App.getApplication());
        String next = handOn();
        assertEquals("com.eltaria.login.ui.LoginMainActivity", next);
    }

    @Test
    public void splashOpensMainTabsWhenSignedIn() {
        UserConfig.getInstance().setString("TOKEN", "t-1");
        String next = handOn();
        assertEquals("com.eltaria.home.MainActivity", next);
    }
}
