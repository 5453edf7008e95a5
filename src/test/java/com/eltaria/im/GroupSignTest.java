package com.eltaria.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A group's daily sign-in: the chat's 今日还未签到 bar signs the member in, once a day. */
@RunWith(RobolectricTestRunner.class)
public class GroupSignTest {

    private static final String BAR = "今日还未签到，点击签到";

    @Test
    public void memberSignsInFromTheGroupChatOnceADay() throws Exception {
        Phone phone = Phone.start().play(MessageCentreTest.SIGN_IN + ";dialog:button2;tap:tv_tab_name#1;text:北京合唱团;back;back", false);
        assertTrue(phone.text(), phone.text().contains(BAR));

        phone.play("text:" + BAR, false);
        assertEquals("签到成功", phone.lastToast());
        assertEquals(1, phone.server.store.rows("groupSigns", "gid", "2001").size());

        // Opened again the same day, the group asks for no sign-in.
        phone.play("back;text:北京合唱团;back;back", false);
        assertFalse(phone.text(), phone.text().contains(BAR));
    }
}
