package com.eltaria.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;
import com.eltaria.mine.v6100.UserInfoDetailV6100Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A profile opened from 附近 shows its user's 生肖 (属龙 for 1964) and the groups the user is in (他的群组) (its own class: one sign-in per JVM). */
@RunWith(RobolectricTestRunner.class)
public class ProfileGroupsTest {

    @Test
    public void aProfileShowsItsUsersGroups() throws Exception {
        Phone phone = Phone.start().play(String.format(SignedIn.SIGN_IN, "13900000001") + ";dialog:ivClose;dialog:button2;text:附近;text:老张", false);
        assertEquals(UserInfoDetailV6100Activity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("属龙") && phone.text().contains("他的群组") && phone.text().contains("钓友之家"));
    }
}
