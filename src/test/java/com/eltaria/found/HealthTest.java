package com.eltaria.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.found.activity.DrinkWaterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The health screens of the found part, opened as the app's links open them, keep their records on the server. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2";

    static Phone open(Phone phone, String route) throws Exception {
        ARouter.getInstance().build(route).navigation(phone.top());
        phone.settle();
        return phone;
    }

    @Test
    public void cupsOfWaterAreCountedAndShowAgainOnTheNextVisit() throws Exception {
        Phone phone = open(Phone.start().play(SIGN_IN, false), "/app/DrinkWaterActivity");
        phone.play("tap:drinkTv;tap:drinkTv", false);
        assertEquals("2", ((android.widget.TextView) phone.find("drinkNumBerTv", true)).getText().toString());

        phone.play("back", false);
        open(phone, "/app/DrinkWaterActivity");
        assertEquals(DrinkWaterActivity.class, phone.top().getClass());
        assertEquals("2", ((android.widget.TextView) phone.find("drinkNumBerTv", true)).getText().toString());
        JSONObject row = phone.server.store.rows("healthDrinks", "uid", 1001).get(0);
        assertEquals(2, row.getIntValue("number"));
        assertTrue(phone.text().contains("午饭前喝杯水，帮助消化"));
    }
}
