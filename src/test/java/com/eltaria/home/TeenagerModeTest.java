package com.eltaria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;
import com.eltaria.home.activity.NonageModeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The teenager mode (青少年模式): 春风 sets a password, which turns the mode on, and turns it off with
 * the same password; a wrong one is refused. No tap leads to the screen in this build (the settings row
 * and the reminder show only on the oppo channel), so it is opened through the app's router.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenagerModeTest {

    /**
     * Signs in by phone and puts off the update offer, which the home screen shows only when the
     * activation reply came in before it opened.
     */
    private static Phone signIn(String phoneNumber) throws Exception {
        Phone phone = Phone.start().play("dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=" + phoneNumber
                + ";tap:btn_confirm;sms:codeEditText;dialog:ivClose", false);
        return phone.dialog() == null ? phone : phone.play("dialog:button2", false);
    }

    @Test
    public void thePasswordSetTurnsTheModeOnAndOnlyItTurnsItOff() throws Exception {
        Phone phone = signIn("13900000001").play("route:/app/NonageModeActivity", false);
        assertEquals(NonageModeActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("未开启青少年模式") && phone.text().contains("开启青少年模式需要设置独立密码。"));

        // The password is typed twice, then confirmed: the mode is on.
        phone.play("tap:openNonageModeTv;type:passwordEt=2580;type:passwordEt=2580;dialog:tvConfirm", false);
        assertTrue(phone.text(), phone.text().contains("已开启青少年模式") && phone.text().contains("关闭青少年模式"));
        assertEquals(1, phone.server.store.user(1001).getIntValue("teenagerMode"));

        // A wrong password leaves it on.
        phone.play("tap:openNonageModeTv;type:passwordEt=1111;dialog:tvConfirm", false);
        assertEquals("密码错误，请重新输入", phone.lastToast());
        assertTrue(phone.text(), phone.text().contains("已开启青少年模式"));

        phone.play("tap:openNonageModeTv;type:passwordEt=2580;dialog:tvConfirm", false);
        assertEquals("已关闭青少年模式", phone.lastToast());
        assertTrue(phone.text(), phone.text().contains("未开启青少年模式") && phone.text().contains("修改密码"));
        assertEquals(0, phone.server.store.user(1001).getIntValue("teenagerMode"));
    }

    @Test
    public void changingThePasswordKeepsTheModeOn() throws Exception {
        Phone phone = signIn("13900000003").play("route:/app/NonageModeActivity"
                + ";tap:openNonageModeTv;type:passwordEt=2580;type:passwordEt=2580;dialog:tvConfirm", false);
        assertTrue(phone.text(), phone.text().contains("已开启青少年模式"));

        // 修改密码: the old password, then the new one twice.
        phone.play("tap:updatePsdTv;type:passwordEt=2580;dialog:tvConfirm;type:passwordEt=1470;type:passwordEt=1470;dialog:tvConfirm", false);
        assertEquals("已修改青少年模式密码", phone.lastToast());
        assertTrue(phone.text(), phone.text().contains("已开启青少年模式") && phone.text().contains("关闭青少年模式"));
        assertEquals(1, phone.server.store.user(1003).getIntValue("teenagerMode"));
    }
}
