package com.eltaria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.login.ui.PhoneVerifyCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in by phone number: a number is needed before a code is sent, and the code is four digits. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private PhoneVerifyCodeActivity screen;

    @Before
    public void open() {
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL);
        screen = Robolectric.buildActivity(PhoneVerifyCodeActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void askingForACodeWithoutANumberAsksForTheNumberAndKeepsConfirmOff() {
        screen.findViewById(R.id.btn_fetch_verification_code).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.btn_confirm).isEnabled());
    }

    @Test
    public void aCodeThatIsNotFourDigitsIsRefusedBeforeSignIn() {
        type(R.id.et_phone, "13800000000");
        type(R.id.et_verification_code, "12a4");
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
