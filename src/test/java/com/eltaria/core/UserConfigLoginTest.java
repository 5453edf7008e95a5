package com.eltaria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/** The user profile store: the profile loaded at sign-in fills UserConfig, which routes the sign-in and is wiped at sign-out. */
@RunWith(RobolectricTestRunner.class)
public class UserConfigLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Request sent;

    private static String profile(String nickname, int age, String sourceVersion) {
        return "{\"code\":200,\"data\":{\"uid\":7,\"nickname\":\"" + nickname + "\",\"gender\":2,\"age\":" + age
                + ",\"currentCity\":\"Hangzhou\",\"isVip\":true,\"vipLevel\":2,\"points\":1200,"
                + "\"sourceVersion\":\"" + sourceVersion + "\",\"interestTags\":[{\"id\":3}],"
                + "\"messageDecoration\":{\"left_icon\":\"l.png\",\"right_icon\":\"r.png\"},\"intention\":{\"id\":2},"
                + "\"ABConfig\":{\"register8800Ab\":1,\"homeABC\":\"A\",\"uploadAvatarAB\":\"a\",\"shortPlayTabAB\":\"A\","
                + "\"shortPlayAdAB\":\"B\",\"chatInterceptAB\":\"B\"}}}";
    }

    /** Loads the profile the way the sign-in screens do: ILoginApi.getUserInfo over the app's client, then UserConfig.init. */
    private void signIn(String answer) throws Exception {
        UserConfig.getInstance().setString("UID", "7");
        UserConfig.getInstance().setString("TOKEN", "t-1");
        OkHttpClient client = RetrofitManager.getInstance().getClient().newBuilder()
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), answer)).build();
                }).build();
        ILoginApi api = RetrofitManager.getRetrofit().newBuilder().client(client).build().create(ILoginApi.class);
        ResponseBody body = api.getUserInfo(UserConfig.getInstance().getString("UID")).blockingFirst();
        new JsonConsumer<UserInfoBean>(app) {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                UserConfig.init(userInfoBean);
            }
        }.accept(body);
    }

    @Test
    public void profileLoadedAtSignInFillsTheStore() throws Exception {
        signIn(profile("Li\\r\\nNa", 30, "9.6.0.0"));

        assertEquals("app.service.example", sent.url().host());
        assertEquals("/api/v1/user/info", sent.url().encodedPath());
        assertEquals("t-1", sent.header("Token"));
        assertEquals("7", sent.header("Uid"));
        assertNull(sent.header("HOST_TYPE"));
        Buffer form = new Buffer();
        sent.body().writeTo(form);
        assertEquals("uid=7", form.readUtf8());

        UserConfig user = UserConfig.getInstance();
        assertTrue(UserConfig.hasInit);
        assertEquals("LiNa", user.getNickName());
        assertEquals(2, user.getGender());
        assertEquals(1200L, user.getUserPoints());
        assertTrue(user.getIsVip());
        assertTrue(user.getIsSVip());
        assertEquals("7", SpManager.getCommonInstance().getString("UID"));
        assertEquals(0, user.getRegisterStep());
    }

    @Test
    public void signInWithoutAgeOpensTheAgeStep() throws Exception {
        signIn(profile("Li", 0, "9.6.0.0"));
        assertEquals(2, UserConfig.getInstance().getRegisterStep());

        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityConTroller.loginToMain(login, "login_join");
        ShadowLooper.idleMainLooper();
        assertEquals("com.eltaria.login.ui.v8800.LoginAgeV8800Activity",
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutWipesTheProfileButKeepsTheLastAccount() throws Exception {
        signIn(profile("Li", 30, "9.6.0.0"));
        UserConfig.clear();

        UserConfig user = UserConfig.getInstance();
        assertFalse(UserConfig.hasInit);
        assertEquals("", user.getToken());
        assertEquals("", user.getNickName());
        assertFalse(user.getIsVip());
        assertEquals("7", SpManager.getCommonInstance().getString("UID"));
    }
}
