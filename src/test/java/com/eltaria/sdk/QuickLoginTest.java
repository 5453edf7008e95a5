package com.eltaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.eltaria.login.R;
import com.eltaria.login.ui.LoginMainActivity;
import com.eltaria.login.ui.LoginPhoneActivity;
import com.eltaria.login.ui.NewFetchPhoneActivity;
import com.eltaria.net.NetContants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** One-tap sign-in: the login screen's phone entry prefetches the carrier number through QuickLogin, posts its token to the login API, or falls back to the code login. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {

    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty(NetContants.KEY_APP_BASE_URL);
        if (server != null) server.stop(0);
    }

    /** Mobile data on, and the SIM's operator code as given ("" for none). */
    private void phone(String simOperator) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(simOperator);
    }

    /** Taps "phone login" on the login screen and opens the quick-login screen it starts. */
    private Activity openQuickLogin() {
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
        return quick;
    }

    private final Map<String, String> form = new HashMap<>();
    private final CountDownLatch posted = new CountDownLatch(1);

    /** A localhost app server behind the app's base-url setting that keeps the form posted to the path. */
    private void serve(String path) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            byte[] reply = "{\"code\":500,\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
            posted.countDown();
        });
        server.start();
        System.setProperty(NetContants.KEY_APP_BASE_URL, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    public void aCarrierSimGivesATokenThatIsPostedToTheLoginApi() throws Exception {
        phone("46000");
        serve("/api/v1/login/phone");

        openQuickLogin();

        assertTrue("the login API was not called", posted.await(10, TimeUnit.SECONDS));
        assertFalse(form.get("netToken").isEmpty());
        assertFalse(form.get("accessToken").isEmpty());
        assertNotEquals(form.get("netToken"), form.get("accessToken"));
    }

    @Test
    public void bindingAPhoneSendsTheTokenToTheEditPhoneApi() throws Exception {
        phone("46000");
        serve("/api/v1/user/edit-phone");
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), NewFetchPhoneActivity.class).putExtra("isBand", true);
        Robolectric.buildActivity(NewFetchPhoneActivity.class, bind).setup();
        ShadowLooper.idleMainLooper();

        assertTrue("the edit-phone API was not called", posted.await(10, TimeUnit.SECONDS));
        assertFalse(form.get("netToken").isEmpty());
        assertFalse(form.get("accessToken").isEmpty());
    }

    @Test
    public void withoutASimOperatorItFallsBackToTheCodeLogin() {
        phone("");
        Activity quick = openQuickLogin();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(quick.isFinishing());
    }
}
