package com.eltaria.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.found.activity.DrinkWaterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The health screens of the found part, opened from the mine tab's side menu, keep their records on the server. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2";

    @Test
    public void cupsOfWaterAreCountedAndShowAgainOnTheNextVisit() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN + ";tap:tv_tab_name#4;tap:mineTopSetIv;tap:waterRecordCl", false);
        phone.play("tap:drinkTv;tap:drinkTv", false);
        assertEquals("2", ((android.widget.TextView) phone.find("drinkNumBerTv", true)).getText().toString());

        phone.play("back;tap:mineTopSetIv;tap:waterRecordCl", false);
        assertEquals(DrinkWaterActivity.class, phone.top().getClass());
        assertEquals("2", ((android.widget.TextView) phone.find("drinkNumBerTv", true)).getText().toString());
        JSONObject row = phone.server.store.rows("healthDrinks", "uid", 1001).get(0);
        assertEquals(2, row.getIntValue("number"));
        assertTrue(phone.text().contains("午饭前喝杯水，帮助消化"));
    }
}
