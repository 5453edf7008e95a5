package com.eltaria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.eltaria.ActivityConTroller;
import com.alibaba.fastjson.JSONObject;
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

import standin.server.StandInServer;

import okhttp3.ResponseBody;

/** The user profile store: the profile loaded from the app server at sign-in fills UserConfig, which routes the sign-in and is wiped at sign-out. */
@RunWith(RobolectricTestRunner.class)
public class UserConfigLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The user 1001 as the app server keeps them (the sign-up switch register8800Ab on), loaded the
     * way the sign-in screens do: ILoginApi.getUserInfo over the app's client, then UserConfig.init.
     */
    private void signIn(String nickname, int age) throws Exception {
        StandInServer server = StandInServer.start();
        JSONObject user = server.store.user(1001);
        user.put("nickname", nickname);
        user.put("age", age);
        user.put("currentCity", "Hangzhou");
        user.put("isVip", true);
        user.put("vipLevel", 2);
        user.put("gold", 1200);
        user.put("sourceVersion", "9.6.0.0");
        server.store.seedObject("abConfig").put("register8800Ab", 1);
        UserConfig.getInstance().setString("UID", "1001");
        UserConfig.getInstance().setString("TOKEN", server.store.issueToken(1001));
        ResponseBody body = RetrofitManager.getRetrofit().create(ILoginApi.class).getUserInfo("1001").blockingFirst();
        new JsonConsumer<UserInfoBean>(app) {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                UserConfig.init(userInfoBean);
            }
        }.accept(body);
    }

    @Test
    public void profileLoadedAtSignInFillsTheStore() throws Exception {
        signIn("Li\r\nNa", 30);

        UserConfig user = UserConfig.getInstance();
        assertTrue(UserConfig.hasInit);
        assertEquals("LiNa", user.getNickName());
        assertEquals(2, user.getGender());
        assertEquals(1200L, user.getUserPoints());
        assertTrue(user.getIsVip());
        assertTrue(user.getIsSVip());
        assertEquals("1001", SpManager.getCommonInstance().getString("UID"));
        assertEquals(0, user.getRegisterStep());
    }

    @Test
    public void signInWithoutAgeOpensTheAgeStep() throws Exception {
        signIn("Li", 0);
        assertEquals(2, UserConfig.getInstance().getRegisterStep());

        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityConTroller.loginToMain(login, "login_join");
        ShadowLooper.idleMainLooper();
        assertEquals("com.eltaria.login.ui.v8800.LoginAgeV8800Activity",
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileRefreshOnTheHomeScreenUpdatesTheAnswerFlag() throws Exception {
        signIn("Li", 30);
        assertEquals(0, UserConfig.getInstance().getToDayAnswer());

        // The home screen reloads the profile and stores it with saveUserExtraData.
        StandInServer.start().store.user(1001).put("is_answer", 1);
        ResponseBody body = RetrofitManager.getRetrofit().create(ILoginApi.class).getUserInfo("1001").blockingFirst();
        new JsonConsumer<UserInfoBean>(app) {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                UserConfig.saveUserExtraData(userInfoBean);
            }
        }.accept(body);

        assertEquals(1, UserConfig.getInstance().getToDayAnswer());
    }

    @Test
    public void signOutWipesTheProfileButKeepsTheLastAccount() throws Exception {
        signIn("Li", 30);
        UserConfig.clear();

        UserConfig user = UserConfig.getInstance();
        assertFalse(UserConfig.hasInit);
        assertEquals("", user.getToken());
        assertEquals("", user.getNickName());
        assertFalse(user.getIsVip());
        assertEquals("1001", SpManager.getCommonInstance().getString("UID"));
    }
}
