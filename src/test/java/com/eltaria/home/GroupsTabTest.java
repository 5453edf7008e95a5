package com.eltaria.home;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The groups tab of a signed-in seed user lists the groups, with no network error (its own class: one sign-in to the main tabs per JVM). */
@RunWith(RobolectricTestRunner.class)
public class GroupsTabTest {

    @Test
    public void groupsTabListsTheGroups() throws Exception {
        Phone phone = Phone.start();
        phone.play("dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000003;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2;tap:tv_tab_name#1", false);
        assertTrue(phone.text(), phone.text().contains("北京老乡会"));
        // The list reports the groups it showed (block-recommend-group) without a network error.
        assertNotEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }
}
