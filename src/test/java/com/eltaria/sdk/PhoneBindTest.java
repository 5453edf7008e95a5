package com.eltaria.sdk;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.base.common.sp.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binding a phone with the carrier token after a one-tap sign-in (its own class: one sign-in per JVM). */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {

    @Test
    public void bindingAPhoneWithTheCarrierTokenMarksItBound() throws Exception {
        QuickLoginTest.phone("46000");
        Phone phone = Phone.start();
        JSONObject user = QuickLoginTest.signInByCarrier(phone);
        user.put("isBindPhone", 0);
        UserConfig.getInstance().setInt("ISBANDPHONE", 0);
        ARouter.getInstance().build("/login/NewFetchPhoneActivity").withBoolean("isBand", true).navigation(phone.top());
        phone.settle();
        assertEquals(1, user.getIntValue("isBindPhone"));
        assertEquals(1, UserConfig.getInstance().getInt("ISBANDPHONE"));
    }
}
