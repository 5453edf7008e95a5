package com.eltaria.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;
import com.eltaria.home.v9400.V9400NearbyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 附近: the user allows the location, and the tab lists the users of the signed-in user's city. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTabTest {

    @Test
    public void nearbyListsTheUsersOfTheSameCity() throws Exception {
        Phone phone = Phone.start();
        phone.play("dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2;text:附近", false);
        String nearby = phone.text(V9400NearbyFragment.class);
        assertTrue(nearby, nearby.contains("老张") && nearby.contains("美食王姐"));
        assertFalse(nearby, nearby.contains("山水之间"));
    }
}
