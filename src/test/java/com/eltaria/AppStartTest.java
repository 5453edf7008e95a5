package com.eltaria;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.eltaria.base.common.sp.SpManager;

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

    /** Stand at the sign-in and main routes while their screens' tables are not in the build. */
    public static class SignInScreen extends Activity {
    }

    public static class MainScreen extends Activity {
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIn(SplashActivity.PATH_LOGIN, SignInScreen.class);
        standIn(SplashActivity.PATH_MAIN, MainScreen.class);
    }

    private static void standIn(String path, Class<?> screen) throws Exception {
        String group = path.split("/")[1];
        try {
            Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group);
        } catch (ClassNotFoundException absent) {
            LogisticsCenter.addRouteGroupDynamic(group, atlas -> atlas.put(path,
                    RouteMeta.build(RouteType.ACTIVITY, screen, path, group, null, -1, Integer.MIN_VALUE)));
        }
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
        assertTrue(next, next.endsWith("SignInScreen") || next.contains(".login."));
    }

    @Test
    public void splashOpensMainTabsWhenSignedIn() {
        SpManager.getUserInstance().putString("TOKEN", "t-1");
        String next = handOn();
        assertTrue(next, next.endsWith("MainScreen") || next.endsWith("home.MainActivity"));
    }
}
