package com.eltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.home.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.ImLoginHelper;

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

    @Test
    public void aKeptSignInLogsInToImAndKeepsTheAppConfigAtTheStart() throws Exception {
        Phone.start().play("dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000002;tap:btn_confirm;sms:codeEditText", false);
        // The app closes and starts again with the sign-in kept: IM is signed out, the config and activation are gone.
        ImLoginHelper.loginOut();
        SpManager.getCommonInstance().remove(SpContants.APP_CONFIG_DATA);
        SpManager.getUserInstance().remove(SpContants.ACTIVATE_CACHE_DATA);

        Phone again = Phone.start();

        assertTrue(again.top() instanceof MainActivity);
        assertEquals("1002", V2TIMManager.getInstance().getLoginUser());
        assertTrue(SpManager.getCommonInstance().getString(SpContants.APP_CONFIG_DATA).contains("appRegisterWay"));
        assertFalse(SpManager.getUserInstance().getString(SpContants.ACTIVATE_CACHE_DATA).isEmpty());
    }
}
