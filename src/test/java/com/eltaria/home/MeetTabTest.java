package com.eltaria.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;
import com.eltaria.home.v9400.V9400FriendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 交友 under 发现: the other users as cards, by the signed-in user's saved conditions. */
@RunWith(RobolectricTestRunner.class)
public class MeetTabTest {

    @Test
    public void meetListsTheOtherUsersBySavedConditions() throws Exception {
        Phone phone = Phone.start();
        phone.play("dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000002;tap:btn_confirm;sms:codeEditText;dialog:ivClose;back;dialog:button2;text:交友", false);
        String meet = phone.text(V9400FriendFragment.class);
        assertTrue(meet, meet.contains("春风") && meet.contains("月季花开"));
        assertFalse(meet, meet.contains("老张"));
    }
}
