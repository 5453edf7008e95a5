package com.eltaria.matchmaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * 相亲角: a card filled in the editor (head picture and a photo from the gallery, the declaration,
 * the birthday and the pickers) is saved through /api/v1/user/edit's JSON body and kept: the list
 * then offers 编辑资料, and the editor opens again on the saved card.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchMakingCardTest {

    static final String CARD = "tap:ivWant;dialog:tvConfirm;tap:ivCoverIcon;tap:fl_select_state;tap:ivIcon;tap:fl_select_state;tap:tv_confirm"
            + ";type:helloET=退休教师，喜欢唱歌，想找个说得来的老伴;tap:birthdayLL;type:monthET=3;type:dayET=15;text:保存;text:确认修改"
            + ";tap:heightLL;dialog:btnConfirm;tap:weightLL;dialog:btnConfirm;tap:educationLL;dialog:btnConfirm;tap:socialSecurityLL;dialog:btnConfirm"
            + ";tap:incomeLL;dialog:btnConfirm;tap:houseLL;dialog:btnConfirm;tap:childLL;dialog:btnConfirm;tap:marriageLL;dialog:btnConfirm;tap:confirmBtn";

    @Test
    public void savedCardIsKeptAndShownAgain() throws Exception {
        Phone phone = Phone.start();
        Shadows.shadowOf(phone.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The mine tab's menu entry 相亲角 opens the screen.
        phone.play(MatchMakingTest.SIGN_IN + ";dialog:ivClose;dialog:button2;tap:tv_tab_name#4;tap:datingCornerCl", false);
        phone.play(CARD, false);
        assertTrue(phone.text(), phone.text().contains("进行头像认证后您的资料才能上传到相亲角哦~"));
        JSONObject card = phone.server.store.row("blindCards", "uid", 1001);
        assertEquals("退休教师，喜欢唱歌，想找个说得来的老伴", card.getString("declaration"));
        assertEquals(1, card.getJSONArray("images").size());

        phone.play("dialog:tvCancel;back", false);
        assertEquals(MatchMakingActivity.class, phone.top().getClass());
        phone.play("tap:tvEdit;dialog:tvConfirm", false);
        assertEquals(BlindDateEditActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("退休教师，喜欢唱歌，想找个说得来的老伴") && phone.text().contains("170cm")
                && phone.text().contains("有社保"));
    }
}
