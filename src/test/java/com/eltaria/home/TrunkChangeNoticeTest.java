package com.eltaria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.eltaria.Phone;
import com.eltaria.R;
import com.eltaria.home.trunk.ChatOpenTrunkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 聊天开宝箱's 换一换 from the start: 春风's first press only shows the notice about the nine changes a day (a notice
 * that neither back nor a tap outside closes); its 我知道了 closes it, and the next press changes the users, one of the
 * nine used.
 */
@RunWith(RobolectricTestRunner.class)
public class TrunkChangeNoticeTest {

    @Test
    public void theFirstChangeShowsTheNoticeItsButtonClosesAndTheNextOneChanges() throws Exception {
        Phone phone = Phone.start().play("dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm"
                + ";sms:codeEditText;dialog:ivClose;dialog:button2;route:/app/ChatOpenTrunkActivity;tap:replaceTv", false);
        Dialog notice = phone.dialog();
        assertNotNull(phone.text(), notice);
        assertEquals("温馨提示", ((TextView) notice.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("等待一起开宝箱的新岛友，每天可以更换9次哦。请您注意更换次数。", ((TextView) notice.findViewById(R.id.tvContent)).getText().toString());
        assertTrue(phone.text(), phone.text().contains("换一换 （9）"));
        assertTrue(phone.text(), phone.text().contains("男|62岁|北京市")); // 老张's row: gender, age and city

        // The tap reaches the button only where the user sees it: on the notice, with its size.
        phone.play("dialog:tvConfirm", false);
        assertNull(phone.dialog());
        assertEquals(ChatOpenTrunkActivity.class, phone.top().getClass());

        phone.play("tap:replaceTv", false);
        assertNull(phone.dialog());
        assertTrue(phone.text(), phone.text().contains("换一换 （8）"));
    }
}
