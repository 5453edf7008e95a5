package com.eltaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.login.R;
import com.eltaria.login.ui.LoginMainActivity;
import com.eltaria.login.ui.LoginPhoneActivity;
import com.eltaria.login.ui.NewFetchPhoneActivity;
import com.eltaria.login.ui.v5900.LoginGenderV5900Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** One-tap sign-in: the phone entry prefetches the carrier number through QuickLogin and signs in with its token at the app server or falls back to the code login. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {

    /** Mobile data on, and the SIM's operator code as given ("" for none). */
    static void phone(String simOperator) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(simOperator);
    }

    /** Signs in with the carrier token from the start; the server knows the device's number, a new user goes on to sign up. */
    static JSONObject signInByCarrier(Phone phone) throws Exception {
        phone.play("dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl", false);
        return phone.server.store.user(Integer.parseInt(UserConfig.getInstance().getUid()));
    }

    @Test
    public void aCarrierSimSignsInWithItsToken() throws Exception {
        phone("46000");
        Phone phone = Phone.start();
        JSONObject user = signInByCarrier(phone);
        assertFalse(user.getString("device").isEmpty());
        assertTrue(phone.top() instanceof LoginGenderV5900Activity);
    }

    @Test
    public void withoutASimOperatorItFallsBackToTheCodeLogin() {
        phone("");
        Application app = RuntimeEnvironment.getApplication();
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((CheckBox) login.findViewById(R.id.selectCB)).setChecked(true);
        login.findViewById(R.id.phoneLoginCl).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(NewFetchPhoneActivity.class.getName(), next.getComponent().getClassName());
        Activity quick = Robolectric.buildActivity(NewFetchPhoneActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginPhoneActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quick.isFinishing());
    }
}
