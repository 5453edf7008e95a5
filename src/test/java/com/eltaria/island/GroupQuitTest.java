package com.eltaria.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Groups: a group left from its detail's menu (退群) is gone from 我的群组 (its own class: one sign-in per JVM). */
@RunWith(RobolectricTestRunner.class)
public class GroupQuitTest {

    @Test
    public void groupLeftIsGoneFromMyGroups() throws Exception {
        // The user opens 群组 -> 我的群组 and a group someone else owns; the detail's two first-visit
        // pops are closed with back.
        Phone phone = Phone.start().play(GroupJobsTest.SIGN_IN + ";tap:tv_tab_name#1;tap:myGroupTv", false);
        assertTrue(phone.text(), phone.text().contains("北京老乡会") && phone.text().contains("北京合唱团"));
        phone.play("text:北京老乡会;back;back;tap:flMore;text:退群;dialog:tv_confirm", false);
        assertFalse(phone.server.store.row("groups", "gid", "2003").getJSONArray("members").contains(1001));

        phone.play("back;tap:myGroupTv", false);
        assertEquals(MyGroup6500Activity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("北京合唱团") && !phone.text().contains("北京老乡会"));
    }
}
