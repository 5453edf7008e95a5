package com.eltaria.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.home.MainActivity;
import com.eltaria.login.ui.LoginPhoneActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;

/** A new user signs in by phone and SMS code and goes through the sign-up steps (with an avatar from the phone's gallery) to the main tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest {

    private static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13800002222;tap:btn_confirm;";

    @Test
    public void newUserSignsUpWithAnAvatarAndReachesTheMainTabs() throws Exception {
        Phone phone = Phone.start();
        // The user lets the app read the phone's storage, whose gallery has photos.
        Shadows.shadowOf(phone.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        phone.play(SIGN_IN + "sms:codeEditText;tap:genderWomanIv;tap:submitGenderTv;type:yearOneET=6;type:yearTwoET=2;tap:confirmBtn;"
                + "tap:titleTv;tap:nextTv;tap:uploadTv;dialog:photoRl;tap:fl_select_state;tap:tvConfirm;"
                + "tap:interestLl;tap:nameTV#1;tap:confirmBtn", false);

        assertTrue(phone.top() instanceof MainActivity);
        JSONObject user = phone.server.store.row("users", "phone", "13800002222");
        assertEquals(2, user.getIntValue("gender"));
        assertEquals("1962", user.getString("birthday"));
        assertEquals(1, user.getIntValue("aim"));
        assertEquals("温柔", user.getJSONArray("characters").getString(0));
        assertEquals(user.getString("uid"), V2TIMManager.getInstance().getLoginUser());
        // The avatar is the uploaded picture, served back where the app loads it from.
        String avatar = user.getString("avatar");
        assertTrue(avatar, avatar.startsWith(phone.server.baseUrl() + "/media/user/u" + user.getString("uid") + "/images/"));
        byte[] kept = phone.server.store.file(avatar.substring(phone.server.baseUrl().length()));
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(kept, in.readAllBytes());
        }

        // Back from the main tabs leaves the app: no sign-in screen is left under it.
        phone.play("back", false);
        Activity top = phone.top();
        assertFalse(String.valueOf(top), top != null && top.getClass().getName().startsWith("com.eltaria.login"));
    }

    @Test
    public void aWrongCodeShowsCodeFailed() throws Exception {
        Phone phone = Phone.start();
        phone.play(SIGN_IN, false);
        View codeFailed = phone.top().findViewById(R.id.codeFailedTV);
        assertEquals(View.INVISIBLE, codeFailed.getVisibility());
        String wrong = phone.server.store.lastSms().equals("0000") ? "1111" : "0000";
        phone.play("type:codeEditText=" + wrong, false);
        assertTrue(phone.top() instanceof LoginPhoneActivity);
        assertEquals(View.VISIBLE, codeFailed.getVisibility());
    }
}
